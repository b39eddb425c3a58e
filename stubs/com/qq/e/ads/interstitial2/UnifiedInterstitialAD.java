// Stand-in for the GDT ad SDK's interstitial (ad services are not rebuilt; see README). loadAD
// answers onADReceive, or onNoAD with no active network; showAsPopupWindow shows the placeholder
// creative until close() or the user dismisses it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private Dialog popup;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            if (StandIn.online(activity)) {
                listener.onADReceive();
            } else {
                listener.onNoAD(new AdError(StandIn.ERROR_NO_NETWORK, StandIn.NO_NETWORK));
            }
        });
    }

    public void showAsPopupWindow() {
        popup = StandIn.popup(activity, StandIn.placeholder(activity, "gdt interstitial " + posId), false, () -> {
            popup = null;
            listener.onADClosed();
        });
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void destroy() {
        close();
    }
}
