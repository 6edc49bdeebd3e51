/*
 * Holds one loaded ad for a module: its AdData, the AdRequest it came from, an interaction
 * listener, a shown flag, a loading LiveData and a lazily created map of extras. Expiry counts
 * from construction, not from when adData is set. AdInteractionListenerAdapter implements every
 * callback by only logging its name, so subclasses override just the callbacks they need.
 */
package com.cs.bd.ad.manager.extend

import androidx.lifecycle.MutableLiveData

import adrequest.AdRequest

import com.cs.bd.commerce.util.LogUtil

import java.util.HashMap

class AdBean(var moduleId: Int) {

    companion object {
        private const val TAG = "AdBean"

        /**
         * 1000 * 60 * 60 = 3,600,000 ms. Because isOutDate uses >=, a bean exactly 3,600,000 ms
         * old already counts as expired.
         */
        private const val VALID_DATE = 1000 * 60 * 60L
    }

    /**
     * Null until the first putExtra, so optExtra returns null both for a missing key and when no
     * extra was ever put.
     */
    private var extra: HashMap<String, Any>? = null

    private var isShown = false

    private val createTime = System.currentTimeMillis()

    private var adData: AdData? = null
    private var moduleDataItemBean: AdRequest? = null
    private var interactionListener: AdInteractionListener? = null

    /**
     * Starts as false. isLoading returns this same instance, so any caller can change the value
     * that every observer sees.
     */
    private val isLoading = MutableLiveData(false)

    fun optExtra(key: String): Any? {
        return extra?.get(key)
    }

    /**
     * 设置展示额外信息
     */
    fun putExtra(key: String, value: Any) {
        if (extra == null) {
            extra = HashMap()
        }
        // Putting an existing key replaces its earlier value.
        extra!![key] = value
    }

    fun getAdData(): AdData? {
        return adData
    }

    fun setAdData(adData: AdData?) {
        this.adData = adData
    }

    fun getInteractionListener(): AdInteractionListener? {
        return interactionListener
    }

    fun setInteractionListener(interactionListener: AdInteractionListener?) {
        this.interactionListener = interactionListener
    }

    fun getModuleDataItemBean(): AdRequest? {
        return moduleDataItemBean
    }

    fun setModuleDataItemBean(moduleDataItemBean: AdRequest?) {
        this.moduleDataItemBean = moduleDataItemBean
    }

    fun isShown(): Boolean {
        return isShown
    }

    fun setShown(isShown: Boolean) {
        this.isShown = isShown
    }

    /**
     * 是否过期,创建超过1小时则过期
     */
    fun isOutDate(): Boolean {
        return System.currentTimeMillis() - createTime >= VALID_DATE
    }

    fun isLoading(): MutableLiveData<Boolean> {
        return isLoading
    }

    /**
     * 广告交互回调
     */
    interface AdInteractionListener {

        /**
         * 广告展示失败回调
         */
        fun onAdShowFail(adBean: AdBean)

        /**
         * 广告展示成功回调
         */
        fun onAdShowed(adBean: AdBean)

        /**
         * 广告播放完毕回调
         */
        fun onVideoPlayFinished(adBean: AdBean)

        /**
         * 广告关闭回调
         */
        fun onAdClosed(adBean: AdBean)

        /**
         * 广告开始播放回调
         */
        fun onVideoPlayStarted(adBean: AdBean)

        /**
         * 广告点击回调
         */
        fun onAdClicked(adBean: AdBean)

        /**
         * 奖励验证回调
         */
        fun onRewardVerify(adBean: AdBean, isVerified: Boolean)

    }

    /**
     * Open so callers can subclass it and override only some callbacks; each default just logs
     * through LogUtil.d with the tag "AdBean".
     */
    open class AdInteractionListenerAdapter : AdInteractionListener {

        override fun onAdShowFail(adBean: AdBean) {
            LogUtil.d(TAG, "onAdShowFail")
        }

        override fun onAdShowed(adBean: AdBean) {
            LogUtil.d(TAG, "onAdShowed")
        }

        override fun onVideoPlayFinished(adBean: AdBean) {
            LogUtil.d(TAG, "onVideoPlayFinished")
        }

        override fun onAdClosed(adBean: AdBean) {
            LogUtil.d(TAG, "onAdClosed")
        }

        override fun onVideoPlayStarted(adBean: AdBean) {
            LogUtil.d(TAG, "onVideoPlayStarted")
        }

        override fun onAdClicked(adBean: AdBean) {
            LogUtil.d(TAG, "onAdClicked")
        }

        override fun onRewardVerify(adBean: AdBean, isVerified: Boolean) {
            LogUtil.d(TAG, "onRewardVerify: ${isVerified}")
        }

    }
}
