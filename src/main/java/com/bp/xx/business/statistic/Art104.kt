/*
 * Turns named event fields into a 104-protocol payload and passes it, with the application
 * context, to Statistic104Uploader.upload. Every field is logged before the payload is built.
 */
package com.bp.xx.business.statistic

import com.bp.xx.business.statistic.base.Statistic104Uploader
import com.bp.xx.common.app.AppConfig
import com.bp.xx.framework.utils.LogUtils

class Art104 : Statistic104Uploader() {

    companion object {

        @JvmStatic
        fun post104(
            operationCode: String,
            staticObject: String? = null,
            entrance: String? = null,
            tabCategory: String? = null,
            position: String? = null,
            associatedObj: String? = null,
            advertId: String? = null,
            remark: String? = null,
            operationResult: String? = null,
            orderType: String? = null
        ) {
            LogUtils.d(
                "[CommonStatisticUploader]-104",
                "operationCode: $operationCode || statisticObject: $staticObject || operationResult: $operationResult || entrance: $entrance || tabCategory: $tabCategory || position: $position || associationObject: $associatedObj || remark: $remark || orderType: $orderType"
            )

            // The function id is fixed at 10664. operationCode becomes the event value,
            // staticObject the event name, entrance through remark fill extra1 to extra6 in order,
            // and operationResult goes to the page id.
            Statistic104Uploader.upload(
                AppConfig.application, Statistic104Uploader.Statistic104Payload()
                    .setFunId(10664)
                    .setEventValue(operationCode)
                    .setEventName(staticObject)
                    .setExtra1(entrance)
                    .setExtra2(tabCategory)
                    .setExtra3(position)
                    .setExtra4(associatedObj)
                    .setExtra5(advertId)
                    .setExtra6(remark)
                    .setPageId(operationResult)
            )
        }
    }
}
