// Stand-in for a TT splash ad (ad services are not rebuilt; see README). Once its listener is set
// it is shown, a click on its view ends it, and otherwise it ends after StandIn.SPLASH_MS.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import standin.StandIn;

public class TTSplashAd {
    private final View view;
    private boolean ended;

    TTSplashAd(View view) {
        this.view = view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        view.setOnClickListener(v -> {
            if (!ended) {
                ended = true;
                listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
            }
        });
        StandIn.post(() -> listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER));
        StandIn.postDelayed(() -> {
            if (!ended) {
                ended = true;
                listener.onAdTimeOver();
            }
        }, StandIn.SPLASH_MS);
    }
}
