/*
 * Applies Aria download settings: block mode, five concurrent tasks, one thread, three retries.
 */
package com.bp.xx.download

import com.arialyy.aria.core.AriaManager

internal object DownloadConfig {

    fun onInit(manager: AriaManager) {
        with(manager.downloadConfig) {
            setUseBlock(true)
            setMaxTaskNum(5)
            setThreadNum(1)
            setReTryNum(3)
        }
    }
}
