/*
 * Shows one bottom-anchored express banner over the activity's content view. init must run first:
 * it stores the activity, builds a bottom-gravity FrameLayout container and gets an ad loader from
 * TTAdManagerHolder. show attaches the container on the UI thread and requests one banner sized to
 * the screen width by one sixth of it. Once the banner loads, its listener adds the rendered view
 * to the container. Any load or render failure goes through dropBanner, which detaches the
 * container and clears bannerAttached so the next show requests again, while closeBanner only
 * hides the container.
 */
package org.cocos2dx.javascript.TTAD;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dsfy.yx.dxqjz.gf.R;
import com.umeng.analytics.MobclickAgent;

import demo.MainActivity;

import java.util.List;

public class TTBannerManager {
    private static TTBannerManager instance;
    private MainActivity appActivity;
    /**
     * Container for the rendered banner view, created in init and added to the content view each
     * time show sends a new request.
     */
    private FrameLayout mBannerContainer;

    private TTAdNative mTTBannerAdNative;
    /**
     * Most recently loaded banner, replaced on every successful load.
     */
    private TTNativeExpressAd mTTBanner;
    /**
     * The activity's content view, looked up inside the attach runnable that show posts;
     * dropBanner removes the container from it.
     */
    private ViewGroup bannerViewById;
    // Set when show attaches the container and requests a banner; cleared when that banner fails.
    private volatile boolean bannerAttached;

    private TTBannerManager(){}

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TTBannerManager getInstance(){
        if (instance==null){
            instance=new TTBannerManager();
        }
        return instance;
    }

    public void init(MainActivity appActivity){
        this.appActivity=appActivity;
        //用于自定义TTBanner的容器
        mBannerContainer=new FrameLayout(appActivity);
        // After init the flag is clear, so the next show attaches the new container and requests a
        // banner.
        bannerAttached=false;
        mBannerContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM));
        // These window flags let the activity appear over the lock screen and turn the screen on.
        appActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        //step2:获取TTAdNative
        mTTBannerAdNative= TTAdManagerHolder.get().createAdNative(appActivity.getApplicationContext());
    }

    public void show(){
        // The ad unit id comes from the string resource tt_ad_id_banner.
        String id=appActivity.getString(R.string.tt_ad_id_banner);

        //step3:创建广告请求
        Log.d("[loadBanner]","加载banner广告");
        // The container is attached on the first call and again after a failed banner. Later calls
        // skip the ad request and just make the existing container visible again.
        if (!bannerAttached){
            bannerAttached=true;
            Log.d("[loadBanner]","不存在banner");
            // View hierarchy changes must run on the UI thread. The flag is already set, so a call
            // made before this runs does not attach the container twice. The ad request below is
            // sent without waiting for this to finish.
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("[loadBanner]","主进程run");
                    bannerViewById=appActivity.findViewById(android.R.id.content);
                    Log.d("[loadBanner]","viewById="+bannerViewById);
                    bannerViewById.addView(mBannerContainer);
                    mBannerContainer.setVisibility(View.VISIBLE);
                }
            });

            //----------------------创建ad-----------------------
            float width=MainActivity.getWidth(appActivity);
            // Pixel size is the screen width by one sixth of it, and px2dip converts both to dp
            // for the slot; a 1080 px wide screen gives 1080 x 180 px before conversion.
            float bannerHeight=getBannerH();
            // Asks for one ad with deep links allowed, with an image size of 600x150; only
            // list.get(0) is used later.
            AdSlot adSlot =new AdSlot.Builder()
                    .setCodeId(id)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(MainActivity.px2dip(width),MainActivity.px2dip(bannerHeight))//单位dp
                    .setImageAcceptedSize(600,150)
                    .build();
            mTTBannerAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e("[loadBanner]","加载banner出现错误，"+message);
                    dropBanner();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    Log.d("[loadBanner]","加载banner正常");
                    // A null or empty result detaches the empty container, like an error.
                    if (list==null || list.size()==0){
                        dropBanner();
                        return;
                    }
                    mTTBanner=list.get(0); //一般就一个
                    // The listener is bound before render so that the render result reaches
                    // onRenderSuccess or onRenderFail.
                    bindBannerListener(mTTBanner);
                    // 30 * 1000 = 30000 ms, so the SDK rotates the banner every 30 seconds.
                    mTTBanner.setSlideIntervalTime(30 * 1000);
                    mTTBanner.render();
                }
            });

        }else{
            Log.d("[loadBanner]","已存在banner");
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBannerContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Width divided by 6, rounded to the nearest int: a 720 px width gives 120, and a 1000 px
     * width gives 166.67, which rounds to 167.
     */
    private int getBannerH(){
        return Math.round(MainActivity.getWidth(appActivity)/6f);
    }

    /**
     * Detaches the empty container after a failed load or render, so the next show requests again.
     */
    private void dropBanner(){
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerViewById.removeView(mBannerContainer);
                // The flag is cleared on the UI thread after removal, so a show that arrives
                // before this runnable runs still sees it set and only makes the container
                // visible.
                bannerAttached=false;
            }
        });
    }

    /**
     * The view is added in onRenderSuccess rather than on load, so a failed render drops the
     * container.
     */
    private void bindBannerListener(TTNativeExpressAd ad){
        //广告交互监听
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Log.d("[loadBanner]","Banner被点击");
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.d("[loadBanner]","广告Banner展示成功");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.e("[loadBanner]","广告Banner渲染失败");
                dropBanner();
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.d("[loadBanner]","广告Banner渲染成功");
                //返回view的宽高 单位 dp
                mBannerContainer.addView(view);
                // Records the analytics event ad_banner for each successful render.
                MobclickAgent.onEvent(appActivity, "ad_banner");

            }
        });

        // Only download-type ads get the download listener; other types return once the
        // interaction listener is set.
        if (ad.getInteractionType()!= TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;//判断是否是下载类型广告，再进行回调
        }

        //下载监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes,
                                         String fileName, String appName) {
                Log.d("[loadBanner]","下载中");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes,
                                         String fileName, String appName) {
                Log.d("[loadBanner]","下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes,
                                         String fileName,String appName) {
                Log.e("[loadBanner]","下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("[loadBanner]","安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("[loadBanner]","点击安装");
            }
        });
    }

    public void closeBanner() {
        Log.d("[closeBanner]","关闭banner");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE hides the container and frees its layout space but keeps it attached, so
                // bannerAttached stays true and the next show only makes it visible again.
                mBannerContainer.setVisibility(View.GONE);
            }
        });
    }
}
