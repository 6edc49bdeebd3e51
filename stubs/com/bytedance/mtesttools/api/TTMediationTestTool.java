package com.bytedance.mtesttools.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Stand-in for the GroMore mediation test tools (com.bytedance.mtesttools, vendor repository only;
 * not rebuilt). launchTestTools opens the stand-in's test screen, {@link TTMediationTestToolActivity}.
 */
public final class TTMediationTestTool {
    public interface ImageCallBack {
    }

    private TTMediationTestTool() {
    }

    public static void launchTestTools(Context context, ImageCallBack callBack) {
        Intent intent = new Intent(context, TTMediationTestToolActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
