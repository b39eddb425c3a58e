/*
 * Robolectric tests of MainActivity's start-up and lifecycle. They use TestSupport to start the
 * activity, switch the network state, idle the looper and read logs by tag. The tests cover the
 * Wi-Fi-only update check against a local HTTP server, the timed splash on return to the
 * foreground, and the back-key exit dialog. They also cover the engine-or-network branch of
 * checkApkUpdate and the engine and analytics calls on pause and resume.
 */
package demo;

import static org.junit.Assert.*;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dsfy.yx.dxqjz.gf.R;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import layaair.game.config.config;

import org.cocos2dx.javascript.CommonJs;
import org.cocos2dx.javascript.TTSplashActivity;
import org.cocos2dx.javascript.Utils.SharePrefUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Counts logged "[GameEngine]" messages that start with "init"; the tests use this as the
     * number of engine starts.
     */
    private static long engineInits() {
        return TestSupport.logs("[GameEngine]").stream().filter(m -> m.startsWith("init")).count();
    }

    @Test
    public void mainScreenOnWifiChecksUpdateAndHandsOverToPrivacy() throws Exception {
        byte[] body = Files.readAllBytes(Paths.get("stubs/update/update_manifest.json"));
        List<String> queries = new CopyOnWriteArrayList<>();
        // The local server answers every path with the stub update manifest and records each query
        // string, so the test can tell whether an update request went out.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", ex -> {
            queries.add(ex.getRequestURI().getQuery());
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            TestSupport.startMain(); // default mobile network: updates are Wi-Fi only
            Thread.sleep(500); // the request would go out on an OkHttp thread
            assertTrue(queries.isEmpty());
            TestSupport.wifi();
            MainActivity a = TestSupport.startMain().get();
            ViewGroup content = a.findViewById(android.R.id.content);
            assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("LayaAir"));
            assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            assertSame(a, CommonJs.getInstance().getContext());
            assertNotNull(a.exitDialog);
            assertEquals(PrivacyActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // The update prompt can only appear after the manifest arrives on another thread, so
            // the test waits for it.
            assertTrue(TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            // The first recorded query belongs to this Wi-Fi start, since the earlier start sent
            // none.
            assertTrue(queries.get(0).contains("versionCode=1&appKey=com.dsfy.yx.dxqjz.gf"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void splashOnReturnToForegroundOnlyAfterSplashTime() throws Exception {
        SharePrefUtil.putBooleanData(TestSupport.app(), "privacyAcrive", true);
        ActivityController<MainActivity> c = TestSupport.startMain();
        ShadowActivity s = shadowOf(c.get());
        // Drains every start already queued, so the checks below see only starts caused by
        // returning to the foreground.
        while (s.getNextStartedActivity() != null) { }
        // Stopping the only activity and then restarting it is a round trip to the background and
        // back.
        c.pause().stop();
        c.restart().resume();
        assertNull(s.getNextStartedActivity());
        assertTrue(TestSupport.logs("[MainActivity]").contains("未够时间显示闪屏"));
        Field last = MainActivity.class.getDeclaredField("mLastADTime");
        last.setAccessible(true);
        // Moving the static mLastADTime 30001 ms earlier makes the next return look that much
        // later than the last splash.
        last.setLong(null, last.getLong(null) - 30001);
        c.pause().stop();
        c.restart().resume();
        Intent splash = s.getNextStartedActivity();
        assertEquals(TTSplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash activity gets its ad slot through the codeId extra.
        assertEquals(c.get().getString(R.string.tt_ad_id_splash), splash.getStringExtra("codeId"));
    }

    @Test
    public void backKeyShowsExitDialogWithAd() {
        MainActivity a = TestSupport.startMain().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        // Idling lets the exit dialog's ad load and render into its container before the checks.
        TestSupport.idle(0);
        assertTrue(a.exitDialog.isShowing());
        assertEquals(1, ((ViewGroup) a.exitDialog.findViewById(R.id.exit_ad_container)).getChildCount());
        a.exitDialog.findViewById(R.id.btn_exit_stay).performClick();
        assertFalse(a.exitDialog.isShowing());
        // Stay only closes the dialog, and the activity keeps running.
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        a.exitDialog.findViewById(R.id.btn_exit_leave).performClick();
        assertFalse(a.exitDialog.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void checkApkUpdateStartsEngineOrAsksForNetwork() {
        MainActivity a = TestSupport.startMain().get();
        a.checkApkUpdate(a);
        // With the default config, this call is expected to start the engine and bring the init
        // count to 2.
        assertEquals(2, engineInits());

        TestSupport.offline();
        // Reloading config from text sets IsHandleUpdateAPK to 1 and CheckNetwork to 0 for the
        // calls that follow.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1\nCheckNetwork=0".getBytes()));
        AtomicInteger answer = new AtomicInteger();
        // This overload reports through the callback, and 1 is the answer expected while offline.
        a.checkApkUpdate(a, answer::set);
        assertEquals(1, answer.get());
        assertFalse(TestSupport.logs("[AutoUpdateAPK]").isEmpty());

        // Called again while offline and without a callback, it is expected to show a failure
        // dialog and leave the engine init count at 2.
        a.checkApkUpdate(a);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(dialog).getTitle().toString());
        assertEquals(2, engineInits());
        dialog.dismiss();
    }

    @Test
    public void pauseAndResumeTellEngineAndAnalytics() {
        ActivityController<MainActivity> c = TestSupport.startMain();
        MainActivity a = c.get();
        // CALLS_REAL_METHODS keeps the real analytics calls running while recording them for
        // verify.
        try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class, CALLS_REAL_METHODS)) {
            c.pause();
            agent.verify(() -> MobclickAgent.onPause(a));
            c.resume();
            agent.verify(() -> MobclickAgent.onResume(a));
        }
        List<String> engine = TestSupport.logs("[GameEngine]");
        // The last two engine log entries must be onPause and then onResume, in that order.
        assertEquals(List.of("onPause", "onResume"), engine.subList(engine.size() - 2, engine.size()));
    }
}
