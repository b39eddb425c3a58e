// Stand-in for the OAID library's loader (a device-identifier service: see README).
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context context;

    public static void InitEntry(Context base) {
        context = base;
    }
}
