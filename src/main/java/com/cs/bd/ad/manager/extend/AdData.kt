package com.cs.bd.ad.manager.extend

import android.content.Context
import adrequest.AdRequest
import app.gate.AdGate
import h2.AdItemBean

/**
 * A loaded ad ready to show: the SDK's ad object, its show style and the gateway request it
 * answers. Its show and click are reported to the gateway.
 */
abstract class AdData(
    val adObj: Any?,
    val adStyle: Int,
    val controlInfo: AdRequest?,
    val adSourceAdWrapper: AdItemBean,
) {
    fun uploadShow(context: Context) {
        AdGate.reportShow(context, controlInfo, adSourceAdWrapper, null)
    }

    fun uploadClick(context: Context) {
        AdGate.reportClick(context, controlInfo, adSourceAdWrapper, null)
    }
}
