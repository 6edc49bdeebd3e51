/*
 * Holds one function card's settings, read from JSON field names and passed between Android
 * components as a Parcelable. Most query methods compare the top module id or the basic module id
 * with FunctionType constants to decide face checks and display modes.
 */
package com.bp.xx.common.data.bean

import android.os.Parcelable
import com.bp.xx.flavors.configs.FunctionType
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a card can be built from a module id alone.
 */
@Parcelize
data class CardItemInfo(
    @SerializedName("id") var mId: Long = 0,
    @SerializedName("author") var mAuthor: String = "",
    @SerializedName("description") var mDescription: String = "",
    @SerializedName("effect_image") var mImageUrl: String = "",
    @SerializedName("origin_image") var mVideoUrl: String = "",
    @SerializedName("top_module_id") var mTopModuleId: Long = 0, // 模块id
    @SerializedName("basic_module_id") var mDefaultCategoryId: Long = 0, //  资源明细的资源表id
    @SerializedName("resource_id") var mDefaultResourceId: Long = 0, // 默认资源id
    @SerializedName("cartoon_style") var mCartoonStyle: Int = 30015

) : Parcelable {

    /**
     * 是否优先展示相机选项（当前所有模块均不优先）
     */
    fun isCameraFirst(): Boolean = false

    /**
     * 是否为图片模式
     * （油画风格）
     */
    fun isPaintingEffect(): Boolean {
        // This compares the basic module id, not the top module. Any module whose category equals
        // paintingEffect counts as picture mode.
        return mDefaultCategoryId == FunctionType.paintingEffect
    }

    /**
     * 获取卡通风格
     */
    fun getCartoonStyle(): Int {
        return mCartoonStyle
    }

    /**
     * 是否为单人脸模式
     */
    fun isSingleFace(): Boolean {
        // Only a cartoon card reports more than one face.
        return mTopModuleId != FunctionType.cartoon
    }

    /**
     * 是否需要检测人脸
     */
    fun needToCheckFace(): Boolean {
        // && binds before ||, so this reads as: faceAging or animalEffect, or a non-cartoon card
        // that is faceFake, or an effectVideo card whose category is paintingEffect.
        return mTopModuleId == FunctionType.faceAging ||
                mTopModuleId == FunctionType.animalEffect ||
                mTopModuleId != FunctionType.cartoon &&
                (mTopModuleId == FunctionType.faceFake ||
                        mTopModuleId == FunctionType.effectVideo && mDefaultCategoryId == FunctionType.paintingEffect)
    }

    // 是否展示人脸识别框
    fun showDetectFaceView(): Boolean {
        // Unlike needToCheckFace, this ignores the category and holds for any module other than
        // cartoon.
        return mTopModuleId == FunctionType.faceAging ||
                mTopModuleId == FunctionType.animalEffect ||
                mTopModuleId != FunctionType.cartoon
    }

}
