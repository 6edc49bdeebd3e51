/*
 * Shares the ability config and a compliance LiveData flag, false until onCompliant sets it.
 */
package com.bp.xx.business.ad.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bp.xx.business.ad.common.ConfigAbility
import com.bp.xx.business.ad.util.AdHandler

object AdCoreSetting {
    var ability = ConfigAbility()

    private val sComplianceLD = MutableLiveData(false)

    val complianceObservable: LiveData<Boolean> = sComplianceLD


    /**
     * LiveData.setValue is main-thread only, hence the AdHandler call.
     */
    fun onCompliant() {
        AdHandler.runOnMainThread {
            sComplianceLD.value = true
        }
    }

}
