package demo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's part of the README's start command, not a test: Robolectric has already created the
 * manifest's Application; this brings up the launcher activity on a device on Wi-Fi and prints
 * where start-up hands over. MainActivity is never destroyed (its onDestroy ends the process).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== MainActivity resumed, content: " + main.findViewById(android.R.id.content));
        // Give the update check a few seconds to answer.
        for (int i = 0; i < 30 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== update prompt: " + (prompt == null ? "none" : shadowOf(prompt).getTitle()));
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("== hands over to " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }
}
