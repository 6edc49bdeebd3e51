package com.bytedance.mtesttools.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Stand-in for the GroMore mediation test tools' screen (not rebuilt): shows whether the SDK started.
 */
public class TTMediationTestToolActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("GroMore test tools (stand-in)\nSDK started: " + TTAdSdk.isSdkReady());
        setContentView(text);
    }
}
