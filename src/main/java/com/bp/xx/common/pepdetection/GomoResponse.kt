package com.bp.xx.common.pepdetection

import java.io.Serializable

import com.google.gson.annotations.SerializedName as JsonField

data class GomoResponse<T>(
    @JsonField("error_code") val code: Int = 0,
    @JsonField("error_message") val message: String = "",  // 提示信息，描述操作的结果
    @JsonField("data") val data: T  // 返回的数据，泛型 T 代表不同的数据类型
) : Serializable {
    override fun toString(): String {
        return "ApiResponse(code=$code, message='$message', data=$data)"
    }
}
