/*
 * Robolectric tests for the TT and GDT splash screens. TTSplashActivity puts one creative in
 * splash_container and finishes with RESULT_OK when the countdown ends or the ad is clicked. It
 * finishes with RESULT_CANCELED and an errorMsg extra when offline or when the timeout message
 * arrives. GDTSplashActivity is reached through MainActivity.showGdtSplash, which passes appId and
 * posId as extras.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;
import com.dsfy.yx.dxqjz.gf.R;
import demo.MainActivity;
import demo.TestSupport;
import org.cocos2dx.javascript.GDTAD.GDTSplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static Intent tt(String codeId) {
        return new Intent(TestSupport.app(), TTSplashActivity.class).putExtra("codeId", codeId);
    }

    /**
     * Idles the looper once so any posted work has run before the test looks at the container.
     */
    private static TTSplashActivity start(Intent intent) {
        TTSplashActivity a = Robolectric.buildActivity(TTSplashActivity.class, intent).setup().get();
        TestSupport.idle(0);
        return a;
    }

    private static ViewGroup container(Activity a) {
        return a.findViewById(R.id.splash_container);
    }

    /**
     * A null errorMsg skips the extra check, which is how the OK results are asserted.
     */
    private static void assertResult(Activity a, int code, String errorMsg) {
        ShadowActivity s = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(code, s.getResultCode());
        if (errorMsg != null) assertEquals(errorMsg, s.getResultIntent().getStringExtra("errorMsg"));
    }

    @Test
    public void adShownThenFinishesOkAfterCountdown() {
        TTSplashActivity a = start(tt("887000001"));
        assertEquals(1, container(a).getChildCount());
        assertTrue(TestSupport.logs("[StandInAd]").contains("ad: splash 887000001"));
        // The countdown finishes the activity between 2.5 and 3 seconds of looper time.
        TestSupport.idle(2500);
        assertFalse(a.isFinishing());
        TestSupport.idle(500);
        assertResult(a, Activity.RESULT_OK, null);
    }

    @Test
    public void defaultIdAndClickFinishesOk() {
        // Without a codeId extra, the activity requests its built-in default id.
        TTSplashActivity a = start(new Intent(TestSupport.app(), TTSplashActivity.class));
        assertTrue(TestSupport.logs("[StandInAd]").contains("ad: splash 887288945"));
        container(a).getChildAt(0).performClick();
        assertResult(a, Activity.RESULT_OK, null);
    }

    @Test
    public void noNetworkFinishesCanceledWithError() {
        TestSupport.offline();
        TTSplashActivity a = start(tt("887000001"));
        assertResult(a, Activity.RESULT_CANCELED, "code = 40001,msg = no active network");
    }

    @Test
    public void fallbackFinishesCanceledWhenSdkSilent() {
        // The activity is only created, not started or resumed. Sending message what=1 to
        // handleMsg then takes the timeout path.
        TTSplashActivity a = Robolectric.buildActivity(TTSplashActivity.class, tt("887000001")).create().get();
        a.handleMsg(Message.obtain(null, 1));
        assertResult(a, Activity.RESULT_CANCELED, "广告已超时，跳到主页面");
    }

    @Test
    public void gdtSplashShowsAndFinishesWhenOverOrFailed() {
        MainActivity main = TestSupport.startMain().get();
        // Clears the launches made by startMain, so the next started activity is the GDT splash.
        shadowOf(main).clearNextStartedActivities();
        MainActivity.showGdtSplash("1110000001", "p9");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GDTSplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1110000001", intent.getStringExtra("appId"));
        assertEquals("p9", intent.getStringExtra("posId"));
        GDTSplashActivity g = Robolectric.buildActivity(GDTSplashActivity.class, intent).setup().get();
        TestSupport.idle(0);
        assertEquals(1, container(g).getChildCount());
        // The GDT splash finishes between 2.9 and 3 seconds of looper time.
        TestSupport.idle(2900);
        assertFalse(g.isFinishing());
        TestSupport.idle(100);
        assertTrue(g.isFinishing());

        // When offline, a new GDT splash finishes as soon as it is set up.
        TestSupport.offline();
        g = Robolectric.buildActivity(GDTSplashActivity.class, intent).setup().get();
        TestSupport.idle(0);
        assertTrue(g.isFinishing());
    }
}
