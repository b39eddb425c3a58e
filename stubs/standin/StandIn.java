// Stand-in helper shared by the ad SDK stand-ins in stubs/ (TT and GDT); part of neither SDK.
// It answers from the device state: with no active network a load fails, as a real ad SDK does.
package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class StandIn {
    /** How long a stand-in video plays and a splash counts down, in milliseconds. */
    public static final long PLAY_MS = 5000;
    public static final long SPLASH_MS = 3000;
    public static final int ERROR_NO_NETWORK = 40001;
    public static final String NO_NETWORK = "no active network";

    private StandIn() {}

    public static boolean online(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    /** The ad's creative: a solid block with a word on it. */
    public static TextView placeholder(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0xE6, 0x5C, 0x00));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        Log.d("[StandInAd]", "ad: " + label);
        return view;
    }

    /** Shows the creative in a dialog; onClosed runs when it is dismissed by the user or the code. */
    public static Dialog popup(Context context, View creative, boolean fullScreen, Runnable onClosed) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(creative);
        if (fullScreen) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        return dialog;
    }

    /** Plays a video ad: shown at once, played to its end after PLAY_MS, then closed; a video the
     * user closes earlier never completes. */
    public static void playVideo(Context context, String label, Runnable shown, Runnable completed, Runnable closed) {
        Dialog dialog = popup(context, placeholder(context, label), true, closed);
        shown.run();
        postDelayed(() -> {
            if (dialog.isShowing()) {
                completed.run();
                dialog.dismiss();
            }
        }, PLAY_MS);
    }
}
