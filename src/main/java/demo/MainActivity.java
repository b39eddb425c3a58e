/*
 * Hosts a game engine view as a full-screen activity and offers static entry points that show and
 * close ads, vibrate, report events and open splash screens. onCreate builds the engine and starts
 * an update check against a cache-busted manifest URL. It then sets up the ad managers and runs
 * splashCtrl. splashCtrl either goes straight to the splash ad and the permission request, or
 * first opens PrivacyActivity when consent is required and not yet stored. Every static helper
 * reaches resources, the UI thread and other activities through the static field app, so none of
 * them may run before onCreate has set it.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.dsfy.yx.dxqjz.gf.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.xuexiang.xupdate.XUpdate;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.cocos2dx.javascript.CommonJs;
import org.cocos2dx.javascript.GDTAD.GDTInsertAdManager;
import org.cocos2dx.javascript.GDTAD.GDTRewardVideoManager;
import org.cocos2dx.javascript.GDTAD.GDTSplashActivity;
import org.cocos2dx.javascript.GDTAD.GDTUnifiedBannerManager;
import org.cocos2dx.javascript.TTAD.TTBannerManager;
import org.cocos2dx.javascript.TTAD.TTFullVideoManager;
import org.cocos2dx.javascript.TTAD.TTInsertAdManager;
import org.cocos2dx.javascript.TTAD.TTListAdManager;
import org.cocos2dx.javascript.TTAD.TTNativeExpressManager;
import org.cocos2dx.javascript.TTAD.TTRewardVideoManager;
import org.cocos2dx.javascript.TTSplashActivity;
import org.cocos2dx.javascript.Utils.ExitDialog;
import org.cocos2dx.javascript.Utils.NavigationBarUtil;
import org.cocos2dx.javascript.Utils.ReportEvent;
import org.cocos2dx.javascript.Utils.SharePrefUtil;

public class MainActivity extends Activity {
    /**
     * Set in onCreate; the static methods below dereference it, so calling any of them earlier
     * throws NullPointerException.
     */
    public static MainActivity app;
    public static SplashDialog mSplashDialog;
    /**
     * Request code for the network settings screen opened from checkApkUpdate; onActivityResult
     * does nothing with it.
     */
    public static final int AR_CHECK_UPDATE = 1;

    private static final int INSTALL_PACKAGES_REQUESTCODE = 101;
    private static final int GET_UNKNOWN_APP_SOURCES = 102;

    private static String TAG = "[MainActivity]";

    private boolean isCurrentRunningForeground = true;

    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    boolean isLoad = false;
    boolean isExit = false;

    public ExitDialog exitDialog;

    /**
     * Built in onCreate from the update_manifest_url resource plus "?rand=" and a random number in
     * [0,1), for example "...?rand=0.4127", so each launch asks for a different URL and HTTP
     * caches cannot return an old manifest.
     */
    private static String manifestJsonUrl;
    /**
     * Debounce flag for loadTTRewardVideoAd: true from the moment a reward video is shown until a
     * timer clears it.
     */
    private boolean stopWrongClick = false;

    /**
     * Time in milliseconds of the last splash ad request; written in onCreate and splashActivity,
     * read by showSplash.
     */
    private static long mLastADTime;

    /*主窗口初始化 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content view is set, and initEngine calls
        // setContentView, so the window setup has to stay ahead of initEngine or Android throws.
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both references are set before initEngine, so anything reached through them while the
        // engine starts already sees this activity.
        JSBridge.mMainActivity = this;
        app = this;

        initEngine();

        mSplashDialog = new SplashDialog(this);
        mSplashDialog.dismissSplash();

        //CommonJs
        CommonJs.getInstance().init(this);

        //更新参数
        manifestJsonUrl = getString(R.string.update_manifest_url)+"?rand="+Math.random();

        // 初始化XUpdate
        XUpdate.newBuild(this)
                .updateUrl(manifestJsonUrl)
                .update();

        // The ad managers are set up before splashCtrl runs; the native express manager also
        // receives the feed-list ad id from resources.
        TTBannerManager.getInstance().init(this);
        GDTUnifiedBannerManager.getInstance().init(this);
        TTRewardVideoManager.getInstance().init(this);
        TTInsertAdManager.getInstance().init(this);
        TTFullVideoManager.getInstance().init(this);
        TTNativeExpressManager.getInstance().init(this,app.getString(R.string.tt_ad_id_feedList));


        //上一次广告时间
        mLastADTime = System.currentTimeMillis();

        // Hides the navigation bar and keeps the screen on for as long as this window is visible.
        NavigationBarUtil.hideNavigationBar(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        splashCtrl();//显示闪屏

        //退出弹窗
        exitDialog = new ExitDialog(app);
        // The exit dialog is handed the feed-list ad id here, well before the back key first calls
        // showExitGameAlert.
        exitDialog.initNative(app,app.getString(R.string.tt_ad_id_feedList));

    }

    /**
     * Decides whether to show the splash ad now or to ask for privacy consent first. If the
     * privacy_switch resource is "false", consent is skipped. Otherwise the stored privacyAcrive
     * flag decides. When consent is still missing, only PrivacyActivity is started, and it
     * requests permissions itself after the user agrees.
     */
    public static void splashCtrl(){
        String ttSplashid =app.getString(R.string.tt_ad_id_splash);
        Log.d("[TTSplashActivity]","ttSplashid: "+ttSplashid);
        //隐私授权
        boolean authed = SharePrefUtil.getBooleanData(app,"privacyAcrive",false);
        String privacySwitch = app.getString(R.string.privacy_switch);
        Log.d(TAG,"privacySwitch: "+privacySwitch);
        // String.equals is case-sensitive, so a resource value of "False" takes the consent path.
        if(privacySwitch.equals("false")){
            splashActivity(ttSplashid);
            app.getPermissions();
        }else{
            if(authed){//已经授权
                splashActivity(ttSplashid);
                app.getPermissions();
            }else{

                privacyActivity();
                Log.d(TAG,"privacySwitch: privacyActivity");
            }
        }

    }

    /**
     * Posts the launch to the UI thread, so callers on other threads can use it.
     */
    public static void privacyActivity(){
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"隐私弹窗");
                Intent intent = new Intent(app, PrivacyActivity.class);
                app.startActivity(intent);
            }
        });

    }

    /**
     * The proxy and options are set before game_plugin_init so the engine sees them during init.
     * The engine view then becomes the whole content view. isLoad is set here once the engine is
     * loaded; while it is false, onPause, onResume and onDestroy skip the engine.
     */
    public void initEngine() {
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);	//设置代理
        mPlugin.game_plugin_set_option("localize","true");  //获取参数,这一句话是设置是否加载本地的游戏，还是从远处加载
        mPlugin.game_plugin_set_option("gameUrl","http://stand.alone.version/index.html"); //游戏地址

        mPlugin.game_plugin_init(3);

        View view = (View)mPlugin.game_plugin_get_view();
        setContentView(view);
        isLoad = true;
    }

    /**
     * 判断是否有网络
     *
     * @param context
     * @return
     */
    public boolean isOpenNetwork(Context context) {
        // When the config turns the network check off, the method reports a connection without
        // asking ConnectivityManager.
        boolean m_bCheckNetwork = config.GetInstance().m_bCheckNetwork; //是否检查网络
        if( ! m_bCheckNetwork ){ //不需要检查网络
            return true;
        }

        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active network counts only if it is both available and connected; no active network
        // yields false.
        if (connManager.getActiveNetworkInfo() != null
                && connManager.getActiveNetworkInfo().isAvailable()
                && connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * 打开设置网络界面
     * @param context
     * @param p_nType
     */
    public void settingNetwork(final Context context,int p_nType) {
        // 创建Builder
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系")
                .setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Build.VERSION.SDK is the API level as a string. Above 10 the public settings
                    // action is used; at 10 or below the settings component is named directly. A
                    // parse or launch failure is caught and only printed.
                    String sdkVersion = android.os.Build.VERSION.SDK;
                    Intent intent;
                    if (Integer.valueOf(sdkVersion) > 10) {
                        intent = new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS);
                    }else{
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity)context).startActivityForResult(intent, p_nType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity)context).finish();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 检查 APK 更新
     * @param context 上下文
     * @param ret 检查完成后的回调，值为1时可以进行下一步操作
     */
    public void checkApkUpdate(final Context context,final ValueCallback<Integer> ret) {
        if (!isOpenNetwork(context)) {
            settingNetwork(context, AR_CHECK_UPDATE);
            return;
        }

        String m_bHandleUpdateAPK = config.GetInstance().getProperty("IsHandleUpdateAPK", "0"); //处理安装的apk 包

        if( ! "0".equals(m_bHandleUpdateAPK) ){ //处理安装的apk包
            Log.e("0","==============Java流程 checkApkUpdate");
            new AutoUpdateAPK(context,new ValueCallback<Integer>() {
                public void onReceiveValue(Integer value) {
                    Log.e("", ">>>>>>>>>>>>>>>>>>");
                    ret.onReceiveValue(value);
                }
            });
        } else { //不需要处理安装的apk
            Log.e("0","==============Java流程 checkApkUpdate 不许要自己管理update");
            ret.onReceiveValue(1);
        }

    }

    /**
     * config.ini has to be loaded before the check, because checkApkUpdate reads the network flag
     * and IsHandleUpdateAPK from config. A result of 1 starts the engine; any other value finishes
     * the activity.
     */
    public void checkApkUpdate(final Context context) {

        // 读取资源目录下的config.ini文件
        InputStream in = getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(in);

        // 检查apk更新
        checkApkUpdate(context, new ValueCallback<Integer>() {
            public void onReceiveValue(Integer value) {
                if( value == 1 ){ //初始化游戏
                    initEngine();
                }
                else {
                    MainActivity.this.finish();
                }
            }
        });
    }

    /**
     * The engine is paused only after it has loaded; the analytics session is paused every time.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if( isLoad ){
            mPlugin.game_plugin_onPause();
        }
        MobclickAgent.onPause(this);
        Log.d(TAG,"onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if( isLoad ){
            mPlugin.game_plugin_onResume();
        }

        MobclickAgent.onResume(this);
        Log.d(TAG,"onResume");

    }

    @Override
    protected void onDestroy(){
        // System.exit(0) runs after the engine and ad managers are released, and it ends the whole
        // process, including any other activity in it.
        super.onDestroy();
        if( isLoad ){
            mPlugin.game_plugin_onDestory();
        }

        GDTUnifiedBannerManager.getInstance().onDestroy();
        TTNativeExpressManager.getInstance().onDestroy();
        System.exit(0);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Results from the network settings screen are ignored, so returning from it starts nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * mLastADTime is reset when the request is posted, not when the splash appears, so showSplash
     * measures from this call.
     */
    public static void splashActivity(String codeId){
        mLastADTime = System.currentTimeMillis();
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("[TTSplashActivity]","跳转闪屏页面");
                Intent intent = new Intent(app, TTSplashActivity.class);
                intent.putExtra("codeId",codeId);
                app.startActivity(intent);
            }
        });
    }

    /**
     * splash_time is parsed as milliseconds; a value that is not an integer throws
     * NumberFormatException. Example with splash_time "30000": a call 20000 ms after the last
     * splash only logs, while a call 31000 ms after it launches the splash and resets the clock.
     */
    public static void showSplash(){

        String codeId =app.getString(R.string.tt_ad_id_splash);
        int splashTime =Integer.parseInt(app.getString(R.string.splash_time));
        long now = System.currentTimeMillis()-mLastADTime;
        Log.d(TAG,"now = "+now+ " timeMax = "+splashTime);
        if((System.currentTimeMillis()-mLastADTime)>splashTime){
            splashActivity(codeId);
        }else{
            Log.d(TAG,"未够时间显示闪屏");
        }
    }


    //动态获取屏幕宽度（px）
    public static int getWidth(Activity p_activity)
    {
        Point outSize = new Point();
        p_activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        return outSize.x;
    }
    //动态获取屏幕高度（px）
    public static int getHeight(Activity p_activity)
    {
        int width = MainActivity.getWidth(p_activity);
        int resultHeight = Math.round(width/6.0f);
        return  resultHeight;
    }

    //屏幕的密度 分辨率  像素
    public static int px2dip(float px){
        float density=app.getResources().getDisplayMetrics().density;
        return (int)(px/density+0.5f);
    }

    /**
     * Same rounding as px2dip, but it takes a double and adds the 0.5 in double precision.
     */
    public static int px2dip2(double px){
        float density=app.getResources().getDisplayMetrics().density;
        return (int)(px/density+0.5);
    }

    /**
     * 加载视频广告
     */
    public static void loadTTRewardVideoAd(String parameter) {

        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                app.stopWrongClick = false;
                timer.cancel(); // 结束计时线程
            }
        };
        timer.schedule(task, 3000); // 延时3000ms
        if (!app.stopWrongClick){
            TTRewardVideoManager.getInstance().show();
            app.stopWrongClick = true;
            Log.d(TAG,"on loadTTReward video ad");
        }else{
            Log.d(TAG,"stop wrong click");
        }

    }

    /**
     * 加载自渲染广告
     */
    private static void loadListAd(){
        TTListAdManager.getInstance().show(app);
    }



    /***
     * 加载全屏广告
     */
    public static void showFullVideo(String parameter) {

        Log.d("[MainActivity]","showFullVideo");
        TTFullVideoManager.getInstance().show();
    }

    /**
     * 加载插屏广告
     */
    public static void loadInsertAd(String parameter) {
        TTInsertAdManager.getInstance().show();
    }

    /**
     * 加载banner广告
     */
    public static void loadBanner(String parameter) {
        Log.d(TAG,"loadBanner");
        TTBannerManager.getInstance().show();
    }

    public static void closeBanner(String parameter) {
        TTBannerManager.getInstance().closeBanner();
    }

    //自渲染
    public static void TTNativeShow(final String _top) {
        Log.d(TAG,"TTNativeShow="+_top);

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("[TTNativeExpress]","自渲染加载");
                ViewGroup container=app.findViewById(android.R.id.content);
                TTNativeExpressManager.getInstance().show(_top, container);
            }
        });
    }

    public static void TTNativeClose(String parameter) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("[TTNativeExpress]","自渲染加载");
                TTNativeExpressManager.getInstance().close();
            }
        });
    }

    /**
     * gdt
     */
     public static void showGdtSplash(String appId, String posId) {


         app.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 Intent intent = new Intent(app, GDTSplashActivity.class);
                 intent.putExtra("appId",appId);
                 intent.putExtra("posId",posId);
                 app.startActivity(intent);
             }
         });


    }

    /**
     * The ids are read on the caller's thread and captured by the runnable, which shows the reward
     * video on the UI thread.
     */
    public static void showGdtRewardVideo(String parameter) {
        String appId = app.getString(R.string.gdt_ad_appid);
        String posId = app.getString(R.string.gdt_ad_id_rewardVideo);
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GDTRewardVideoManager.getInstance().show(app,appId,posId);
            }
        });
    }

    public static void showGdtUnifiedBanner(String parameter) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GDTUnifiedBannerManager.getInstance().show();
            }
        });
    }
    public static void closeGdtUnifiedBanner(String parameter) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GDTUnifiedBannerManager.getInstance().close();
            }
        });
    }

    public static void showGdtInsertAd(String parameter) {

        // Interstitial ids come from resources; the show call runs on the UI thread with a fixed
        // "1" as its last argument.
        String appId = app.getString(R.string.gdt_ad_appid);
        String posId = app.getString(R.string.gdt_ad_id_interstitial);
        Log.d("[AppAcitity]","showGdtInsertAd: "+appId+","+posId);
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GDTInsertAdManager.getInstance().show(app,appId,posId,"1");
            }
        });
    }

    public static void closeGdtInsertAd(String parameter) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GDTInsertAdManager.getInstance().close();
            }
        });
    }



    /**
     * Checks the running processes for one named like this app's process whose importance is
     * IMPORTANCE_FOREGROUND.
     */
    private boolean isRunningForeground(){
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationInfo().processName;
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess: list){
            if(appProcess.importance== ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)){
                return true;
            }
        }
        return false;
    }

    /**
     * Only the back key's ACTION_DOWN is intercepted. It opens the exit dialog and returns false
     * without calling super, so the default back handling never sees that press. The matching
     * key-up still goes to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Log.d(TAG, "onExit");
                showExitGameAlert();
				return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }




    private void showExitGameAlert() {
        Log.d(TAG,"showExitGameAlert");
        exitDialog.show();
    }

	/**
	 * RxPermissions emits true only when all three permissions are granted. Both branches call
	 * CommonJs.devActive, so it runs whatever the user decides.
	 */
	private void getPermissions() {
        new RxPermissions(MainActivity.this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                         Manifest.permission.READ_PHONE_STATE,
                         Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted ->
                {
                    if (granted) {
                        try{
                            CommonJs.devActive();
                        }catch (UnsupportedEncodingException e){
                            e.printStackTrace();
                        }
                    } else {
                        try{
                            CommonJs.devActive();
                        }catch (UnsupportedEncodingException e){
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Vibrates for 30 ms, requested from the UI thread.
     */
    public static void vibrateShort(String parameter){
        MainActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
            }
        });

    }

    /**
     * drlevel must be a decimal integer string, or parseInt throws NumberFormatException on the
     * caller's thread.
     */
    public static void reportHongbaoEvent(String drlevel, String ext, String mf) {
        Log.d(TAG,"reportLevelEvent drlevel = "+drlevel +" ext = "+ext);
        ReportEvent.reportHongbao(Integer.parseInt(drlevel),ext,mf);
    }

    /**
     * Both eid and lv are parsed with parseInt, so either one being non-numeric throws before
     * anything is reported.
     */
    public static void reportLevelEvent(String eid, String lv) {
        Log.d(TAG,"reportLevelEvent eid = "+eid +" lv = "+lv);
        ReportEvent.reportUpdata(Integer.parseInt(eid),Integer.parseInt(lv));
    }



}
