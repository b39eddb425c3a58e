/*
 * Shows a full-screen splash ad, then finishes and reports the outcome to the activity that
 * started it for a result. onCreate hides the system bars, posts a delayed MSG_GO_MAIN as a
 * fallback and starts the ad request. Each ad callback sets mHasLoaded and closes the screen
 * through goToMainActivity, either directly or through the ad's interaction events. The delayed
 * message closes the screen with a cancelled result only if no load callback has arrived by then.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dsfy.yx.dxqjz.gf.R;

import org.cocos2dx.javascript.TTAD.TTAdManagerHolder;

public class TTSplashActivity extends Activity implements WeakHandler.IHandler{

    /**
     * Used both as the delay of the fallback message and as the ad SDK's own load timeout, 2000 ms
     * in each case.
     */
    private static final int AD_TIME_OUT = 2000;   // 控制超时
    private static final int MSG_GO_MAIN = 1;
    private FrameLayout mSplashContainer;
    /**
     * Set to true on the UI thread by any load callback; once it is true, handleMsg does nothing.
     */
    private boolean mHasLoaded;
    private TTAdNative mTTAdNative;
    private final WeakHandler mHandler = new WeakHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("[TTSplashActivity]","onCreate");
        int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);

        setContentView(R.layout.tt_activity_splash);

        mSplashContainer = findViewById(R.id.splash_container);
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        // After AD_TIME_OUT the handler calls handleMsg, which closes the screen unless a callback
        // has already set mHasLoaded.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);

        // The ad slot id can arrive in the codeId extra; when that extra is missing or empty, the
        // built-in id is used.
        String codeId = this.getIntent().getStringExtra("codeId");
        if (TextUtils.isEmpty(codeId)) {
            codeId = "887288945";
        }

        loadSplashAd(codeId);
    }

    /**
     * Requests the splash ad with the given slot id, an accepted image size of 1080x1920 and deep
     * links allowed. Each callback moves its work onto the UI thread with runOnUiThread before it
     * touches views or mHasLoaded.
     */
    private void loadSplashAd(final String codeId) {
        Log.d("[TTSplashActivity]","loadSplashAd");
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("[TTSplashActivity]","onError: " + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error and timeout both end with RESULT_CANCELED, and the reason text is
                        // placed in errorMsg.
                        mHasLoaded = true;
                        goToMainActivity(false, "code = " + code + ",msg = " + message);

                    }
                });
            }

            @Override
            public void onTimeout() {
                Log.d("[TTSplashActivity]","onTimeout");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHasLoaded = true;
                        goToMainActivity(false, "开屏广告加载超时");
                    }
                });
            }

            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                Log.d("[TTSplashActivity]","onSplashAdLoad");
                //获取SplashView
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("[TTSplashActivity]","插屏显示");
                        mHasLoaded = true;
                        // Removes the pending fallback message, so the screen stays up for the
                        // ad's own duration instead of closing at 2000 ms.
                        mHandler.removeCallbacksAndMessages(null);
                        if (ad == null) {
                            return;
                        }
                        View view = ad.getSplashView();
                        mSplashContainer.removeAllViews();
                        //把SplashView 添加到ViewGroup中
                        mSplashContainer.addView(view);
                        // Click, skip and time-over each close the screen with RESULT_OK and an
                        // empty message; onAdShow only logs.
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                Log.d("[TTSplashActivity]","onAdClicked");
                                goToMainActivity(true,"");
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                Log.d("[TTSplashActivity]","onAdShow");
                            }

                            @Override
                            public void onAdSkip() {
                                goToMainActivity(true,"");
                                Log.d("[TTSplashActivity]","onAdSkip");
                            }

                            @Override
                            public void onAdTimeOver() {
                                goToMainActivity(true,"");
                                Log.d("[TTSplashActivity]","onAdTimeOver");
                            }
                        });

                    }
                });


            }
        }, AD_TIME_OUT);
    }

    /**
     * Clears the ad view and returns isSuccess as RESULT_OK or RESULT_CANCELED, with msg stored
     * under errorMsg, then finishes the activity.
     */
    private void goToMainActivity(boolean isSuccess, String msg) {
        mSplashContainer.removeAllViews();
        Intent intent = new Intent();
        intent.putExtra("errorMsg",msg);
        setResult(isSuccess ? Activity.RESULT_OK : Activity.RESULT_CANCELED,intent);
        finish();
    }

    @Override
    public void handleMsg(Message msg) {
        // Other message codes are ignored. If mHasLoaded is still false at 2000 ms, the screen
        // closes as cancelled.
        if (msg.what == MSG_GO_MAIN) {
            if (!mHasLoaded) {
                goToMainActivity(false,"广告已超时，跳到主页面");
            }
        }
    }
}
