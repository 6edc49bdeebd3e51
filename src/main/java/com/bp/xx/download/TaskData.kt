/*
 * Mutable progress record for one download: state, percent, paths and failure.
 */
package com.bp.xx.download

data class TaskData(
    val url: String, var state: DownloadState = DownloadState.INIT,
    var percent: Int = 0,
    var unzipPath: String = "", var exception: Exception? = null, var filePath: String? = null
)
