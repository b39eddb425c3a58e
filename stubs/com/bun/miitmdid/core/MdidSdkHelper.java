// Stand-in for the OAID library (a device-identifier service: see README). Once JLibrary is loaded
// it answers with this device's anonymous id, made once and kept; before that it is unsupported.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_ERROR_NOT_LOADED = 1008611;

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        if (JLibrary.context == null) {
            listener.OnSupport(false, null);
            return INIT_ERROR_NOT_LOADED;
        }
        SharedPreferences store = context.getSharedPreferences("msa_oaid", Context.MODE_PRIVATE);
        String oaid = store.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            store.edit().putString("oaid", oaid).apply();
        }
        listener.OnSupport(true, new IdSupplier(oaid));
        return 0;
    }
}
