package org.cocos2dx.javascript.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device identifiers sent to the scripts and with the device activation.
 */
public class DevInfoUtil {

    /**
     * The first slot's IMEI. When it cannot be read (the phone-state permission was refused or the
     * system withholds it), this install's device code stands in, and imeiIsTrue records which.
     */
    public static String getIMEI(Context context) {
        String imei = readImei(context, 0);
        SharePrefUtil.putBooleanData(context, "imeiIsTrue", imei != null);
        return imei != null ? imei : getLocalDev(context);
    }

    /** The second slot's IMEI, or "" when it cannot be read. */
    public static String getIMEI_2(Context context) {
        String imei = readImei(context, 1);
        return imei != null ? imei : "";
    }

    private static String readImei(Context context, int slot) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getImei(slot);
            return TextUtils.isEmpty(imei) ? null : imei;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The Wi-Fi MAC address, or "" when there is none. */
    public static String getMac(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /** This install's own device code, made once and kept. */
    public static String getLocalDev(Context context) {
        String dev = SharePrefUtil.getStringData(context, "localDev", null);
        if (dev == null) {
            dev = UUID.randomUUID().toString().replace("-", "");
            SharePrefUtil.putStringData(context, "localDev", dev);
        }
        return dev;
    }
}
