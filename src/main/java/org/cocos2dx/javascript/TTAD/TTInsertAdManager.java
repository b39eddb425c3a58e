/*
 * Requests and shows one interstitial express ad at a time. init stores the activity and creates
 * the loader. show runs on the UI thread and, if TTInsertAdOpen is clear, sets it and requests a
 * square ad 80% of the screen width wide. A loaded ad gets its listeners bound and is rendered,
 * and onRenderSuccess shows it. The flag is cleared on a load error, an empty result, a render
 * failure or a dismissal, which is what lets a later show send a request again.
 */
package org.cocos2dx.javascript.TTAD;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dsfy.yx.dxqjz.gf.R;

import demo.MainActivity;

import java.util.List;

/**
 * Singleton for interstitial express ads. TTInsertAdOpen blocks new requests while an ad is
 * loading, rendering or showing.
 */
public class TTInsertAdManager {
    private static TTInsertAdManager instance;
    private MainActivity appActivity;
    private TTAdNative mTTInsertAdNative;
    /**
     * Latest loaded ad, replaced on each successful load.
     */
    private TTNativeExpressAd mTTInsertAd;
    private boolean TTInsertAdOpen=false;
    private boolean mHasShowDownloadActive=false;

    private TTInsertAdManager(){}

    public static TTInsertAdManager getInstance(){
        if (instance==null){
            instance=new TTInsertAdManager();
        }
        return instance;
    }

    public void init(MainActivity appActivity){
        this.appActivity=appActivity;
        Log.d("[loadInsertAd]","插屏初始化");
        //获取TTAdNative
        mTTInsertAdNative= TTAdManagerHolder.get().createAdNative(appActivity.getApplicationContext());
    }

    /**
     * 并不建议频繁的请求广告
     */
    public void show(){
        // The check and the set of TTInsertAdOpen both run inside this UI-thread runnable, so two
        // show calls are handled one after the other and only the first sends a request.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String id=appActivity.getString(R.string.tt_ad_id_interstitial);
                Log.d("[loadInsertAd]","已触发");
                // The flag turns true when the request is sent, so calls made while it is still
                // loading send no other request.
                if (!TTInsertAdOpen){
                    TTInsertAdOpen=true;
                    //创建广告请求
                    double x=0.8;
                    // The square side in px is 80% of the screen width, so a 1080 px width gives
                    // 864 px per side; px2dip2 converts it to dp for the slot.
                    double expressSizeInPx=MainActivity.getWidth(appActivity)*x;
                    // Asks for one ad with deep links allowed and a 600x600 image size.
                    AdSlot adSlot =new AdSlot.Builder()
                            .setCodeId(id)//广告位id
                            .setSupportDeepLink(true)
                            .setAdCount(1)//一次拉取的个数
                            .setExpressViewAcceptedSize(MainActivity.px2dip2(expressSizeInPx),MainActivity.px2dip2(expressSizeInPx))//单位dp
                            .setImageAcceptedSize(600,600)
                            .build();

                    mTTInsertAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            Log.e("[loadInsertAd]","插屏广告请求错误，"+" msg="+msg);
                            TTInsertAdOpen=false;
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                            Log.d("[loadInsertAd]","加载成功");
                            // A null or empty list clears the flag as well; otherwise no later
                            // show could send a request.
                            if (list==null || list.size()==0){
                                TTInsertAdOpen=false;
                                return;
                            }
                            mTTInsertAd=list.get(0);
                            // Listeners are bound before render so that the render result reaches
                            // this manager's callbacks.
                            bindAdListener(mTTInsertAd);
                            mTTInsertAd.render(); //渲染完成后在回调中展示
                        }
                    });
                }else{
                    Log.d("[loadInsertAd]","插屏已存在");
                }
                Log.d("[loadInsertAd]","开始尝试触发");
            }
        });
    }

    /**
     * Ties the ad's lifecycle to TTInsertAdOpen: once the ad has loaded, only a render failure or
     * a dismissal clears the flag. The download listener is added only for download-type ads.
     */
    private void bindAdListener(TTNativeExpressAd ad){
        //交互态
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.d("[loadInsertAd]","广告关闭");
                // Clearing the flag on dismiss and on any failure lets the next show request a new
                // ad.
                TTInsertAdOpen=false;
            }

            @Override
            public void onAdClicked(View view, int type) {
                Log.d("[loadInsertAd]","广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("[loadInsertAd]","onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("[loadInsertAd]","渲染失败");
                TTInsertAdOpen=false;
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.d("[loadInsertAd]","渲染成功");
                //展示广告
                ad.showInteractionExpressAd(appActivity);
                // Still set while the ad is on screen.
                TTInsertAdOpen=true;
            }
        });

        // Ads that are not download-type skip the download listener.
        if (ad.getInteractionType()!= TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive){
                    mHasShowDownloadActive=true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }
        });
    }

}
