/*
 * Keeps the buy-channel user record for the app and wraps the PrineRel SDK that supplies it. When
 * initPrineRel runs, it registers a callback. Each onBuyInfo result is then cached in StoreUtils
 * as JSON, held in mUserInfo and emitted on mInitStateFlow. getBuyUserInfo and waitForBuyInfo wait
 * on that flow when no cache exists. The channel queries read mUserInfo through getBuyChannelBean,
 * so until a cache load or callback fills it they answer as organic or empty. updatePrineRel
 * refreshes the record later and reports its progress as true then false on mUpdateStateFlow.
 */
package com.bp.xx.business.buyChannel

import android.app.Application
import android.text.TextUtils
import com.bp.xx.business.deeplink.DeepLinkApi
import com.bp.xx.business.ecpm.AdEcpmManager
import com.bp.xx.business.statistic.Art104
import com.bp.xx.business.statistic.StatisticsInvoke
import com.bp.xx.common.app.AppConfig
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.framework.utils.StoreUtils
import com.cs.bd.prinerel.PrineRel
import com.cs.bd.prinerel.InitParam
import com.cs.bd.prinerel.LastUserInfoCallback
import com.cs.bd.prinerel.TrackerCallback
import com.cs.bd.prinerel.data.http.model.audit.AuditInfo
import com.cs.bd.prinerel.data.http.model.vrf.Event
import com.cs.bd.prinerel.data.http.model.vrf.UserInfo
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import device.DeviceInfo
import app.statistics.StatisticsHelper
import java.util.Calendar
import java.util.Locale

/**
 * 负责与 BuySdk 的交互, 以及管理 BuyChannel 信息:
 * 1.接口获取买量信息
 * 2.保存买量信息, 及主要逻辑分支点的判断及获取
 * 3.买量信息失败后的备用占位, 及超时统一处理
 * 4.买量信息的上传统计(af_back/cam_distribution)
 * 5.买量SDK的渠道号及测试服务器配置
 * 6.买量SDK内的[初始化/更新/返回结果]统一逻辑
 * Note: BuySdkCoreProcess 负责融合买量SDK与当前项目的[隐私协议]
 */

object BuySdkHelper {
    private const val PRODUCT_ID = 1931
    private const val ACCESS_KEY = "ACCESS_KEY_PLACEHOLDER"
    private const val PRODUCT_KEY = "PRODUCT_KEY_PLACEHOLDER"

    private const val TAG = "BuyChannelHelper"
    /**
     * StoreUtils key for the latest saved UserInfo as JSON, overwritten on every save.
     */
    private const val KEY_BUY_CHANNEL_INFO = "key_buy_channel_info"
    /**
     * Key for the first UserInfo ever saved; it is written only while empty, so
     * getOriginalCampaign keeps the first campaign after later updates.
     */
    private const val KEY_BUY_CHANNEL_ORIGINAL_INFO = "key_buy_channel_original_info"

    private const val EVENT_ON_BUY_CALLBACK = "event_on_buy_callback"

    /**
     * Record behind the channel queries; set by a cache load, by onBuyInfo and by non-organic
     * update results, and null until one of them runs.
     */
    internal var mUserInfo: UserInfo? = null

    /**
     * Captured once, when this object is first touched, so af_back measures from then rather than
     * from initPrineRel; a callback 2500 ms after first access reports 2.5.
     */
    internal val buyChannelRequestTime: Long = Calendar.getInstance().timeInMillis

    /**
     * @param userFrom 登陆渠道
     * @return 是否为自然量
     */
    fun isOrganic(userFrom: Int): Boolean {
        // userFrom values -1, 0 and 8 count as organic; -1 is also what getBuyChannelType returns
        // with no record.
        if (userFrom == -1) return true
        if (userFrom == 0) return true
        if (userFrom == 8) return true
        return false
    }

