/*
 * Sets up the app's SDKs when the process starts. attachBaseContext loads the device-identifier
 * library before onCreate runs. onCreate then stores the static instance and, in order,
 * initializes the ad SDK, analytics, the OAID request, a foreground listener and the update
 * checker. The static helpers read myApplication, so they work only after onCreate has assigned
 * it.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.dsfy.yx.dxqjz.gf.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.utils.UpdateUtils;

import demo.MainActivity;

import org.cocos2dx.javascript.TTAD.TTAdManagerHolder;
import org.cocos2dx.javascript.Utils.BaseTaskSwitch;
import org.cocos2dx.javascript.Utils.MiitHelper;
import org.cocos2dx.javascript.Utils.OKHttpUpdateHttpService;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate; umInit, updateInit and onShowSplash all read it.
     */
    private static MyApplication myApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before umInit, onShowSplash and updateInit run, because they read this
        // field.
        myApplication = this;
        //初始化SDK调用
        TTAdManagerHolder.init(this);
        umInit();
        // oaid init
        new MiitHelper(null).getDeviceIds(this);
        onShowSplash();
        updateInit();

        Log.i("[MyApplication init]","onCreate done");
        Log.d("[UMdeviceinfo]","imei: " + DeviceConfig.getDeviceIdForGeneral(this));
        Log.d("[UMdeviceinfo]","mac: " + DeviceConfig.getMac(this));

    }

    public static MyApplication getApplication() {
        return myApplication;
    }

    /**
     * Returns a two-element array holding the general device id and the MAC. The entries stay null
     * when context is null or when either lookup throws, since the exception is caught and
     * dropped.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] devInfo = new String[2];
        if (context != null) {
            try {
                devInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                devInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return devInfo;
    }

    /**
     * Enables SDK logging and initializes analytics with the app key, the refer_id channel and the
     * message secret from resources. It then records a device_active event on every call and
     * starts the game agent.
     */
    public static void umInit(){
        UMConfigure.setLogEnabled(true);//设置调试模式
        //初始化组件化基础库
        UMConfigure.init(myApplication, myApplication.getString(R.string.umeng_appkey),
                myApplication.getString(R.string.refer_id), UMConfigure.DEVICE_TYPE_PHONE,
                myApplication.getString(R.string.umeng_message_secret));

        MobclickAgent.onEvent(myApplication, "device_active");
        UMGameAgent.init(myApplication);
    }

    /**
     * Sets the update checker to debug output, Wi-Fi-only checks, GET requests, non-automatic mode
     * and allowed silent install. It sends versionCode and the package name as default parameters,
     * using an OkHttp-based HTTP service.
     */
    public static void updateInit(){
        XUpdate.get()
                .debug(true)
                .isWifiOnly(true)
                .isGet(true)
                .isAutoMode(false)
                .param("versionCode", UpdateUtils.getVersionCode(myApplication))
// 设置默认公共请求参数
                .param("appKey", myApplication.getPackageName())
                .supportSilentInstall(true)
                .setIUpdateHttpService(new OKHttpUpdateHttpService())
                .init(myApplication);
    }

    public static void onShowSplash() {
        // Each time the app comes back to the foreground, MainActivity.showSplash runs; moving to
        // the background does nothing.
        BaseTaskSwitch.init(myApplication).setOnTaskSwitchListener(new BaseTaskSwitch.OnTaskSwitchListener() {
            @Override
            public void onTaskSwitchToForeground() {
                Log.d("[AppActivity]", "切换到前台");
                MainActivity.showSplash();
            }

            @Override
            public void onTaskSwitchToBackground() {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Loads the identifier library in attachBaseContext, before onCreate. Any Throwable is
            // printed and startup continues.
            JLibrary.InitEntry(base);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
