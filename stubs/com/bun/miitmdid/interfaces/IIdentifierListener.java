// Stand-in for the OAID library's answer callback (a device-identifier service: see README).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
