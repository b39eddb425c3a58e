package org.cocos2dx.javascript.TTAD;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dsfy.yx.dxqjz.gf.R;

/**
 * Starts the TT ad SDK once and hands its ad manager to every TT ad class.
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, context.getString(R.string.tt_ad_appid));
            sInit = true;
        }
    }
}
