/*
 * Bridges the game's JavaScript layer to Android. A lazily created singleton holds the Context
 * passed to init, and static methods read it to gather configuration strings, device identifiers
 * and network state. getConfig and getSystemInfo pack their values into a map, serialize it with
 * Gson and pass the JSON back to script by evaluating adMgr.responseFromNative with the caller's
 * callback name. getNetworkType sorts the connection into the NETWORK_* codes, which getSystemInfo
 * and devActive both reuse; devActive turns the same data into a query string for one GET request.
 * Each method that reaches mainActive needs init to have run first, or it dereferences null.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.dsfy.yx.dxqjz.gf.R;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import demo.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import layaair.game.browser.ConchJNI;

import org.cocos2dx.javascript.Utils.DevInfoUtil;
import org.cocos2dx.javascript.Utils.HttpUtil;
import org.cocos2dx.javascript.Utils.MiitHelper;
import org.cocos2dx.javascript.Utils.SharePrefUtil;

public class CommonJs {

    /**
     * Context stored by init and read by the static helpers through getInstance(); it stays null
     * until init runs.
     */
    private Context mainActive = null;
    /**
     * Connection codes returned by getNetworkType and sent to script as networkType;
     * NETWORK_MOBILE is used for a cellular type not matched to 2G, 3G or 4G.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_MOBILE = 5;

    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static CommonJs mInstace;
    public static CommonJs app;

    public Context getContext() {
        return mainActive;
    }

    public static CommonJs getInstance() {
        if (mInstace == null) {
            mInstace = new CommonJs();
        }
        return mInstace;
    }

    /**
     * Stores the context that later static calls use, so it must be called before any of them that
     * read mainActive.
     */
    public void init(Context activity) {
        mainActive = activity;
        Log.d("[commonjs]", "init");
    }

    /**
     * The view is accepted but not stored, and the call has no effect.
     */
    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
    }

    /**
     * Reports a named custom event to the analytics agent using the stored context; a null id is
     * only logged and nothing is sent.
     */
    public static void sendEvent(String eventid) {
        if (eventid != null) {
            MobclickAgent.onEvent(getInstance().mainActive, eventid);
            Log.d("[sendEvent]", "eventid=" + eventid);
        } else {
            Log.d("[sendEvent]", "eventid is null");
        }
    }

    /**
     * Reads six string resources into a map together with the fixed sdkVersion 1.1 and
     * reviewVersion 1, serializes the map with Gson and evaluates a script call with the JSON. The
     * result therefore reaches JavaScript through the named callback, not as a return value.
     */
    public static void getConfig(String callbackName) {
        String refer_id = getInstance().mainActive.getString(R.string.refer_id);
        String media_name = getInstance().mainActive.getString(R.string.media_name);
        String platform_name = getInstance().mainActive.getString(R.string.platform);
        String pkg_name = getInstance().mainActive.getString(R.string.pkg_name);
        String gamename = getInstance().mainActive.getString(R.string.app_name);
        String gamekey = getInstance().mainActive.getString(R.string.game_key);
        Map<String,Object> counts = new HashMap<String, Object>();
        counts.put("refer",refer_id);
        counts.put("media",media_name);
        counts.put("platform",platform_name);
        counts.put("sdkVersion","1.1");
        counts.put("reviewVersion","1");
        counts.put("pkgName",pkg_name);
        counts.put("gname",gamename);
        counts.put("gameKey",gamekey);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(counts);
        Log.d("[getConfig]","callbackName: " + callbackName);
        Log.d("[getConfig]","getConfig: " + jsonStr);
        // A null name would be concatenated as the text null, so it is replaced with the empty
        // string before the script call is built.
        if (callbackName == null){
            callbackName = "";
        }

        // Produces a call of the form adMgr.responseFromNative('cb','{...}') and runs it in the
        // script engine.
        ConchJNI.RunJS("adMgr.responseFromNative('" + callbackName + "','" + jsonStr + "');");
    }

    /**
     * Asks TelephonyManager for the SIM operator name; getSystemInfo sends this value as
     * networkOperatorType.
     */
    public static String getOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager) getInstance().mainActive.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = telephonyManager.getSimOperatorName();//获取运营商名称
        return operatorName;
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, 32
     * characters long. Null or empty input returns the empty string, and so does a missing MD5
     * provider.
     */
    public static String md5(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] bytes = md5.digest(s.getBytes());
                String result = "";

                for (byte b : bytes) {
                    // b & 255 maps the signed byte to 0..255, so byte -1 gives ff rather than
                    // ffffffff. A single digit such as a, from byte 10, is padded to 0a so that
                    // each byte takes two characters.
                    String temp = Integer.toHexString(b & 255);
                    if (temp.length() == 1) {
                        temp = "0" + temp;
                    }
                    result = result + temp;
                }
                return result;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Collects the IMEI slots, MAC, OAID, device code, build fields, the network code and the
     * operator name into a map, then returns it to script as JSON by the same callback route as
     * getConfig.
     */
    public static void getSystemInfo(String callbackName) {
        String imei = DevInfoUtil.getIMEI(getInstance().mainActive);
        String imei2 = DevInfoUtil.getIMEI_2(getInstance().mainActive);
        String mac = DevInfoUtil.getMac(getInstance().mainActive);
        // Read from shared preferences; when nothing has been stored it defaults to true.
        boolean imeiIsTrue = SharePrefUtil.getBooleanData(getInstance().mainActive, "imeiIsTrue", true);
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        String version = android.os.Build.VERSION.RELEASE;
        String dev = DevInfoUtil.getLocalDev(getInstance().mainActive);
        // Taken from a static field on MiitHelper rather than requested here, so it holds whatever
        // that helper last stored.
        String oaid = MiitHelper.oaid;
        int networkType = getNetworkType();
        String operator_name = getOperatorName();

        Map<String, Object> counts = new HashMap<String, Object>();
        counts.put("imei", imei);
        counts.put("imei2", imei2);
        counts.put("mac", mac);
        counts.put("imeiIsTrue", imeiIsTrue);
        counts.put("brand", brand);
        counts.put("model", model);
        counts.put("osv", version);
        counts.put("dev", dev);
        counts.put("networkType", networkType);
        counts.put("networkOperatorType", operator_name);
        counts.put("oaid", oaid);

        Log.i("[device]", "brand: " + brand);
        Log.i("[device]", "MODEL: " + model);
        Log.i("[device]", "brand: " + version);
        Log.i("[device]", "getNetworkType: " + networkType);
        Log.i("[device]", "getOperatorName: " + operator_name);
        Log.i("[device]", "oaid: " + oaid);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(counts);
        if (callbackName == null){
            callbackName = "";
        }
        Log.d("[getSystemInfo]","getSystemInfo: " + jsonStr);
        ConchJNI.RunJS("adMgr.responseFromNative('" + callbackName + "','" + jsonStr + "');");
    }

    /**
     * Same device code that getSystemInfo sends as dev and devActive sends as dev.
     */
    public static String getDevCode() {
        return DevInfoUtil.getLocalDev(getInstance().mainActive);
    }

    public static String getReferid() {
        return getInstance().mainActive.getString(R.string.refer_id);
    }

    /**
     * Returns NETWORK_NONE when there is no connectivity service or no available active network.
     * It returns NETWORK_WIFI when Wi-Fi is connected or connecting; otherwise it maps the
     * telephony network type to a generation.
     */
    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) getInstance().mainActive.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NETWORK_NONE;
        } else {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                // Wi-Fi is checked before the active network's type is looked at, so a Wi-Fi link
                // that is connected or connecting gives NETWORK_WIFI even when mobile data is also
                // up.
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiInfo != null) {
                    NetworkInfo.State state = wifiInfo.getState();
                    if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                        return NETWORK_WIFI;
                    }
                }

                // Reached only when Wi-Fi is neither connected nor connecting. For example, LTE
                // returns NETWORK_4G, HSPA returns NETWORK_3G and EDGE returns NETWORK_2G.
                TelephonyManager telephonyManager = (TelephonyManager) getInstance().mainActive.getSystemService(Context.TELEPHONY_SERVICE);
                int networkType = telephonyManager.getNetworkType();
                // Cases are grouped by generation. Any type not listed, including
                // NETWORK_TYPE_UNKNOWN, falls to NETWORK_MOBILE.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NETWORK_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return NETWORK_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NETWORK_4G;
                    default:
                        return NETWORK_MOBILE;
                }
            } else {
                return NETWORK_NONE;
            }
        }
    }

    /**
     * Returns true only when an active network exists, reports isConnected and has the state
     * CONNECTED. A missing connectivity service gives false.
     */
    public static boolean isNetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts Wi-Fi and Ethernet as a wired or Wi-Fi link. Any other active type,
     * or no active network, gives false.
     */
    public static synchronized boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            } else {
                int nType = networkInfo.getType();
                if (nType != ConnectivityManager.TYPE_WIFI && nType != ConnectivityManager.TYPE_ETHERNET) {
                    return false;
                } else {
                    // An active Wi-Fi or Ethernet network that is still connecting returns false
                    // here.
                    return networkInfo.isConnected();
                }
            }
        }
    }

    /**
     * Lets script write to the debug log; a null message is logged as the literal text null.
     */
    public static void onLog(String msg) {
        if (msg == null) {
            msg = "null";
        }
        Log.d("[onLog]", "onLog: " + msg);
    }

    /**
     * Builds an activation URL of 18 query parameters from resources, device identifiers, screen
     * size and network type, and sends it with HttpUtil.get unless there is no network. Success
     * and failure are only logged. It reads the window manager from MainActivity.app, so that
     * activity must exist. URLEncoder declares UnsupportedEncodingException, although UTF-8 is a
     * charset every Java platform provides.
     */
    public static void devActive() throws UnsupportedEncodingException {
        WindowManager wm = MainActivity.app.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        Log.d("[devActive]", "设备登录开始");
        // NETWORK_MOBILE matches none of the branches below, so in that case the value stays
        // unknow.
        String networkType = "unknow";
        int nwk = CommonJs.getNetworkType();
        if (nwk == NETWORK_NONE) {
            networkType = "no_network";
        } else if (nwk == NETWORK_WIFI) {
            networkType = "wifi";
        } else if (nwk == NETWORK_2G) {
            networkType = "2G";
        } else if (nwk == NETWORK_3G) {
            networkType = "3G";
        } else if (nwk == NETWORK_4G) {
            networkType = "4G";
        }

        // Only the app name, brand, model and OS release pass through URLEncoder; the other values
        // are appended as they are.
        String sparam1 = "refer=" + CommonJs.getInstance().mainActive.getString(R.string.refer_id);
        String sparam2 = "dev=" + DevInfoUtil.getLocalDev(CommonJs.getInstance().mainActive);
        String sparam3 = "oaid=" + MiitHelper.oaid;
        String sparam4 = "imei=" + DevInfoUtil.getIMEI(CommonJs.getInstance().mainActive);
        String sparam5 = "imei2=" + DevInfoUtil.getIMEI_2(CommonJs.getInstance().mainActive);
        String sparam6 = "mac=" + DevInfoUtil.getMac(CommonJs.getInstance().mainActive);
        String sparam7 = "os=2";
        String sparam8 = "gname=" + URLEncoder.encode(CommonJs.getInstance().mainActive.getString(R.string.app_name),"UTF-8");
        String sparam9 = "dpgn=" + CommonJs.getInstance().mainActive.getString(R.string.pkg_name);
        String sparam10 = "brand=" + URLEncoder.encode(android.os.Build.BRAND,"UTF-8");
        String sparam11 = "mode=" + URLEncoder.encode(android.os.Build.MODEL,"UTF-8");
        String sparam12 = "sver=1.1";
        // Width and height in pixels come from the default display metrics filled above.
        String sparam13 = "wpi=" + outMetrics.widthPixels;
        String sparam14 = "hpi=" + outMetrics.heightPixels;
        String sparam15 = "osver=" + URLEncoder.encode(android.os.Build.VERSION.RELEASE,"UTF-8");
        String sparam16 = "pver=" + 1;
        String sparam17 = "nwk=" + networkType;
        // A random double scaled to the range 0..1000000, such as 123456.789, is turned into text
        // and hashed to 32 hex characters, so the token changes on each call.
        String sparam18 = "token=" + md5(Math.random() * 1000000 + "");

        String url = "https://activation.example/Active/common?" + sparam1 + "&" + sparam2 + "&" +
                sparam3 + "&" + sparam4 + "&" + sparam5 + "&" + sparam6 + "&" + sparam7 + "&" +
                sparam8 + "&" + sparam9 + "&" + sparam10 + "&" + sparam11 + "&" + sparam12 + "&" +
                sparam13 + "&" + sparam14 + "&" + sparam15 + "&" + sparam16 + "&" + sparam17 + "&" + sparam18;
        Log.d("[devActive]", "url = " + url);

        // The URL is built and logged even when there is no network; only the request itself is
        // skipped.
        if (nwk == NETWORK_NONE) {
            Log.d("[devActive]", "设备无网络,无法激活");
        } else {
            HttpUtil.get(url, new HttpUtil.Callback() {
                @Override
                public void onSuccess(String result) {
                    Log.d("[devActive]", "设备激活成功 result: " + result);
                }

                @Override
                public void onFaileure(int code, Exception e) {
                    Log.d("[devActive]", "设备激活失败");
                }
            });
        }

    }


}
