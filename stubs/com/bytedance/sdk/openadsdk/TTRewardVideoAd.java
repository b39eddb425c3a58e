// Stand-in for a TT reward video ad (ad services are not rebuilt; see README). Showing it plays the
// video through to its end, grants the reward and closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.StandIn;

public class TTRewardVideoAd {
    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        StandIn.playVideo(activity, "reward video " + codeId, listener::onAdShow, () -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward");
        }, listener::onAdClose);
    }
}
