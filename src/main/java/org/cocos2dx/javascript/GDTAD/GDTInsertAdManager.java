/*
 * Loads an interstitial ad for a given app and position id and shows it as a popup window once it
 * arrives. One shared instance keeps the current ad, its position id and the activity it was built
 * with. show passes these to getIAD, which either reuses the ad or closes, destroys and replaces
 * it, and then calls loadAD. Display happens only in onADReceive, so show returns before the ad
 * appears.
 */
package org.cocos2dx.javascript.GDTAD;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import demo.MainActivity;

/**
 * 广点通 插屏广告
 */
public class GDTInsertAdManager {

    private static GDTInsertAdManager instance;

    private MainActivity appActivity;
    private UnifiedInterstitialAD iad;
    private String posId;

    public static GDTInsertAdManager getInstance() {
        if (instance == null) {
            instance = new GDTInsertAdManager();
        }
        return instance;
    }

    private GDTInsertAdManager() {

    }

    public void show(MainActivity activity, String appId, String adId, String sceneId) {
        // The ad keeps the activity it was built with, so a new activity needs a new ad.
        if (appActivity != activity) {
            // Clearing posId makes adId.equals(posId) false in getIAD, which forces a rebuild
            // against the new activity.
            posId = null;
        }
        appActivity = activity;
        // loadAD runs on every call, even for a reused ad, so each show requests content that
        // onADReceive then displays.
        getIAD(appId, adId).loadAD();
        hideSoftInput(appActivity);
    }

    /**
     * iad is kept after closing, so a later show with the same adId and activity reuses it.
     */
    public void close() {
        if (iad != null) {
            iad.close();
        }
    }

    private UnifiedInterstitialAD getIAD(String appId, String adId) {
        // The existing ad is reused only for the same position id and activity. show clears posId
        // when the activity changes.
        if (iad != null && adId.equals(posId)) {
            return iad;
        }
        // Otherwise a new ad replaces the old one, which is closed and destroyed first.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        posId = adId;
        iad = new UnifiedInterstitialAD(appActivity, appId, adId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Showing here rather than in show means the popup appears only after a load
                // succeeds.
                iad.showAsPopupWindow();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                // Load failures are only logged. Nothing is retried or shown.
                Log.d("xxxxxx", "展示广告出错: " + adError.getErrorMsg());

            }

            @Override
            public void onADOpened() {
                Log.d("xxxxxx", "成功展示广告: ");
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {

            }
        });
        return iad;
    }

    /*
       * 隐藏软键盘
       * @param activity
       */
    public static void hideSoftInput(Activity activity)
    {
        InputMethodManager im = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //获取当前Activity焦点View
        View focusView = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so the keyboard is left as it
        // is.
        if (null != focusView)
        {
            im.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }
}
