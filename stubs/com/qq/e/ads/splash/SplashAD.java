// Stand-in for the GDT ad SDK's splash (ad services are not rebuilt; see README). fetchAndShowIn puts
// the placeholder creative in the container and dismisses it after StandIn.SPLASH_MS, or answers
// onNoAD when the device has no active network.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        StandIn.post(() -> {
            if (!StandIn.online(activity)) {
                listener.onNoAD(new AdError(StandIn.ERROR_NO_NETWORK, StandIn.NO_NETWORK));
                return;
            }
            container.addView(StandIn.placeholder(activity, "gdt splash " + posId));
            listener.onADPresent();
            StandIn.postDelayed(listener::onADDismissed, StandIn.SPLASH_MS);
        });
    }
}
