/*
 * Builds a 103-protocol payload from named event fields and passes it, with the application
 * context, to Statistic103Uploader.upload after logging the fields.
 */
package com.bp.xx.business.statistic.deprecate

import com.bp.xx.business.statistic.base.Statistic103Uploader
import com.bp.xx.common.app.AppConfig
import com.bp.xx.framework.utils.LogUtils

object Art103 : Statistic103Uploader() {

    /**
     * Declared on an object, so Java callers go through Art103.INSTANCE and must supply every
     * argument.
     */
    fun post103(
        operationCode: String,
        staticObject: String? = null,
        entrance: String? = null,
        tabCategory: String? = null,
        position:

        String? = null,
        associatedObj: String? = null,

        advertId: String? = null,
        remark: String? = null
    ) {
        LogUtils.d(
            "[CommonStatisticUploader]-103",
            "operationCode: $operationCode || statisticObject: $staticObject || entrance: $entrance || tabCategory: $tabCategory || position: $position || associationObject: $associatedObj || remark: $remark"
        )
        // The function id is fixed at -1. The fields map as in a 104 post: operationCode becomes
        // the event value, staticObject the event name, and entrance through remark fill extra1 to
        // extra6. No page id is set.
        Statistic103Uploader.upload(
            AppConfig.application, Statistic103Uploader.Statistic103Payload()
                .setFunId(-1)
                .setEventValue(operationCode)
                .setEventName(staticObject)
                .setExtra1(entrance)
                .setExtra2(tabCategory)
                .setExtra3(position)
                .setExtra4(associatedObj)
                .setExtra5(advertId)
                .setExtra6(remark)
        )
    }
}
