/*
 * A non-cancelable full-screen dialog showing the game background layout, which dismissSplash
 * closes only while it is showing.
 */
package demo;

import android.app.Dialog;
import android.content.Context;

import com.dsfy.yx.dxqjz.gf.R;

/**
 * Full-screen game background shown while the engine starts.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        setContentView(R.layout.activity_game_bg);
        setCancelable(false);
    }

    /**
     * Checking isShowing first makes repeated calls do nothing.
     */
    public void dismissSplash() {
        if (isShowing()) {
            dismiss();
        }
    }
}
