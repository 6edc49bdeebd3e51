/*
 * Activates the user through BuySdkHelper once a shown ad's eCPM reaches a threshold in cents read
 * from the campaign string. On each show, onAdShow first checks activation; if the user is not yet
 * active, onActiveUser derives the threshold, compares the eCPM with it and, when it is reached,
 * posts a user_active statistic and then activates the user. A true return ends this logic.
 */
package com.bp.xx.business.ecpm.logic

import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.business.statistic.Art104
import com.bp.xx.framework.utils.LogUtils
import kotlin.math.roundToInt
import app.request.RequestState

class ActiveUserLogic(private val campaign: String?) : AdEcpmLogic("ActiveUser") {
    companion object {
        private const val TAG = "AdEcpm_ActiveUser"

        /**
         * Fallback threshold in cents, used when the campaign is null or empty, has no parsable
         * ecpm token, or parsing throws.
         */
        private const val sDefaultEcpmCent = 20000
    }

    private fun getCampaignEcpmCent(campaign: String): Int? {
        // Takes the first ecpm token, strips the prefix and scales it by 100: for "fb_ecpm30_us"
        // the match is "ecpm30", which gives 30 and then 3000 cents; no match gives null.
        val regex = Regex("ecpm\\d+\\.?\\d*", RegexOption.IGNORE_CASE)
        return regex.find(campaign.lowercase())?.value
            ?.replace("ecpm", "")
            ?.toIntOrNull()
            ?.times(100)
    }

    private fun getConfigEcpmCent(campaign: String?): Int {
        LogUtils.i(TAG, "[Active] 阈值Ecpm: Campaign[$campaign]")
        return if (!campaign.isNullOrEmpty()) {
            try {
                with(campaign) {
                    val cam = getCampaignEcpmCent(campaign)
                        ?: run {
                            LogUtils.e(
                                TAG,
                                "[Active] 阈值Ecpm: Cam无法获取配置值"
                            )
                            LogUtils.i(
                                TAG,
                                "[Active] 阈值Ecpm: 使用默认配置[${sDefaultEcpmCent}/cent]"
                            )
                            // Non-local return out of getConfigEcpmCent, so the Cam log below is
                            // skipped when no value is found.
                            return sDefaultEcpmCent
                        }

                    LogUtils.i(
                        TAG,
                        "[Active] 阈值Ecpm: 使用Cam配置[$cam/cent]"
                    )
                    cam
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "[Active] 阈值Ecpm: Cam解析失败, ${e.message}")
                LogUtils.e(TAG, "[Active] 阈值Ecpm: 使用默认配置[${sDefaultEcpmCent}/cent]")
                sDefaultEcpmCent
            }
        } else {
            LogUtils.e(TAG, "[Active] 阈值Ecpm: Cam为空")
            LogUtils.i(TAG, "[Active] 阈值Ecpm: 使用默认配置[${sDefaultEcpmCent}/cent]")
            sDefaultEcpmCent
        }
    }

    private fun onActiveUser(ecpm: Float): Boolean {
        val campaignFixed = campaign?.lowercase()?.trim()
        val configEcpmCent = getConfigEcpmCent(campaignFixed)

        LogUtils.i(TAG, "[Active] Campaign: $campaignFixed")
        LogUtils.i(TAG, "[Active] 广告Ecpm: $ecpm")
        LogUtils.i(TAG, "[Active] 阈值Ecpm: $configEcpmCent")

        // Float comparison with the cent threshold: an eCPM of 2999.5 against a threshold of 3000
        // stays inactive, while 3000.0 activates.
        return if (ecpm < configEcpmCent.toFloat()) {
            LogUtils.e(TAG, "[Active] 暂不激活用户: 广告Ecpm < 阈值Ecpm")
            false
        } else {
            LogUtils.i(TAG, "[Active] 开始激活用户: 广告Ecpm >= 阈值Ecpm")
            statisticUserActive(campaignFixed, ecpm, configEcpmCent.toFloat())
            BuySdkHelper.Api.activateUser()
            true
        }
    }

    /**
     * Both values are sent divided by 100: an ad eCPM of 3456 becomes "35" after rounding, while a
     * threshold of 3000 becomes "30.0", because a Float divided by a Long stays a Float.
     */
    private fun statisticUserActive(campaign: String?, adEcpmCent: Float, configEcpmCent: Float) {
        Art104.post104(
            "user_active",
            campaign,
            (adEcpmCent / 100.0f).roundToInt().toString(),
            (configEcpmCent / 100L).toString(),
            ""
        )
    }

    override fun onAdShow(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?, ecpm: Float): Boolean {
        // Once the user is activated, every later show returns true, so the caller can stop
        // running this logic.
        return if (BuySdkHelper.Api.isUserActivated()) {
            LogUtils.e(TAG, "[Active] 关闭逻辑: 用户已激活")
            true
        } else {
            onActiveUser(ecpm)
        }
    }
}
