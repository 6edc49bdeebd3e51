// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor aar not served on Maven Central).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
