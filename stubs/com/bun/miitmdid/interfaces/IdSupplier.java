// Stand-in for the OAID library's id holder (a device-identifier service: see README).
package com.bun.miitmdid.interfaces;

public class IdSupplier {
    private final String oaid;

    public IdSupplier(String oaid) {
        this.oaid = oaid;
    }

    public String getOAID() {
        return oaid;
    }
}
