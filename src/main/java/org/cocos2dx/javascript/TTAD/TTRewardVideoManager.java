/*
 * Loads a TT reward video each time show is called, plays it on the UI thread, and reports the
 * result to the game's scripts through callBack. init must run before show, because it stores the
 * activity and creates the ad loader that show uses. A listener attached to each loaded ad records
 * whether the reward was verified. Closing the ad reports 1 if it was and 2 otherwise, and a load
 * error or video error reports 2. Clicks and finished videos are also sent as analytics events.
 */
package org.cocos2dx.javascript.TTAD;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dsfy.yx.dxqjz.gf.R;
import com.umeng.analytics.MobclickAgent;

import demo.MainActivity;

import layaair.game.browser.ConchJNI;

/**
 * Singleton that loads and then plays one reward video per show call, and tells the scripts the
 * outcome: adMgr.androidVideoCallBack(1) on close once the reward is verified, (2) on failure or an
 * earlier close. init must run first.
 */
public class TTRewardVideoManager {
    private static TTRewardVideoManager instance;
    private MainActivity appActivity;
    private TTAdNative mTTRewardVideoNative;

    private TTRewardVideoManager(){}
    /**
     * Returns the single instance, creating it on the first call.
     */
    public static TTRewardVideoManager getInstance(){
        if (instance==null){
            instance=new TTRewardVideoManager();
        }
        return instance;
    }
    public void init(MainActivity appActivity){
        this.appActivity=appActivity;
        // The loader is tied to this activity and reused by every show call.
        mTTRewardVideoNative= TTAdManagerHolder.get().createAdNative(appActivity);
    }

    public void show(){
        // The code id comes from resources, so every call requests the same ad slot.
        String id=appActivity.getString(R.string.tt_ad_id_rewardVideo);
        Log.d("[loadTTRewardVideoAd]","开始激励视频");
        AdSlot adSlot =new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080,1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mTTRewardVideoNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("[loadTTRewardVideoAd]","RewardVideoAd message="+message);
                callBack(2);
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Starts false for each loaded ad, so a close with no onRewardVerify reports
                    // failure (2).
                    private boolean rewarded;

                    @Override
                    public void onAdShow() {
                        Log.d("[loadTTRewardVideoAd]","RewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        MobclickAgent.onEvent(appActivity, "reward_video_click");
                        MobclickAgent.onEvent(appActivity, "reward_video_click_tt");
                    }

                    @Override
                    public void onAdClose() {
                        // For example, a verified reward followed by a close sends 1, and a close
                        // before verification sends 2.
                        callBack(rewarded ? 1 : 2);
                        MobclickAgent.onEvent(appActivity, "ad_finish_reward_video");
                        MobclickAgent.onEvent(appActivity, "ad_finish_reward_video_tt");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("[loadTTRewardVideoAd]","RewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        callBack(2);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.d("[loadTTRewardVideoAd]","onRewardVerify "+rewardVerify);
                        rewarded=rewardVerify;
                    }
                });

                // Showing is posted to the UI thread instead of running on the load callback's
                // thread.
                appActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ad.showRewardVideoAd(appActivity);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * JS runs on appActivity's UI thread; 1 is success and 2 failure.
     */
    private void callBack(final int result) {
        // result is final so that the posted Runnable can build the JS call later.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConchJNI.RunJS("adMgr.androidVideoCallBack(" + result + ");");
            }
        });
    }
}
