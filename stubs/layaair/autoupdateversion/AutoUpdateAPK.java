// Stand-in for the LayaAir engine's APK updater (the engine is not rebuilt; see README). It has no
// APK to install, so it answers 1 (carry on) at once.
package layaair.autoupdateversion;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        Log.d("[AutoUpdateAPK]", "no APK update to install");
        callback.onReceiveValue(1);
    }
}
