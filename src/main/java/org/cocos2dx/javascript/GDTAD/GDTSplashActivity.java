/*
 * Shows one GDT splash ad. onCreate builds a SplashAD from the intent's appId and posId extras and
 * fetches it into the splash container, with this activity as the listener. The callbacks finish
 * the activity when the ad is dismissed or when no ad is available.
 */
package org.cocos2dx.javascript.GDTAD;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.dsfy.yx.dxqjz.gf.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Shows one GDT splash ad for the "appId" and "posId" extras and finishes when it ends or fails.
 */
public class GDTSplashActivity extends Activity implements SplashADListener {
    private static final String TAG = "[GDTSplashActivity]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_splash);
        FrameLayout container = findViewById(R.id.splash_container);
        new SplashAD(this, getIntent().getStringExtra("appId"), getIntent().getStringExtra("posId"), this, 0)
                .fetchAndShowIn(container);
    }

    @Override
    public void onADPresent() {
        Log.d(TAG, "onADPresent");
    }

    @Override
    public void onADDismissed() {
        Log.d(TAG, "onADDismissed");
        // Finishing here and in onNoAD returns to the previous screen whether or not the ad ran.
        finish();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d(TAG, "onNoAD: " + adError.getErrorMsg());
        finish();
    }
}
