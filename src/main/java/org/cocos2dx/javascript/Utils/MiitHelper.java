/*
 * getDeviceIds starts the OAID library with this object as its listener. When the library reports
 * support and gives a supplier, OnSupport stores the OAID in the static oaid field and passes it
 * to the optional listener. Without support nothing is stored, so oaid keeps its earlier value,
 * which is null at first.
 */
package org.cocos2dx.javascript.Utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Asks the OAID library for the device's anonymous id and keeps it in oaid for CommonJs.
 */
public class MiitHelper implements IIdentifierListener {
    public static String oaid;
    private final AppIdsUpdater mListener;

    public interface AppIdsUpdater {
        void onIdsAvailable(String oaid);
    }

    public MiitHelper(AppIdsUpdater listener) {
        mListener = listener;
    }

    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        Log.d("[MiitHelper]", "InitSdk: " + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (!isSupport || supplier == null) {
            return;
        }
        oaid = supplier.getOAID();
        if (mListener != null) {
            mListener.onIdsAvailable(oaid);
        }
    }
}
