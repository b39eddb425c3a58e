/*
 * Robolectric tests for the ad entry points the game calls as static MainActivity methods,
 * covering TT and GDT reward video, full-screen video, interstitial, banner, native and feed ads.
 * Each request puts a dialog or a creative view under the activity's content frame and logs the
 * request, and tests count those log lines to tell whether a repeat call made a new request.
 * Results reach the game as scripts, which lastScript() reads. The main looper is driven with
 * idle(), and start() is called again mid-test to rebuild MainActivity after a network change.
 */
package org.cocos2dx.javascript;

import static demo.TestSupport.*;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import demo.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.cocos2dx.javascript.GDTAD.GDTInsertAdManager;
import org.cocos2dx.javascript.GDTAD.GDTRewardVideoManager;
import org.cocos2dx.javascript.TTAD.TTListAdManager;
import org.cocos2dx.javascript.TTAD.TTNativeExpressManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MainActivity main;
    private ViewGroup content;

    /**
     * Runs before each test and again inside tests after a network change, so main and content
     * refer to the newest activity.
     */
    @Before
    public void start() {
        main = startMain().get();
        content = main.findViewById(android.R.id.content);
    }

    private static int count(String tag, String msg) {
        return Collections.frequency(logs(tag), msg);
    }

    private static String lastScript() {
        return scripts().get(scripts().size() - 1);
    }

    /**
     * Only a showing dialog counts. A dismissed latest dialog reads as null, which is how the
     * tests check that an ad closed.
     */
    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The placeholder creative with this label on the content view. */
    private View creative(String label) {
        // Exactly one match is required, so a duplicate creative from a repeated request fails
        // here.
        ArrayList<View> found = new ArrayList<>();
        content.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void ttRewardVideo() throws Exception {
        String request = "开始激励视频";
        MainActivity.loadTTRewardVideoAd("");
        idle(0);
        assertNotNull(dialog());
        // Five seconds of looper time let the video run to its end and report code 1 to the game.
        idle(5000);
        assertEquals("RunJS: adMgr.androidVideoCallBack(1);", lastScript());

        // An immediate second call is swallowed by the click guard and no new request is logged.
        // The guard was not satisfied by the five seconds of looper time just idled, so only the
        // real sleep below lets the next request through.
        MainActivity.loadTTRewardVideoAd("");
        assertEquals(1, count("[loadTTRewardVideoAd]", request));
        assertTrue(logs("[MainActivity]").contains("stop wrong click"));

        Thread.sleep(3500);
        MainActivity.loadTTRewardVideoAd("");
        idle(5000);
        assertEquals(2, count("[loadTTRewardVideoAd]", request));

        // When offline, the request fails at once with code 2.
        offline();
        start();
        MainActivity.loadTTRewardVideoAd("");
        idle(0);
        assertEquals("RunJS: adMgr.androidVideoCallBack(2);", lastScript());

        wifi();
        start();
        MainActivity.loadTTRewardVideoAd("");
        idle(0);
        // Dismissing the dialog early must send exactly one script, carrying the same code 2 as a
        // failure.
        int sent = scripts().size();
        dialog().dismiss();
        idle(5000);
        assertEquals(sent + 1, scripts().size());
        assertEquals("RunJS: adMgr.androidVideoCallBack(2);", lastScript());
    }

    @Test
    public void ttFullVideo() {
        try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class, CALLS_REAL_METHODS)) {
            // The full video shows as a dialog, is counted in analytics, and closes by itself
            // after five seconds.
            MainActivity.showFullVideo("");
            idle(0);
            assertNotNull(dialog());
            agent.verify(() -> MobclickAgent.onEvent(any(), eq("full_video_show_tt")));
            idle(5000);
            assertNull(dialog());
        }
    }

    @Test
    public void ttInterstitial() {
        String request = "ad: interstitial 945000003";
        MainActivity.loadInsertAd("");
        idle(0);
        Dialog shown = dialog();
        assertNotNull(shown);
        // A second call while the first interstitial is showing makes no new request; it only logs
        // that one exists. After dismissal, the next call requests again.
        MainActivity.loadInsertAd("");
        idle(0);
        assertEquals(1, count("[StandInAd]", request));
        assertTrue(logs("[loadInsertAd]").contains("插屏已存在"));

        shown.dismiss();
        idle(0);
        MainActivity.loadInsertAd("");
        idle(0);
        assertEquals(2, count("[StandInAd]", request));
        dialog().dismiss();
        idle(0);
    }

    @Test
    public void ttBanner() throws Exception {
        try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class, CALLS_REAL_METHODS)) {
            // loadBanner is called twice from a non-main thread. The test joins that thread and
            // idles the main looper before checking any views.
            Thread game = new Thread(() -> {
                MainActivity.loadBanner("");
                MainActivity.loadBanner("");
            });
            game.start();
            game.join();
            idle(0);
            agent.verify(() -> MobclickAgent.onEvent(any(), eq("ad_banner")));
        }
        View box = (View) creative("banner 945000001").getParent();
        assertSame(content, box.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) box.getLayoutParams()).gravity);

        // Closing hides the container rather than removing it. A later load shows it again without
        // a new request, so the request count stays at one across all three loads.
        MainActivity.closeBanner("");
        idle(0);
        assertEquals(View.GONE, box.getVisibility());
        MainActivity.loadBanner("");
        idle(0);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(logs("[loadBanner]").contains("已存在banner"));
        assertEquals(1, count("[StandInAd]", "ad: banner 945000001"));

        // After a restart, an offline load places nothing. The next load once online must create
        // exactly one creative on the new content frame.
        start();
        offline();
        MainActivity.loadBanner("");
        idle(0);
        wifi();
        MainActivity.loadBanner("");
        idle(0);
        assertSame(content, creative("banner 945000001").getParent().getParent());
    }

    @Test
    public void ttNativeExpress() {
        String request = "ad: native 945000004";
        int before = count("[StandInAd]", request);
        MainActivity.TTNativeShow("100");
        idle(0);
        ViewGroup box = (ViewGroup) creative("native 945000004").getParent();
        assertSame(content, box.getParent());
        // The top padding is the requested height converted from dp to pixels, less 20. The
        // container holds an image view first and the creative second.
        assertEquals(TTNativeExpressManager.dip2px(main, 100) - 20, box.getPaddingTop());
        assertEquals(2, box.getChildCount());
        assertTrue(box.getChildAt(0) instanceof ImageView);

        // Closing detaches the whole container. The request count is compared with the value taken
        // before the show.
        MainActivity.TTNativeClose("");
        idle(0);
        assertNull(box.getParent());
        assertEquals(before + 1, count("[StandInAd]", request));
    }

    @Test
    public void ttFeedAds() {
        TTListAdManager.getInstance().show(main);
        idle(0);
        assertTrue(logs("loadFeedAd").get(0).endsWith("ads=3"));
    }

    @Test
    public void gdtRewardVideo() {
        MainActivity.showGdtRewardVideo("");
        idle(0);
        assertNotNull(dialog());
        // Calling onADLoad again after the ad was shown is rejected with the already-shown toast.
        GDTRewardVideoManager.getInstance().onADLoad();
        assertEquals("此条广告已经展示过，请再次请求广告后进行广告展示！", ShadowToast.getTextOfLatestToast());
        idle(5000);
        assertEquals("RunJS: adMgr.androidVideoCallBack(1);", lastScript());

        MainActivity.showGdtRewardVideo("");
        idle(0);
        dialog().dismiss();
        idle(5000);
        assertEquals("RunJS: adMgr.androidVideoCallBack(2);", lastScript());

        MainActivity.showGdtRewardVideo("");
        // The clock jumps 31 minutes before the looper runs the load, so the ad counts as expired:
        // no dialog appears, only the expiry toast.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        idle(0);
        assertNull(dialog());
        assertEquals("激励视频广告已过期，请再次请求广告后进行广告展示！", ShadowToast.getTextOfLatestToast());

        offline();
        MainActivity.showGdtRewardVideo("");
        idle(0);
        assertEquals("RunJS: adMgr.androidVideoCallBack(2);", lastScript());
    }

    @Test
    public void gdtBanner() {
        MainActivity.showGdtUnifiedBanner("");
        idle(0);
        // The GDT creative sits one level deeper, so its grandparent is the container at the
        // bottom of the content frame.
        ViewGroup box = (ViewGroup) creative("gdt banner 6000000001").getParent().getParent();
        assertSame(content, box.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) box.getLayoutParams()).gravity);

        MainActivity.closeGdtUnifiedBanner("");
        idle(0);
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void gdtInterstitial() throws Exception {
        MainActivity.showGdtInsertAd("");
        idle(0);
        assertNotNull(dialog());
        MainActivity.closeGdtInsertAd("");
        idle(0);
        assertNull(dialog());

        // Reads the private iad field by reflection to tell whether show() reused or rebuilt the
        // ad object. The same activity with the same position id reuses it; a new position id or a
        // new activity builds a new one.
        GDTInsertAdManager mgr = GDTInsertAdManager.getInstance();
        Field iad = GDTInsertAdManager.class.getDeclaredField("iad");
        iad.setAccessible(true);
        Object first = iad.get(mgr);
        String appId = main.getString(com.dsfy.yx.dxqjz.gf.R.string.gdt_ad_appid);
        mgr.show(main, appId, main.getString(com.dsfy.yx.dxqjz.gf.R.string.gdt_ad_id_interstitial), "1");
        idle(0);
        assertSame(first, iad.get(mgr));
        mgr.close();
        mgr.show(main, appId, "6000000099", "1");
        idle(0);
        assertNotSame(first, iad.get(mgr));
        assertNotNull(dialog());
        mgr.close();
        idle(0);
        assertNull(dialog());

        Object built = iad.get(mgr);
        mgr.show(startMain().get(), appId, "6000000099", "1");
        idle(0);
        assertNotSame(built, iad.get(mgr));
        mgr.close();
    }
}
