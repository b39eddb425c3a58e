/*
 * Shows a full-width banner ad pinned to the bottom of the screen. init stores the activity and
 * posts a task that adds an empty FrameLayout container to the content view. show then asks
 * getBanner for a fresh UnifiedBannerView, places it in that container and starts loading it.
 * close empties the container and destroys the banner. The container and the banner both take
 * their size from getUnifiedBannerLayoutParams, and the listener callbacks only log.
 */
package org.cocos2dx.javascript.GDTAD;

import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dsfy.yx.dxqjz.gf.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import demo.MainActivity;

public class GDTUnifiedBannerManager implements UnifiedBannerADListener {

    private static GDTUnifiedBannerManager instance;

    private MainActivity appActivity;
    private FrameLayout bannerContainer;
    private UnifiedBannerView bv;

    private GDTUnifiedBannerManager() {

    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized GDTUnifiedBannerManager getInstance() {
        if (instance == null) {
            instance = new GDTUnifiedBannerManager();
        }
        return instance;
    }

    /**
     * 初始化，
     *
     * @param activity
     */
    public void init(MainActivity activity) {
        appActivity = activity;
        // Posting defers the container setup until the decor view runs its queue. bannerContainer
        // stays null until then, so show and close need this task to have run first.
        appActivity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ViewGroup contentView = appActivity.findViewById(android.R.id.content);
                bannerContainer = new FrameLayout(activity);
                contentView.addView(bannerContainer, getUnifiedBannerLayoutParams());
            }
        });
    }

    /**
     * 展示广告
     */
    public void show() {
        // The app and position ids come from string resources, not from the caller.
        getBanner(appActivity.getString(R.string.gdt_ad_appid), appActivity.getString(R.string.gdt_ad_id_banner)).loadAD();
    }

    /**
     * 关闭广告
     */
    public void close() {
        bannerContainer.removeAllViews();
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
    }

    /**
     * 创建广告banner，如果之前有已添加到容器中的旧banner，那么会先销毁旧的再创建新的banner
     */
    private UnifiedBannerView getBanner(String appId, String posId) {
        if (bv != null) {
            // The old banner is removed and destroyed only when it is still attached to a parent.
            if (bv.getParent() != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
        }
        // Each show creates a new view, so one banner is loaded per call.
        bv = new UnifiedBannerView(appActivity, appId, posId, this);
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    /**
     * banner宽为屏幕宽度，高度为宽度的 1/6.4，贴底显示
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        appActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // For a screen 1080 pixels wide, the height is 1080 / 6.4 = 168.75, rounded to 169.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4F));
        params.gravity = Gravity.BOTTOM;
        return params;
    }

    /**
     * 销毁 banner
     */
    public void onDestroy() {
        // Unlike close, this leaves bv set and the view in the container.
        if (bv != null) {
            bv.destroy();
        }
    }

    @Override
    public void onADReceive() {
        Log.d("xxxxxx", "成功展示banner: ");
    }

    @Override
    public void onADExposure() {
        Log.d("xxxxxx", "onADExposure: ");
    }

    @Override
    public void onADClosed() {
        Log.d("xxxxxx", "banner被关闭: ");
    }

    @Override
    public void onADClicked() {
        Log.d("xxxxxx", "banner被点击: ");
    }

    @Override
    public void onADLeftApplication() {
        Log.d("xxxxxx", "onADLeftApplication: ");
    }

    @Override
    public void onADOpenOverlay() {
        Log.d("xxxxxx", "onADOpenOverlay: ");
    }

    @Override
    public void onADCloseOverlay() {
        Log.d("xxxxxx", "onADCloseOverlay: ");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d("xxxxxx", "展示banner出错: ");
    }
}
