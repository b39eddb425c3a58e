/*
 * Keeps one native express ad ready in a centered container and attaches it to a parent when
 * asked. init builds the container and a background ImageView, creates the loader and calls getAd
 * at once, so loading starts before the first show. On a successful render, the container's
 * children are replaced by the background image and the ad view. show pads the container to center
 * a 250 dp wide ad and adds it to the given parent if it has none. close detaches it and loads the
 * next ad, and onDestroy releases the current ad.
 */
package org.cocos2dx.javascript.TTAD;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dsfy.yx.dxqjz.gf.R;

import demo.MainActivity;

import java.util.List;

public class TTNativeExpressManager {
    private static TTNativeExpressManager instance;
    private  MainActivity appActivity;
    private TTAdNative mTTAdNative;
    /**
     * The current ad; it is destroyed when a new load replaces it, and in onDestroy.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Background image placed behind the ad view on each render.
     */
    private ImageView imageView;
    /**
     * Centered container for the background and the ad; show attaches it and close detaches it.
     */
    private FrameLayout mContainer;
    /**
     * Ad unit id given to init and reused by every getAd.
     */
    private String codeId;

    private TTNativeExpressManager(){}

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TTNativeExpressManager getInstance(){
        if (instance==null){
            instance=new TTNativeExpressManager();
        }
        return instance;
    }

    public void init(MainActivity appActivity,String codeId){
        this.appActivity=appActivity;
        this.codeId=codeId;
        mContainer=new FrameLayout(appActivity);
        mContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER
        ));

        imageView=new ImageView(appActivity);
        imageView.setImageResource(R.drawable.bg_custom_dialog);

        //自渲染 虽然出来的是自己的样式 但是还是要遵循穿山甲接入的规则
        mTTAdNative=TTAdManagerHolder.get().createAdNative(appActivity.getApplicationContext());
        Log.d(TAG,"自渲染广告初始化");

        Log.d(TAG,"自渲染广告getAd");
        // The first request is sent here, during init; show itself never requests an ad.
        getAd();
    }
    private String TAG="[TTNativeExpressManager]";

    private void getAd(){
        mContainer.removeAllViews();//新建广告前要清空一下旧的内容
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        //根据图片大小 设置margin
        params.setMargins(0,0,0,0);
        imageView.setLayoutParams(params);
        //创建广告请求
        AdSlot adSlot =new AdSlot.Builder()
                .setCodeId(codeId)//获取融合广告id
                .setSupportDeepLink(true)
                .setAdCount(1)//广告数量
                .setExpressViewAcceptedSize(250,0)//期望模版广告view的大小，单位dp，第一个参数是宽度，第二个参数是高度
                .setImageAcceptedSize(250,445)
                .build();
        // The slot width is 250 dp with a height of 0; show's padding math also assumes 250 dp, so
        // the two values must change together.
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                mContainer.removeAllViews();//清空布局防止容器不为空
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result leaves the current ad and the container as they are.
                if (list==null || list.size()==0){
                    return;
                }
                // The ad this one replaces is destroyed first, so its resources are freed.
                if (mTTAd!=null){
                    mTTAd.destroy();
                }
                mTTAd=list.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast, which rounds to the
     * nearest pixel; 250 dp at density 3.0 gives 750.5, cast to 750.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale=context.getResources().getDisplayMetrics().density;
        return (int)(dpValue*scale+0.5f);
    }

    /**
     * setPaddingTop is a whole number of dp as a string, or null for 0; Integer.parseInt throws
     * NumberFormatException on any other text.
     */
    public void show(String setPaddingTop,ViewGroup adFather) {
        Log.d(TAG,"自渲染广告 new show");

        int t=0;
        if (setPaddingTop!= null){
            t=Integer.parseInt(setPaddingTop);
        }

        // Top padding is t dp in px minus 20, so t=100 at density 3 gives 280 px; bottom padding
        // is 0 dp minus 40 px, which is -40.
        int width=MainActivity.getWidth(appActivity);
        Log.d(TAG,"setPaddingTop="+setPaddingTop+"&t="+t);
        // Side padding centers the 250 dp ad: on a 1080 px screen at density 3, (1080 - 750) / 2 =
        // 165 px on each side, less 40 px on the next line.
        int l = (width - dip2px(appActivity, 250)) / 2;
        int r = (width - dip2px(appActivity, 250)) / 2;
        //通过调整padding让广告居中并留出背景图的边距
        mContainer.setPadding(l - 40, dip2px(appActivity, t) - 20, r - 40, dip2px(appActivity, 0f) - 40 );
        // The container is added only when it has no parent, so repeat calls just update its
        // padding.
        if (mContainer.getParent()==null){
            adFather.addView(mContainer);
        }
    }

    private void bindAdListener(TTNativeExpressAd ad){
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG,"广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG,"广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(TAG,"渲染失败");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d(TAG,"渲染成功");
                mContainer.removeAllViews();//清除原有广告
                mContainer.addView(imageView);//添加背景图
                // The ad view is centered over the background, and its 40/20/40/40 px padding
                // leaves the image's edge showing around it.
                mContainer.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER
                ));
                view.setPadding(40,20,40,40);
            }
        });

        //dislike设置
        ad.setDislikeCallback(appActivity, new TTAdDislike.DislikeInteractionCallback(){
            @Override
            public void onSelected(int i, String s) {
                // Picking a dislike reason empties the container but leaves it attached; no new ad
                // is requested until close runs.
                mContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    //被动关闭
    public void close(){
        ViewParent parent = mContainer.getParent();
        // A new ad is fetched only when the container was attached, so calling close twice in a
        // row sends only one request.
        if (mContainer.getParent()!=null){
            ((ViewGroup)parent).removeView(mContainer);
            getAd();
        }
    }

    //app销毁
    public void onDestroy(){
        // Releases the current ad; the container and its views are left as they are.
        if (mTTAd!=null){
            mTTAd.destroy();
        }
    }
}
