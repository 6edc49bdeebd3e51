/*
 * Base type for eCPM rules run on each ad show. Equality and hashing use only the runtime class
 * and logicName, so two instances of the same subclass with the same name compare equal.
 */
package com.bp.xx.business.ecpm.logic

import app.request.RequestState

abstract class AdEcpmLogic(private val logicName: String) {
    // onAdShow 里返回true就表示关闭执行逻辑
    abstract fun onAdShow(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?, ecpm: Float): Boolean

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdEcpmLogic

        return logicName == other.logicName
    }

    override fun hashCode(): Int {
        return logicName.hashCode()
    }
}
