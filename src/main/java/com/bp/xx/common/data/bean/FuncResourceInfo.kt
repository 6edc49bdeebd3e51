package com.bp.xx.common.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as c_2

/**
 * 列表资源信息
 */
@Parcelize
data class FuncResourceInfo(
    var mTabId: Long = 0,
    @c_2("id") var mId: Long = 0, // 资源ID
    @c_2("name") var mName: String = "", // 资源名
    @c_2("thumbnail") var mThumbnail: String = "", // 资源缩略图
    @c_2("url") var mZipUrl: String = "", // 素材地址
    @c_2("remark") var mRemark: String = "", // 备注处理情况文案
    @c_2("more_resource") var mMore: String = "", //  更多其他风格的素材
    @c_2("pay") var mPay: Boolean = false, // 是否付费
): Parcelable
