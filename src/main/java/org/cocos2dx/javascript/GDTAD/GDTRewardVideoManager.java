/*
 * Loads a rewarded video ad, shows it as soon as it loads, and reports the outcome to the game's
 * script. show builds a new RewardVideoAD with this object as its listener, resets the flags and
 * starts loading. onADLoad then calls showRewardVideo, onReward marks the reward, and onADClose or
 * onError end the cycle. The script gets 1 for a granted reward and 2 for a failure through
 * adMgr.androidVideoCallBack.
 */
package org.cocos2dx.javascript.GDTAD;

import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import demo.MainActivity;

import layaair.game.browser.ConchJNI;

/**
 * 广点通 激励视频
 */
public class GDTRewardVideoManager implements RewardVideoADListener {

    private static GDTRewardVideoManager instance;

    private String TAG = "[广点通激励视频]";

    private MainActivity appActivity;

    private RewardVideoAD rewardVideoAD;
    private boolean videoCached;//视频素材是否下载完成
    /**
     * Set only by onADLoad. showRewardVideo refuses to show the ad until it is true.
     */
    private boolean adLoaded;
    private boolean rewarded;//激励是否已触发

    public static GDTRewardVideoManager getInstance() {
        if (instance == null) {
            instance = new GDTRewardVideoManager();
        }
        return instance;
    }

    private GDTRewardVideoManager() {

    }

    public void show(MainActivity activity, String appId, String adId) {
        appActivity = activity;

        rewardVideoAD = new RewardVideoAD(activity, appId, adId, this);
        adLoaded = false;
        videoCached = false;
        // Resetting rewarded keeps a reward from an earlier video from counting for this one.
        rewarded = false;

        rewardVideoAD.loadAD();
    }

    @Override
    public void onADLoad() {
        adLoaded = true;
        showRewardVideo();
    }

    private void showRewardVideo() {
        // On these refusal paths only a toast appears, and no callback reaches the script.
        if (!adLoaded || rewardVideoAD == null) {
            Toast.makeText(appActivity, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
            return;
        }
        if (rewardVideoAD.hasShown()) {
            Toast.makeText(appActivity, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
            return;
        }
        //如果激励视频广告还在广告过期时间内，仍可以进行广告展示
        if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
            rewardVideoAD.showAD();
        } else {
            Toast.makeText(appActivity, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        Log.i(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    @Override
    public void onReward() {
        Log.i(TAG, "onReward--激励视频触发激励");
        rewarded = true;
    }

    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick");
        // Each click is counted twice, once as a generic event and once under the source-specific
        // name.
        MobclickAgent.onEvent(appActivity, "reward_video_click");
        MobclickAgent.onEvent(appActivity, "reward_video_click_gdt");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
    }

    /**
     * The success callback is sent only when onReward fired; a video closed before that fails.
     */
    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
        if (rewarded) {
            sendReward();
        } else {
            showVideoError();
        }
        // These finish events are logged on every close, whether or not the reward fired.
        MobclickAgent.onEvent(appActivity, "ad_finish_reward_video");
        MobclickAgent.onEvent(appActivity, "ad_finish_reward_video_gdt");
    }

    @Override
    public void onError(AdError adError) {
        Log.i(TAG, "网络异常，请重试");
        // Any error reported by the ad sends failure code 2 to the script.
        showVideoError();
    }

    private void sendReward() {
        // Posts the script call to the UI thread instead of running it on the thread that delivers
        // the ad callback.
        appActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String jsStr = "adMgr.androidVideoCallBack(1);";// js脚本，参数固定
                ConchJNI.RunJS(jsStr);
                Log.e("[loadTTRewardVideoAd]", "执行JS成功回调");
            }

        });
    }

    private void showVideoError() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String jsStr = "adMgr.androidVideoCallBack(2);";
                ConchJNI.RunJS(jsStr);
                Log.e("[loadTTRewardVideoAd]", "执行JS失败回调");
            }
        });
    }
}
