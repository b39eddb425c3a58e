// Stand-in for the GDT ad SDK's banner view (ad services are not rebuilt; see README). loadAD puts
// the placeholder creative in the view, or answers onNoAD when the device has no active network.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (!StandIn.online(getContext())) {
                listener.onNoAD(new AdError(StandIn.ERROR_NO_NETWORK, StandIn.NO_NETWORK));
                return;
            }
            removeAllViews();
            addView(StandIn.placeholder(getContext(), "gdt banner " + posId));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
