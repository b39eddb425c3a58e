/*
 * Robolectric tests for CommonJs queries and reports, HttpUtil, and a few MainActivity helpers.
 * Answers to the game arrive as scripts of the form adMgr.responseFromNative('cb','json'), which
 * answer() parses back into a map. Device state is set through TestSupport's network setters and
 * Robolectric shadows, and most tests first start MainActivity.
 */
package org.cocos2dx.javascript;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import demo.MainActivity;
import demo.TestSupport;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.Utils.DevInfoUtil;
import org.cocos2dx.javascript.Utils.HttpUtil;
import org.cocos2dx.javascript.Utils.MiitHelper;
import org.cocos2dx.javascript.Utils.SharePrefUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommonJsTest {
    private static final String DA = "[devActive]";

    private static Context ctx() {
        return TestSupport.app();
    }

    /**
     * Takes the latest script, checks that it is a responseFromNative call for callback cb, and
     * cuts out the JSON between the prefix and the trailing three characters. For example, RunJS:
     * adMgr.responseFromNative('cb','{"refer":"1001"}'); gives {refer=1001}. Gson reads JSON
     * numbers as doubles.
     */
    private static Map<?, ?> answer(String cb) {
        List<String> s = TestSupport.scripts();
        String last = s.get(s.size() - 1), head = "RunJS: adMgr.responseFromNative('" + cb + "','";
        assertTrue(last, last.startsWith(head) && last.endsWith("');"));
        return new Gson().fromJson(last.substring(head.length(), last.length() - 3), Map.class);
    }

    /**
     * Turns HttpUtil's asynchronous callback into a blocking call. The latch waits up to ten
     * seconds, and the result is "ok" plus the body or "fail" plus the error code.
     */
    private static String get(String url) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        String[] out = new String[1];
        HttpUtil.get(url, new HttpUtil.Callback() {
            public void onSuccess(String body) {
                out[0] = "ok " + body;
                done.countDown();
            }

            public void onFaileure(int code, Exception e) {
                out[0] = "fail " + code;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return out[0];
    }

    @Test
    public void activationSentAfterPermissionsAnswered() {
        TestSupport.wifi();
        // With consent already stored, MainActivity requests the three permissions itself. The
        // pause/resume cycle stands for the permission answer, after which activation runs.
        SharePrefUtil.putBooleanData(ctx(), "privacyAcrive", true);
        ActivityController<MainActivity> c = TestSupport.startMain();
        assertArrayEquals(new String[] {"android.permission.READ_EXTERNAL_STORAGE", READ_PHONE_STATE,
                "android.permission.WRITE_EXTERNAL_STORAGE"},
                shadowOf(c.get()).getLastRequestedPermission().requestedPermissions);
        c.pause().resume();
        // The .example host cannot resolve, so activation ends with the failure message. Waiting
        // for that message lets the background request finish before the logged URL is checked.
        assertTrue(TestSupport.await(() -> TestSupport.logs(DA).contains("设备激活失败")));
        String url = TestSupport.logs(DA).stream().filter(m -> m.startsWith("url = ")).findFirst().get();
        assertTrue(url, url.startsWith("url = https://activation.example/Active/common?refer=1001&dev="
                + DevInfoUtil.getLocalDev(ctx()) + "&oaid=" + MiitHelper.oaid + "&"));
        assertTrue(url, url.contains("&nwk=wifi&"));
    }

    @Test
    public void noActivationWithoutNetwork() throws Exception {
        TestSupport.startMain();
        TestSupport.offline();
        // HttpUtil is fully mocked, so any HTTP call would be recorded. With no network, devActive
        // must make no call and only log the no-network message.
        try (MockedStatic<HttpUtil> http = mockStatic(HttpUtil.class)) {
            CommonJs.devActive();
            http.verifyNoInteractions();
        }
        assertTrue(TestSupport.logs(DA).contains("设备无网络,无法激活"));
    }

    @Test
    public void httpGetGivesBodyOrMinusOneWhenRefused() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] b = "pong".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p";
        assertEquals("ok pong", get(url));
        // Once the server has stopped, the refused connection reaches onFaileure with code -1.
        server.stop(0);
        assertEquals("fail -1", get(url));
    }

    @Test
    public void getConfigAnswersScript() {
        TestSupport.startMain();
        CommonJs.getConfig("cb");
        assertEquals(Map.of("refer", "1001", "media", "toutiao", "platform", "android",
                "pkgName", "com.dsfy.yx.dxqjz.gf", "gname", "小游戏", "gameKey", "dxqjz",
                "sdkVersion", "1.1", "reviewVersion", "1"), answer("cb"));
        // A null callback name is answered with an empty one.
        CommonJs.getConfig(null);
        answer("");
    }

    @Test
    public void getSystemInfoUsesImeiOnlyWhenReadable() {
        TestSupport.startMain();
        TelephonyManager tm = ctx().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimOperatorName("CMCC");
        CommonJs.getSystemInfo("cb");
        Map<?, ?> info = answer("cb");
        assertEquals(DevInfoUtil.getLocalDev(ctx()), info.get("imei"));
        assertEquals(info.get("imei"), info.get("dev"));
        // Without READ_PHONE_STATE, the imei field falls back to the local device code and
        // imeiIsTrue is false. networkType arrives as 5.0 because Gson reads the number 5 as a
        // double.
        assertEquals(false, info.get("imeiIsTrue"));
        assertEquals(5.0, info.get("networkType"));
        assertEquals(MiitHelper.oaid, info.get("oaid"));
        assertEquals("CMCC", info.get("networkOperatorType"));
        assertTrue(info.keySet().containsAll(List.of("imei2", "mac", "brand", "model", "osv")));

        // Granting the permission and setting the IMEI for slot 0 switches the field to the real
        // IMEI.
        shadowOf((Application) ctx()).grantPermissions(READ_PHONE_STATE);
        shadowOf(tm).setImei(0, "860000000000011");
        CommonJs.getSystemInfo("cb");
        info = answer("cb");
        assertEquals("860000000000011", info.get("imei"));
        assertEquals(true, info.get("imeiIsTrue"));
    }

    @Test
    public void networkTypeFollowsDeviceState() {
        TestSupport.startMain();
        TestSupport.wifi();
        assertEquals(1, CommonJs.getNetworkType());
        assertTrue(CommonJs.isNetConnected(ctx()) && CommonJs.isWifiConnected(ctx()));
        // Each pair holds a mobile network type and the code getNetworkType must return; unknown
        // type 0 maps to 5. Wi-Fi gives 1 and no network gives 0.
        int[][] mobile = {{TelephonyManager.NETWORK_TYPE_EDGE, 2}, {TelephonyManager.NETWORK_TYPE_UMTS, 3},
                {TelephonyManager.NETWORK_TYPE_LTE, 4}, {0, 5}};
        for (int[] m : mobile) {
            TestSupport.mobile(m[0]);
            assertEquals(m[1], CommonJs.getNetworkType());
        }
        assertTrue(CommonJs.isNetConnected(ctx()));
        assertFalse(CommonJs.isWifiConnected(ctx()));
        TestSupport.offline();
        assertEquals(0, CommonJs.getNetworkType());
        assertFalse(CommonJs.isNetConnected(ctx()) || CommonJs.isWifiConnected(ctx()));
    }

    @Test
    public void deviceQueries() {
        TestSupport.startMain();
        shadowOf(ctx().getSystemService(TelephonyManager.class)).setSimOperatorName("CMCC");
        assertEquals("CMCC", CommonJs.getOperatorName());
        // The device code is 32 characters long and the same on every call.
        assertEquals(32, CommonJs.getDevCode().length());
        assertEquals(CommonJs.getDevCode(), CommonJs.getDevCode());
        assertEquals("1001", CommonJs.getReferid());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonJs.md5("abc"));
        // Empty input gives an empty string, not a digest.
        assertEquals("", CommonJs.md5(""));
        CommonJs.onLog(null);
        assertEquals(List.of("onLog: null"), TestSupport.logs("[onLog]"));
        // With a null context, the test device info is a two-element array of nulls.
        assertArrayEquals(new String[2], MyApplication.getTestDeviceInfo(null));
    }

    @Test
    public void sendEventOnlyWithId() {
        TestSupport.startMain();
        try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class, CALLS_REAL_METHODS)) {
            CommonJs.sendEvent("id");
            CommonJs.sendEvent(null);
            agent.verify(() -> MobclickAgent.onEvent(any(), eq("id")));
            // There must be exactly one event in total: the null id makes no analytics call and
            // only logs.
            agent.verify(() -> MobclickAgent.onEvent(any(), any()), times(1));
        }
        assertTrue(TestSupport.logs("[sendEvent]").contains("eventid is null"));
    }

    @Test
    public void gameReportsReachAnalytics() {
        TestSupport.startMain();
        try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class, CALLS_REAL_METHODS)) {
            MainActivity.reportHongbaoEvent("3", "a", "b");
            MainActivity.reportLevelEvent("1", "5");
            agent.verify(() -> MobclickAgent.onEvent(any(), eq("hongbao"),
                    eq(Map.of("drlevel", "3", "ext", "a", "mf", "b"))));
            agent.verify(() -> MobclickAgent.onEvent(any(), eq("level"), eq(Map.of("eid", "1", "lv", "5"))));
        }
        // A level that is not a number makes the call throw NumberFormatException.
        assertThrows(NumberFormatException.class, () -> MainActivity.reportLevelEvent("1", "x"));
    }

    @Test
    public void vibrateShortVibrates30ms() {
        MainActivity main = TestSupport.startMain().get();
        MainActivity.vibrateShort("");
        // Runs pending main looper tasks before the shadow's vibration length is read.
        TestSupport.idle(0);
        assertEquals(30, shadowOf(main.getSystemService(Vibrator.class)).getMilliseconds());
    }
}
