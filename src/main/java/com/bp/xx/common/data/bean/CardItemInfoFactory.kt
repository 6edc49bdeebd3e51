/*
 * Builds preset cards for the animal, face-aging and cartoon modules. Each sets only the top
 * module id and leaves every other field at its default.
 */
package com.bp.xx.common.data.bean

import com.bp.xx.flavors.configs.FunctionType

object CardItemInfoFactory {
    /**
     * // 你像什么动物
     */
    fun getAnimalDataInfo(): CardItemInfo {
        // With animalEffect as the top module, both needToCheckFace and showDetectFaceView return
        // true.
        return CardItemInfo(
            mTopModuleId = FunctionType.animalEffect
        )
    }

    /**
     * // 变老/变美
     */
    fun getFaceAgingDataInfo(): CardItemInfo {
        return CardItemInfo(
            mTopModuleId = FunctionType.faceAging
        )
    }

    /**
     * // 卡通
     */
    fun getCartoonDataInfo(): CardItemInfo {
        return CardItemInfo(
            mTopModuleId = FunctionType.cartoon
        )
    }

}
