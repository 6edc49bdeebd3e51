/*
 * Pairs a list resource with a sticker flag as one Parcelable.
 */
package com.bp.xx.common.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FuncResourceInfoWrapper(
    var resource: FuncResourceInfo, val isSticker:Boolean
) : Parcelable {

}
