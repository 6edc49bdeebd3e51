package com.bp.xx.common.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * 列表资源信息
 */
@Parcelize
data class FuncResourceInfo(
    var mTabId: Long = 0,
    @SerializedName("id") var mId: Long = 0, // 资源ID
    @SerializedName("name") var mName: String = "", // 资源名
    @SerializedName("thumbnail") var mThumbnail: String = "", // 资源缩略图
    @SerializedName("url") var mZipUrl: String = "", // 素材地址
    @SerializedName("remark") var mRemark: String = "", // 备注处理情况文案
    @SerializedName("more_resource") var mMore: String = "", //  更多其他风格的素材
    @SerializedName("pay") var mPay: Boolean = false, // 是否付费
): Parcelable
