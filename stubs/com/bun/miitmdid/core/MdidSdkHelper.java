// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor aar not served on Maven Central).
// The device's OAID service is the system property "msa.oaid": when it is set the id is delivered
// to the listener on a worker thread (InitSdk answers "result delayed"), otherwise InitSdk answers
// "device not supported" as the SDK does on a device without the service.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_INFO_RESULT_DELAY = 1008614;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = System.getProperty("msa.oaid");
        if (oaid == null || oaid.isEmpty()) {
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        new Thread(() -> listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        })).start();
        return INIT_INFO_RESULT_DELAY;
    }
}
