package com.bp.xx.common.constant

/**
 * 有关compose ui的常量定义类
 */
object ComposeUi {

    /**
     * compose powered 描述文本
     */
    const val DEFAULT_DESCRIPTION = "Powered by Compose"
}