    /**
     * @return 是否为自然量
     */
    fun isOrganic(): Boolean {
        // The test flag wins over everything, even a timeout, forcing a non-organic answer.
        if (AppConfig.isBuyUserTesting) {
            return false
        }
        // Set only by a timeout in waitForBuyInfo and never cleared here, so later callbacks no
        // longer change this answer.
        if (isTimeOut) {
            return true
        }
        // No record yet counts as organic.
        val buyChannelBean = getBuyChannelBean() ?: return true

        return buyChannelBean.isOrganic()
    }

    internal suspend fun getBuyUserInfo(): UserInfo {
        LogUtils.i(TAG, "[买量] getBuyUserInfo")
        // A readable cache answers at once; otherwise this suspends until onBuyInfo emits, with no
        // timeout of its own, which waitForBuyInfo adds.
        return getBuyUserInfoFromCache() ?: getBuyUserInfoFromBuySdk()
    }

    private suspend fun getBuyUserInfoFromBuySdk(): UserInfo {
        LogUtils.i(TAG, "[买量] getBuyUserInfoFromBuySdk")
        // The flow replays one value, so a caller arriving after onBuyInfo still gets that result
        // instead of waiting for another.
        return mInitStateFlow.first()
    }

    private fun getBuyUserInfoFromCache(): UserInfo? {
        val cache = StoreUtils.getString(KEY_BUY_CHANNEL_INFO, "")
        if (cache.isEmpty()) return null
        var result: UserInfo? = null
        LogUtils.i(TAG, "[买量] 尝试加载缓存")
        try {
            result = Gson().fromJson(cache, UserInfo::class.java)
        } catch (e: Exception) {
            LogUtils.e(TAG, "[买量] 缓存加载错误: ${e.message}")
        }
        // Loading the cache also replaces mUserInfo, with null when the JSON could not be parsed.
        mUserInfo = result
        return result
    }

    /**
     * Reads the first-saved record without touching mUserInfo; empty or unparsable JSON gives
     * null.
     */
    private fun getBuyUserOriginalInfo(): UserInfo? {
        val cache = StoreUtils.getString(KEY_BUY_CHANNEL_ORIGINAL_INFO, "")
        if (cache.isEmpty()) return null
        LogUtils.i(TAG, "[买量] 原始数据 尝试加载缓存")
        var result: UserInfo? = null
        try {
            result = Gson().fromJson(cache, UserInfo::class.java)
        } catch (e: Exception) {
            LogUtils.e(TAG, "[买量] 原始数据 缓存加载错误: ${e.message}")
        }
        return result
    }

    internal fun saveBuyUserInfoToCache(userInfo: UserInfo) {
        with(StoreUtils) {
            // The current key is written before the original key is checked, so the first save
            // fills both.
            put(KEY_BUY_CHANNEL_INFO, userInfo.toJson())
            if (getString(KEY_BUY_CHANNEL_ORIGINAL_INFO, "").isEmpty()) {
                put(KEY_BUY_CHANNEL_ORIGINAL_INFO, userInfo.toJson())
            }
        }
    }

    /**
     * @return 买量渠别
     */
    fun getBuyChannel(): String {
        return getBuyChannelBean()?.channel ?: ""
    }

    /**
     * @return 买量用户来源, 无信息时为 -1
     */
    fun getBuyChannelType(): Int {
        return getBuyChannelBean()?.userFrom ?: -1
    }

    /**
     * 关于渠别的更多信息
     * @return 渠别bean: UserInfo
     */
    fun getBuyChannelBean(): UserInfo? {
        return mUserInfo
    }

    /**
     * @return 渠别名称
     */
    fun getBuyChannelCampaign(): String {
        val campaign = getBuyChannelBean()?.campaign
        // isUselessCampaign already covers null; the extra test lets campaign be used as non-null.
        // A campaign of "undefined" returns "".
        return if (isUselessCampaign(campaign) || campaign == null) "" else campaign
    }

    /**
     * Null, empty and the literal "undefined" all count as no campaign.
     */
    fun isUselessCampaign(value: String?): Boolean {
        return value.isNullOrEmpty() || value == "undefined"
    }

