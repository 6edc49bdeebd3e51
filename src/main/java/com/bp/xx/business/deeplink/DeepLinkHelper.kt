/*
 * Records how the app was entered by deep link. parseDeepLink sets in-memory flags. When the
 * btn_name query parameter matches a fixed value, it also stores the backurl parameter in
 * DeepLinkConst.KWAI_BACK_URL and persists a boolean through StoreUtils. isDeepLinkUser reads only
 * that persisted flag, so it keeps its value across launches, while the two public flags reset
 * with the process.
 */
package com.bp.xx.business.deeplink

import android.net.Uri
import com.bp.xx.business.deeplink.util.DeepLinkConst
import com.bp.xx.business.deeplink.util.DeepLinkType
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.framework.utils.StoreUtils

object DeepLinkHelper {

    private const val TAG = "DeepLinkHelper"

    private const val KEY_IS_KWAI_USER = "key_is_kwai_user"

    /**
     * Set to true only by parseDeepLink and never cleared in this object.
     */
    var isEnterByDeepLink: Boolean = false

    var isKwaiDeepLink: Boolean = false

    private fun convertKwaiDeepLink(originalUri: Uri) {
        val originalInput = originalUri.getQueryParameter("backurl")
        LogUtils.d(TAG, "[检测快手返回链接] 原始输入backUrl: $originalInput")

        // An absent or empty backurl leaves any previously stored KWAI_BACK_URL in place instead
        // of clearing it.
        if (originalInput.isNullOrEmpty()) {
            LogUtils.d(TAG, "[检测快手返回链接] 输入为空，不处理")
            return
        }

        LogUtils.d(TAG, "[检测快手返回链接] 检测到有效输入: $originalInput，更新快手返回链接")
        DeepLinkConst.KWAI_BACK_URL = originalInput
    }

    private fun deepLinkTypeChecker(): DeepLinkType {
        if (isKwaiUser()) return DeepLinkType.Kwai
        return DeepLinkType.NONE
    }

    /**
     * Returns false when the key was never written.
     */
    private fun isKwaiUser(): Boolean = StoreUtils.instance.getBoolean(KEY_IS_KWAI_USER, false)

    private fun saveKwaiData() {
        StoreUtils.instance.putBoolean(KEY_IS_KWAI_USER, true)
    }

    fun isDeepLinkUser(): Boolean = deepLinkTypeChecker() != DeepLinkType.NONE

    /**
     *  如果是快手用户 需要传btn_name参数为快手
     */
    fun parseDeepLink(originalUri: Uri) {
        // This is set before any checks, so every parsed URI counts as a deep-link entry, even one
        // without btn_name.
        isEnterByDeepLink = true
        val originalInput = originalUri.getQueryParameter("btn_name")
        LogUtils.d(TAG, "[检测DeepLink] 原始输入btnName: $originalInput")

        if (!originalInput.isNullOrEmpty() && originalInput == "快手") {
            LogUtils.e(TAG, "[解析Deeplink] 识别到快手")
            isKwaiDeepLink = true
            // The persisted flag is written even when backurl is missing and no back URL was
            // stored.
            convertKwaiDeepLink(originalUri)
            saveKwaiData()
        }
    }
}
