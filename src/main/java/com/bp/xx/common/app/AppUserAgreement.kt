/*
 * Keeps whether the user accepted the agreement in StoreUtils and reports the acceptance through
 * userAgreementStateLD.
 */
package com.bp.xx.common.app

import android.app.Activity
import android.os.Looper
import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bp.xx.framework.utils.StoreUtils

object AppUserAgreement {

    private const val KeyUserAgreement = "key_is_user_agreement_agree"

    /**
     * Exposed as read-only, and only acceptUserAgreement writes to it, always with true.
     */
    val userAgreementStateLD: LiveData<Boolean> = MutableLiveData()

    fun showUserAgreement(activity: Activity) {
    }

    fun showPrivacyPolicy(activity: Activity) {
    }

    val isUserAgreementAccepted: Boolean get() {
        return StoreUtils.instance.getBoolean(KeyUserAgreement, false)
    }

    @UiThread
    fun acceptUserAgreement() {
        val isAccepted = isUserAgreementAccepted
        // Returning early means repeated calls neither rewrite the store nor emit again.
        if (isAccepted) return
        StoreUtils.instance.putBoolean(KeyUserAgreement, true)
        // On the main thread the value is set directly; from other threads postValue is used,
        // because setValue is allowed only on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            (userAgreementStateLD as MutableLiveData<Boolean>).value = true
        } else {
            (userAgreementStateLD as MutableLiveData<Boolean>).postValue(true)
        }
    }
}