    fun getOriginalCampaign(): String {
        return getBuyUserOriginalInfo()?.campaign ?: ""
    }

    /**
     * @return 渠别类型 -> 渠别值
     */
    fun getCampaignType(): Int {
        // Tests run in this order, so a campaign holding both "YYF03" and "YYF01" gives 1; none of
        // them, or no campaign, gives 0.
        return getBuyChannelCampaign().run {
            when {
                contains("YYF01") -> 1
                contains("YYF03") -> 2
                contains("YYF06") -> 3
                else -> 0
            }
        }
    }

    /**
     * 买量SDK渠道号
     */
    private val CHANNEL = AppConfig.channel.toIntOrNull() ?: -1

    /**
     * replay 1 keeps the last UserInfo for late collectors, and with DROP_OLDEST and one extra
     * slot tryEmit never fails or suspends.
     */
    internal val mInitStateFlow = MutableSharedFlow<UserInfo>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * updatePrineRel emits true when it starts and false when it ends, and tryEmitFirstStart emits
     * false; the replayed value tells a new collector whether an update is running.
     */
    internal val mUpdateStateFlow = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val initStateFlow = mInitStateFlow

    /**
     * Exposed read-only so outside code can collect but not emit.
     */
    fun getInitStateFlow(): SharedFlow<UserInfo> = initStateFlow

    private val updateStateFlow = mUpdateStateFlow

    fun getUpdateStateFlow(): SharedFlow<Boolean> = updateStateFlow

    /**
     * 等待买量信息是否已超时
     */
    private var isTimeOut = false
    /**
     * @return 用户是否为广告用户
     */
    fun isAdUser(): Boolean {
        if (isOrganic()) {
            // 自然量
            return false
        }
        val campaign = getBuyChannelCampaign()
        // For non-organic users with no usable campaign, the channel decides instead.
        if (isUselessCampaign(campaign)) {
            // campaign值找不到或者为空
            return isBaiduUser()
        }
        try {
            // The campaign is lowercased, trimmed and split on underscores, and a token must equal
            // "ad" exactly. For example, "Foo_AD_x" gives ["foo", "ad", "x"] and true, while
            // "bad_x" gives false.
            return campaign.lowercase(Locale.getDefault()).trim { it <= ' ' }
                .split("_".toRegex())
                .dropLastWhile { it.isEmpty() }
                .any { TextUtils.equals(it, "ad") }
        } catch (ignore: Exception) {
        }
        return false
    }

