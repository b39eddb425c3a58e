// Stand-in for the LayaAir engine (a whole engine is not rebuilt; see README). Its view is a plain
// placeholder; it logs its options and each lifecycle call it is told of.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * Options keep their set order; init needs the runtime proxy set, and the view, null until init,
 * only shows the gameUrl text, where LayaAir would run that game.
 */
public class GameEngine implements IPlugin {
    private static final String TAG = "[GameEngine]";
    private final Context context;
    private final Map<String, String> options = new LinkedHashMap<>();
    private IPluginRuntimeProxy proxy;
    private TextView view;

    public GameEngine(Context context) {
        this.context = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        Log.d(TAG, "init options=" + options + " cacheDir=" + proxy.getCacheDir());
        view = new TextView(context);
        view.setText("LayaAir engine stand-in\n" + options.get("gameUrl"));
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
        view.setGravity(Gravity.CENTER);
    }

    @Override
    public Object game_plugin_get_view() {
        return view;
    }

    @Override
    public void game_plugin_onPause() {
        Log.d(TAG, "onPause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.d(TAG, "onResume");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.d(TAG, "onDestroy");
    }
}
