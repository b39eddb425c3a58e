package demo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The device state and looper control that the tests share. */
public final class TestSupport {
    private TestSupport() {}

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Wi-Fi connected and active. */
    public static void wifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        connectivity().setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity().setActiveNetworkInfo(wifi);
    }

    /** A mobile network of the given TelephonyManager.NETWORK_TYPE_* is active, Wi-Fi is off. */
    public static void mobile(int networkType) {
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, networkType, true, NetworkInfo.State.CONNECTED);
        connectivity().setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        connectivity().setActiveNetworkInfo(mobile);
        shadowOf(app().getSystemService(TelephonyManager.class)).setNetworkType(networkType);
    }

    /** No active network. */
    public static void offline() {
        connectivity().setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        connectivity().setActiveNetworkInfo(null);
    }

    private static org.robolectric.shadows.ShadowConnectivityManager connectivity() {
        return shadowOf(app().getSystemService(ConnectivityManager.class));
    }

    /** MainActivity created, started and resumed, as the launcher brings it up; never destroyed. */
    public static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        return controller;
    }

    /** Runs the main looper's tasks due within ms. */
    public static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits up to 5 s of real time, running the main looper, until done holds. */
    public static boolean await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** The messages logged under tag, in order. */
    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The scripts handed to the engine through ConchJNI.RunJS. */
    public static List<String> scripts() {
        return logs("[ConchJNI]");
    }
}
