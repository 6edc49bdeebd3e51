/*
 * Loads webLink into the layout's WebView once, in onCreate, so webLink must hold its final value
 * before then; later changes are not reloaded.
 */
package com.bp.xx.web

import android.os.Bundle
import android.webkit.WebView

import com.bp.xx.common.base.ImmersiveActivity

class WebActivity : ImmersiveActivity() {

    @JvmField
    var webLink: String = "https://www.bing.com"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        findViewById<WebView>(R.id.webView).loadUrl(webLink)
    }
}
