package com.bp.xx.common.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 功能信息：功能id及其分类tab
 */
@Parcelize
data class FunctionInfo(
    var mId: Long = 0, // 功能id
    var mTabs: Array<FuncTabInfo> = emptyArray(), // 功能分类tab
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FunctionInfo) return false
        return mId == other.mId && mTabs.contentEquals(other.mTabs)
    }

    override fun hashCode(): Int = 31 * mId.hashCode() + mTabs.contentHashCode()
}
