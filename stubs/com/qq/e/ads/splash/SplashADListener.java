// Stand-in for the GDT ad SDK's splash listener (ad services are not rebuilt; see README).
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADPresent();

    void onADDismissed();

    void onNoAD(AdError adError);
}
