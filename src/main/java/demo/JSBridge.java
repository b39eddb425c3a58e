package demo;

import android.app.Activity;

/**
 * Holds the activity that the game's scripts reach through the engine.
 */
public class JSBridge {
    public static Activity mMainActivity = null;
}