    /**
     * @return 用户是否为百度用户
     */
    fun isBaiduUser(): Boolean {
        if (isOrganic()) {
            // 自然量
            return false
        }
        // A null channel, like an empty one, gives false.
        val channel = getBuyChannelBean()?.channel ?: return false
        if (channel.isNotEmpty()) {
            try {
                val s = channel.lowercase(Locale.getDefault())
                // Case-insensitive substring match, so "Baidu_01" counts.
                return s.contains("baidu")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * @return SDK返回的信息是否为自然量
     */
    fun isSdkOrganic(): Boolean {
        // Unlike isOrganic, this ignores the test flag and the timeout and looks only at the
        // record, null counting as organic.
        return getBuyChannelBean()?.isOrganic() ?: true
    }

    /**
     * 判断是否为升级
     * @return bool
     */
    fun isUpgrade(): Boolean {
        val config = AppConfig
        // Equal version codes give false; only a running version above getFirstInstallVersion
        // counts.
        return DeviceInfo.getVersionCode(config.application) > config.getFirstInstallVersion()
    }

    /**
     * SDK Api封装
     */
    object Api {
        private val mPrineRel = PrineRel.INSTANCE

        internal fun uploadStatistic104CamDistribution(isOrganic: Boolean) {
            // cam_distribution sends "1" for organic and "2" otherwise.
            val camDist = if (isOrganic) "1" else "2"
            Art104.post104("cam_distribution", camDist)
        }

        fun uploadStatistic104AfBack(
            interval: Float,
            isOrganic: Boolean,
            isSuccessToGetUserInfo: Boolean
        ) {
            // The interval is sent as Float text, so 2.5f becomes "2.5"; both flags are coded "1"
            // for true and "2" for false.
            val formatInterval = interval.toString()
            val camDist = if (isOrganic) "1" else "2"
            val isSuccessGetUserInfo = if (isSuccessToGetUserInfo) "1" else "2"
            Art104.post104(
                "af_back",
                formatInterval,
                camDist,
                isSuccessGetUserInfo
            )
        }

        /**
         * 初始化买量核心SDK
         */
        fun initPrineRel() {
            val app = AppConfig.application
            // The SDK's statistics hook: the 19 log, uploaded at once.
            val builder = InitParam.InitParamBuilder(PRODUCT_ID, app.packageName) {
                StatisticsInvoke.invoke19(app)
            }.setTimeout(CHANNEL)
                .setDebugEnabled(AppConfig.isMLTestServer) // 是否开启debug
                .setSdk(InitParam.KeyValue(PRODUCT_KEY, ACCESS_KEY))
            LogUtils.i(TAG, "[Init] 初始化买量SDK 开始初始化")
            with(mPrineRel) {
                init(app, builder.build())
                addTrackerCallback(object : TrackerCallback {
                    override fun onBuyInfo(userInfo: UserInfo) {
                        LogUtils.i(TAG, "[Init] 买量SDK 回调 $userInfo")
                        // Milliseconds divided by 1000f, so 1234 ms becomes 1.234.
                        val requestSpend: Float =
                            (Calendar.getInstance().timeInMillis - buyChannelRequestTime) / 1000f
                        // The cache and mUserInfo are set before the emit, so resumed waiters and
                        // the isAdUser check inside startUserActivated both see this record.
                        saveBuyUserInfoToCache(userInfo)
                        mUserInfo = userInfo
                        // Resumes any getBuyUserInfo caller suspended in first().
                        mInitStateFlow.tryEmit(userInfo)
                        // af_back 上传
                        uploadStatistic104AfBack(requestSpend, userInfo.isOrganic(), true)
                        // cam_distribution 上传
                        uploadStatistic104CamDistribution(userInfo.isOrganic())
                        // 按渠别启动激活逻辑
                        startUserActivated(userInfo.campaign)
                        // DeepLink
                        DeepLinkApi.onBuyChannelUpdate(app, userInfo.campaign)
                    }

                    override fun onAuditInfo(auditInfo: AuditInfo?) {
                    }
                })
                uploadStatisticOnStart()
            }
        }

        /**
         * 在[需要激活]的时机触发
         */
        fun activateUser() {
            LogUtils.i(TAG, "[Activate] 激活用户")
            mPrineRel.activateUser(true)
        }

        fun isUserActivated(): Boolean {
            return mPrineRel.isUserActivated()
        }

        /**
         * A campaign containing "ad_ecpm0" activates at once. Otherwise isAdUser, reading the
         * current mUserInfo, decides whether AdEcpmManager's activation logic is enabled for the
         * campaign, and any remaining case is only logged.
         */
        internal fun startUserActivated(campaign: String?) = if (campaign?.contains("ad_ecpm0") == true) {
            activateUser()
        } else {
            if (isAdUser()) {
                LogUtils.i(TAG, "[Init] 启动激活逻辑: 广告用户或百度用户")
                AdEcpmManager.enableActiveUserLogic(campaign)
            } else {
                LogUtils.e(TAG, "[Init] 禁止激活逻辑: 自然用户或非广告用户")
            }
        }

        /**
         * 拉取用户信息
         */
        fun fetchLastUserInfo(listener: LastUserInfoCallback) = mPrineRel.fetchLastUserInfo(listener)

        /**
         * 触发买量信息更新
         */
        fun updatePrineRel(isHotStart: Boolean) {
            // Marks the update as running before the fetch; both callbacks below emit false, so
            // collectors see true then false for each call.
            mUpdateStateFlow.tryEmit(true)
            LogUtils.i(TAG, "[Update] 开始更新: 热启动[$isHotStart]")
            fetchLastUserInfo(
                object : LastUserInfoCallback {
                    override fun onLastUserInfoFetched(userInfo: UserInfo?) {
                        LogUtils.i(TAG, "[Update] 更新成功: UserInfo[$userInfo]")
                        // Null and organic results are dropped, so an update never turns a buy
                        // user organic; mUserInfo and the cache keep what they held.
                        if (userInfo != null && !isOrganic(userInfo.userFrom)) {
                            // 保存用户信息
                            saveBuyUserInfoToCache(userInfo)
                            mUserInfo = userInfo
                            LogUtils.i(TAG, "[Update] 买量用户: 上传45统计")
                            StatisticsHelper.uploadWithOaid(
                                AppConfig.application,
                                userInfo,
                                false
                            )
                        }
                        // Emitted whether or not the result was saved.
                        mUpdateStateFlow.tryEmit(false)
                    }

                    override fun onLastUserInfoFetchFailed(status: Int, msg: String?) {
                        LogUtils.e(TAG, "[Update] 更新失败: Status[$status] Msg[$msg]")
                        mUpdateStateFlow.tryEmit(false)
                    }
                })
        }

        /**
         * 三方统计事件上传
         */
        fun trackDelayedEvent(eventCode: String) {
            LogUtils.i(TAG, "[Event] 上传事件: Event[$eventCode]")
            mPrineRel.trackEvent(Event.Builder(eventCode).build())
        }

        /**
         * The five ad values go into attributes in this fixed order, stamped with the current
         * time, and are sent with trackOneOffEvent rather than the trackEvent used by
         * trackDelayedEvent.
         */
        fun trackEvent(eventCode: String, adId: String, adHash: String, adShowTime: String, ecpm: String, cny: String) {
            LogUtils.i(TAG, "[Event] 上传iaa事件: Event[$eventCode, $adId, $adHash, $adShowTime, $ecpm, $cny]")
            val builder = Event.Builder(eventCode)
            builder.eventTime(System.currentTimeMillis())
            builder.attributes(arrayOf(adId, adHash, adShowTime, ecpm, cny))
            mPrineRel.trackOneOffEvent(builder.build())
        }
    }

    /**
     * 初始化买量流程
     */
    fun init(app: Application) {
        // The SDK is not started here; onUserAgreementAccepted calls initPrineRel.
        BuySdkCoreProcess.init()
    }

    /**
     * 同意隐私协议后, 初始化买量SDK
     */
    fun onUserAgreementAccepted() {
        BuySdkCoreProcess.onUserAgreementAccepted()
        // BuySdkCoreProcess is told first, then the SDK is built and its callback registered.
        Api.initPrineRel()
    }

    fun tryEmitFirstStart() {
        // Emits the same "not updating" value that updatePrineRel ends with, without any fetch.
        mUpdateStateFlow.tryEmit(false)
    }

    /**
     * 在超时时间内等待买量信息
     */
    @Suppress("unused")
    suspend fun waitForBuyInfo(
        timeoutMillis: Long
    ): UserInfo? {
        try {
            // A cached record returns immediately; only an empty or unreadable cache waits for the
            // SDK.
            return withTimeout(timeoutMillis) {
                getBuyUserInfo()
            }
        } catch (e: TimeoutCancellationException) {
            // The full timeout is reported as the interval, organic and unsuccessful; 3000 ms
            // gives 3.0.
            Api.uploadStatistic104AfBack(
                timeoutMillis / 1000f,
                isOrganic = true, isSuccessToGetUserInfo = false
            )
            LogUtils.i(TAG, "[买量] isTimeOut")
            // From here isOrganic() answers true unless the test flag is set.
            isTimeOut = true
        } catch (e: CancellationException) {
            // Other cancellations are rethrown rather than swallowed. This catch must follow the
            // timeout one, because TimeoutCancellationException extends CancellationException.
            throw e
        } catch (e: Exception) {
        }
        // Reached after a timeout or any other exception.
        return null
    }
}
