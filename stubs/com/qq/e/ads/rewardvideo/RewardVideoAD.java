// Stand-in for the GDT ad SDK's reward video (ad services are not rebuilt; see README). A loaded ad
// expires 30 minutes after its request; showAD plays it through to its end, rewards and closes.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class RewardVideoAD {
    private static final long VALID_MS = 30 * 60 * 1000;
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
        StandIn.post(() -> {
            if (StandIn.online(context)) {
                listener.onADLoad();
                listener.onVideoCached();
            } else {
                listener.onError(new AdError(StandIn.ERROR_NO_NETWORK, StandIn.NO_NETWORK));
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        StandIn.playVideo(context, "gdt reward video " + posId, () -> {
            listener.onADShow();
            listener.onADExpose();
        }, () -> {
            listener.onReward();
            listener.onVideoComplete();
        }, listener::onADClose);
    }
}
