// Small replacement for the XUpdate library (see README). It keeps the settings of the get() chain,
// asks the registered http service for the update manifest ({"VersionCode":..,"VersionName":..,
// "ModifyContent":..}) and, when its version code is above the app's, tells the user in a plain
// dialog. Download and install are not rebuilt.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * isGet, isAutoMode and supportSilentInstall are only stored and logged by init here. Every check
 * goes through asyncGet, and nothing is installed, whereas the library picks GET or POST from
 * isGet and, in auto mode, downloads and installs without asking.
 */
public class XUpdate {
    private static final String TAG = "[XUpdate]";
    private static XUpdate instance;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private boolean debug;
    private boolean wifiOnly;
    private boolean get;
    private boolean autoMode;
    private boolean silentInstall;
    private IUpdateHttpService httpService;

    public static XUpdate get() {
        if (instance == null) {
            instance = new XUpdate();
        }
        return instance;
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate supportSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    /**
     * Only logs, and only in debug mode. The library's init also keeps the application context for
     * its later checks.
     */
    public void init(Application application) {
        if (debug) {
            Log.d(TAG, "init params=" + params + " wifiOnly=" + wifiOnly + " get=" + get
                    + " autoMode=" + autoMode + " silentInstall=" + silentInstall);
        }
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String url;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            this.url = url;
            return this;
        }

        public void update() {
            XUpdate settings = get();
            if (settings.wifiOnly && !onWifi()) {
                Log.d(TAG, "not on Wi-Fi, no update check");
                return;
            }
            Log.d(TAG, "checking " + url);
            settings.httpService.asyncGet(url, settings.params, new IUpdateHttpService.Callback() {
                @Override
                public void onSuccess(String result) {
                    new Handler(Looper.getMainLooper()).post(() -> check(result));
                }

                @Override
                public void onError(Throwable error) {
                    Log.e(TAG, "update check failed: " + error);
                }
            });
        }

        private boolean onWifi() {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        private void check(String manifest) {
            JsonObject json = JsonParser.parseString(manifest).getAsJsonObject();
            int versionCode = json.get("VersionCode").getAsInt();
            Log.d(TAG, "manifest versionCode=" + versionCode + " app=" + UpdateUtils.getVersionCode(context));
            if (versionCode > UpdateUtils.getVersionCode(context)) {
                new AlertDialog.Builder(context)
                        .setTitle("发现新版本 " + json.get("VersionName").getAsString())
                        .setMessage(json.get("ModifyContent").getAsString())
                        .setPositiveButton("确定", null)
                        .show();
            }
        }
    }
}
