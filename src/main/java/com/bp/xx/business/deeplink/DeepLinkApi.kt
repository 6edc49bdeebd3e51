package com.bp.xx.business.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bp.xx.business.deeplink.util.DeepLinkConst
import com.bp.xx.framework.utils.LogUtils

/**
 * DeepLink模块公共接口
 *
 * 提供给其他模块调用的API,封装DeepLink的检测、返回、上报等功能
 */
object DeepLinkApi {
    private const val TAG = "DeepLink"

    /** 模块开关 */
    private const val IsEnable = true

    /**
     * 检测是否是通过DeepLink重新进入应用
     *
     * @return true: 是DeepLink进入
     */
    fun isEnterByDeepLink(): Boolean {
        return DeepLinkHelper.isEnterByDeepLink
    }

    /**
     * 检测是否是KWAI DeepLink
     *
     * @return true: KWAI DeepLink, false: 其他
     */
    fun isKwaiDeepLink(): Boolean {
        return DeepLinkHelper.isKwaiDeepLink
    }

    /**
     * 返回KWAI应用
     *
     * @param context 上下文
     * @return true: 已发起返回, false: 返回失败
     */
    fun backwards(context: Context): Boolean {
        // Any failure to start the activity, such as no app handling the back URL, returns false
        // instead of throwing.
        return try {
            LogUtils.i(TAG, "[Backwards] 尝试返回")
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(DeepLinkConst.KWAI_BACK_URL))
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            LogUtils.e(TAG, "[Backwards] 返回失败: ${e.message}")
            false
        }
    }

    /**
     * Buy Channel更新回调
     *
     * 当通过DeepLink进入时,上报Buy Channel的Campaign
     *
     * @param context 上下文
     * @param campaign Buy Channel的Campaign
     */
    fun onBuyChannelUpdate(context: Context, campaign: String?) {
        // The campaign, which may be null, is uploaded only for deep link entries; other launches
        // ignore the update.
        if (isEnterByDeepLink()) {
            DeepLinkUploader.uploadDeepLinkCampaign(context, campaign)
        }
    }

    /**
     * 应用唤醒事件回调
     *
     * 是KWAI DeepLink时,上报KWAI唤醒事件
     */
    fun onWakeUpApplication() {
        // Only a KWAI deep link entry reports a wake-up event.
        if (isKwaiDeepLink()) {
            DeepLinkUploader.uploadKwaiWakeUpEvent()
        }
    }

}
