package util;

import android.content.Context;

import com.cs.bd.prinerel.InitParam;
import com.cs.bd.prinerel.PrineRelImpl;

/**
 * The attribution SDK's product config, taken from the InitParam the app passed to init: the
 * product key and sign key are its sdk key/value, the feature id its type.
 */
public final class ProductConfig {
    private static ProductConfig sInstance;
    private final Context context;

    private ProductConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ProductConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProductConfig(context);
        }
        return sInstance;
    }

    private InitParam param() {
        return PrineRelImpl.getInstance().getParam();
    }

    /** Whether the IPv6 lookup before tracking is on. */
    public boolean isEnabled() {
        return true;
    }

    public String getProdKey() {
        InitParam param = param();
        return param == null || param.getSdk() == null ? "" : param.getSdk().key;
    }

    public String getSignKey() {
        InitParam param = param();
        return param == null || param.getSdk() == null ? "" : param.getSdk().value;
    }

    public int getFeatureId() {
        InitParam param = param();
        return param == null ? 0 : param.getType();
    }

    /** The product uses the SDK's own domains. */
    public boolean isCustomDomain() {
        return false;
    }

    public boolean isIpAddress() {
        return false;
    }

    public String getProtocol() {
        return "http";
    }

    public String getDomain() {
        return "";
    }
}
