/*
 * Loads and plays a full-screen video ad on each call to show. init must run first: it stores the
 * activity and creates the ad loader. show builds a vertical slot from the tt_ad_id_fullVideo
 * resource and requests an ad. When the ad loads, an interaction listener is attached and the ad
 * plays on the UI thread. Nothing is cached between calls, so every show sends a new request.
 */
package org.cocos2dx.javascript.TTAD;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dsfy.yx.dxqjz.gf.R;
import com.umeng.analytics.MobclickAgent;

import demo.MainActivity;

public class TTFullVideoManager {
    private static TTFullVideoManager instance;
    private MainActivity appActivity;
    /**
     * Static, so one loader is shared; each init replaces it.
     */
    private static TTAdNative mTTFullVideoNative;

    private TTFullVideoManager(){}
    public static TTFullVideoManager getInstance(){
        if (instance==null){
            instance=new TTFullVideoManager();
        }
        return instance;
    }
    public void init(MainActivity appActivity){
            this.appActivity=appActivity;
            //step2:获取TTAdNative
            mTTFullVideoNative= TTAdManagerHolder.get().createAdNative(appActivity);
    }

    public void show(){
        String id=appActivity.getString(R.string.tt_ad_id_fullVideo);
        //step3:创建广告请求
        Log.d("[showFullVideoAd]","开始全屏视频");
        // The express size of 1080x1920 is passed as given, with vertical orientation, rather than
        // being derived from the screen as the banner's size is.
        AdSlot adSlot =new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                //设置全屏视频的大小
                .setExpressViewAcceptedSize(1080,1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        // Load errors are only logged: nothing retries and nothing is shown.
        mTTFullVideoNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("[showFullVideoAd]","FullVideoAd message="+message);
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {

                // The listener is set before the ad is shown, so onAdShow fires through it and
                // records the event full_video_show_tt.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("[showFullVideoAd]","FullVideoAd show");
                        MobclickAgent.onEvent(appActivity, "full_video_show_tt");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("[showFullVideoAd]","FullVideoAd click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("[showFullVideoAd]","FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("[showFullVideoAd]","FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("[showFullVideoAd]","onSkippedVideo");
                    }
                });

                //展示广告，并传入广告展示的Activity
                appActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("[showFullVideoAd]","开始播放全屏视频");
                        // Posted to the UI thread because showing opens the ad on top of the
                        // activity.
                        ad.showFullScreenVideoAd(appActivity);
                    }
                });

            }

            // The ad is shown as soon as it loads, not after caching, so this callback does
            // nothing.
            @Override
            public void onFullScreenVideoCached() {

            }

        });

    }
}
