package com.bp.xx.common.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 功能分类tab信息
 */
@Parcelize
data class FuncTabInfo(
    var mId: Long = 0, // 分类id
) : Parcelable
