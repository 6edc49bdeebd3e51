/*
 * Source-retained annotation grouping the integer constants Home and Album.
 */
package com.bp.xx.album

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class InfoFlowAdType {
    companion object {
        const val Home = 1
        const val Album = 2
    }
}
