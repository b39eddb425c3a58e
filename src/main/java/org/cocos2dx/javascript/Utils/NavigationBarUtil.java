package org.cocos2dx.javascript.Utils;

import android.view.View;
import android.view.Window;

public class NavigationBarUtil {
    /**
     * Hides the navigation and status bars; a swipe shows them only briefly.
     */
    public static void hideNavigationBar(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
