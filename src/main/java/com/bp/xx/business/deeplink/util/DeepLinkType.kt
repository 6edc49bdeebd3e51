package com.bp.xx.business.deeplink.util

enum class DeepLinkType {
    /**
     * NONE is the default; Kwai is the only other type.
     */
    NONE,// 默认
    Kwai,// 快手
}
