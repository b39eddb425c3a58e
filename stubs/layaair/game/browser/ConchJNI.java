// Stand-in for the LayaAir engine's script bridge (the engine is not rebuilt; see README). Each
// script it is given goes to the log, so a run can read what the game's scripts were told.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.d("[ConchJNI]", "RunJS: " + script);
    }
}
