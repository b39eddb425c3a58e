// Stand-in for the TT ad SDK's entry point (ad services are not rebuilt; see README).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    private static TTAdManager adManager;

    private TTAdSdk() {}

    public static void init(Context context, String appId) {
        Log.d("[TTAdSdk]", "init appId=" + appId);
        adManager = new TTAdManager();
    }

    /** Null until init has run. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
