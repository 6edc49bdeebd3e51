/*
 * Chooses which demo guide function type to show and keeps the result in functionType. On the
 * first call in a process, resetGuideType parses the buy-channel campaign string. On later calls
 * it picks at random from the six known types, leaving out the one stored last time. Either way,
 * the choice is written back to StoreUtils under KEY_DEMO_GUIDE_PREVIOUS_TYPE, so the next call
 * can exclude it. checkFace and toDemoStatisticTab map the same FunctionType values to a face
 * check and to a statistics tab string.
 */
package com.bp.xx.album.config

import com.bp.xx.album.const_.DataKeyConst
import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.flavors.configs.FunctionType
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.framework.utils.StoreUtils
import java.util.Locale

object DemoGuideManager {

        private const val TAG = "DemoGuideManager"

        // Campaign特征常量
        private const val CampaignFeatureSong = "move"
        private const val CampaignFeatureAgeYoung = "young"
        private const val CampaignFeatureAgeOld = "old"
        private const val CampaignFeatureCartoon = "cart"
        private const val CampaignFeatureHair = "hair"
        private const val CampaignFeatureAnimal = "animal"

        // 定义默认类型
        private val DEFAULT_GUIDE_TYPE = FunctionType.faceFake
        /**
         * In-memory flag, so it is true again after every process start; only the first
         * resetGuideType call in a process uses the campaign.
         */
        private var isFirstColdStart = true
        private var isShowDialog = false
        /**
         * Holds DEFAULT_GUIDE_TYPE until resetGuideType assigns a campaign-derived or random type.
         */
        private var functionType = DEFAULT_GUIDE_TYPE


        // 将长整型类型转换为可读名称
        private fun convertFunctionType(type: Long): String {
            // Labels are used only in log output; an unlisted value logs as "Unknown".
            return when (type) {
                FunctionType.faceFake -> "照片唱歌"
                FunctionType.faceYoung -> "变年轻"
                FunctionType.faceAging -> "变老"
                FunctionType.cartoon -> "卡通"
                FunctionType.hairstyle -> "发型"
                FunctionType.animalEffect -> "变动物"
                else -> "Unknown"
            }
        }


        /**
         * 从Campaign解析功能类型（仅首次冷启动生效）
         */
        private fun getFunctionTypeFromCam(): Long {
            // Uses Locale.ROOT so case folding does not depend on the device language, since every
            // keyword constant is lowercase ASCII.
            val lowerCampaign = BuySdkHelper.getBuyChannelCampaign().lowercase(Locale.ROOT)
            LogUtils.d(TAG, "[Campaign匹配] 原始值：$lowerCampaign")

            // Only whole tokens match: for "ads_cart_old" the tokens are ["ads","cart","old"],
            // while "cartoon" would not match "cart". An empty campaign yields [""], matches
            // nothing and falls to faceFake.
            val campaignArray = lowerCampaign.split("_")
            LogUtils.d(TAG, "[Campaign匹配] 分割值：$campaignArray")

            // 按优先级匹配关键词（第一个匹配成功的即为结果）
            for (feature in campaignArray) {
                // Token order decides the result, not branch order: for "ads_cart_old", "ads" is
                // skipped and "cart" returns cartoon before "old" is reached.
                when (feature) {
                    CampaignFeatureAnimal -> {
                        LogUtils.d(TAG, "[Campaign匹配] 变动物")
                        return FunctionType.animalEffect
                    }

                    CampaignFeatureAgeOld -> {
                        LogUtils.d(TAG, "[Campaign匹配] 变老")
                        return FunctionType.faceAging
                    }

                    CampaignFeatureCartoon -> {
                        LogUtils.d(TAG, "[Campaign匹配] 卡通")
                        return FunctionType.cartoon
                    }

                    CampaignFeatureHair -> {
                        LogUtils.d(TAG, "[Campaign匹配] 发型")
                        return FunctionType.hairstyle
                    }

                    CampaignFeatureSong -> {
                        LogUtils.d(TAG, "[Campaign匹配] 照片唱歌")
                        return FunctionType.faceFake
                    }

                    CampaignFeatureAgeYoung -> {
                        LogUtils.e(
                            TAG,
                            "[Campaign匹配] 变年轻，[目前无此功能，转至变老]"
                        )
                        return FunctionType.faceYoung
                    }

                    else -> continue // 未匹配任何关键词时，继续检查下一个值
                }
            }

            // 无任何匹配时强制返回默认类型
            LogUtils.d(TAG, "[Campaign匹配] 匹配失败，默认：照片唱歌")
            return FunctionType.faceFake
        }

        /**
         * 获取上次引导类型
         */
        private fun getPreviousFunctionType(): Long {
            // Reads the Long stored by resetGuideType on the previous call; if it equals none of
            // the six types, nothing is removed below.
            return StoreUtils.getLong(
                DataKeyConst.KEY_DEMO_GUIDE_PREVIOUS_TYPE
            )
        }

        /**
         * 重置引导类型（核心逻辑）
         * 规则：首次启动用Campaign，非首次随机分配（排除上次类型）
         */
        private fun resetGuideType() {
            // Holds six distinct types, so removing the previous one still leaves five and
            // random() cannot hit an empty list.
            val availableTypes = mutableListOf(
                FunctionType.animalEffect,
                FunctionType.cartoon,
                FunctionType.faceYoung,
                FunctionType.faceAging,
                FunctionType.faceFake,
                FunctionType.hairstyle
            )

            val previousType = getPreviousFunctionType()
            // 排除上次引导类型
            availableTypes.find { it == previousType }?.let {
                LogUtils.w(
                    TAG,
                    "[引导功能匹配] 移除上次引导类型：${convertFunctionType(it)}"
                )
                availableTypes.remove(it)
            }

            // 首次冷启动优先用Campaign
            functionType = if (isFirstColdStart) {
                LogUtils.w(TAG, "[引导功能匹配] 首次冷启动，开始Campaign匹配")
                isFirstColdStart = false
                getFunctionTypeFromCam()
            } else {
                // 随机分配可用类型
                availableTypes.random().also {
                    LogUtils.w(
                        TAG,
                        "[引导功能匹配] 非首次冷启动，随机分配：${convertFunctionType(it)}"
                    )
                }
            }.also {
                // 保存本次引导类型
                StoreUtils.put(
                    DataKeyConst.KEY_DEMO_GUIDE_PREVIOUS_TYPE,
                    it
                )
            }
        }


    fun checkFace(type: Long?):Boolean{
        // Cartoon and null give false; the other five known types give true.
        return type == FunctionType.faceFake || type == FunctionType.faceYoung || type == FunctionType.faceAging
                || type==FunctionType.hairstyle ||type==FunctionType.animalEffect
    }

    /**
     * Extension declared inside the object, so callers need DemoGuideManager in scope. It maps the
     * six types to "1" through "6"; any other value gives an empty string.
     */
    fun Long.toDemoStatisticTab():String{
        return when(this){
            FunctionType.faceFake->{
                "1"
            }
            FunctionType.faceYoung->{
                "2"
            }
            FunctionType.faceAging->{
                "3"
            }
            FunctionType.cartoon->{
                "4"
            }
            FunctionType.hairstyle->{
                "5"
            }
            FunctionType.animalEffect->{
                "6"
            }
            else -> {
                ""
            }
        }
    }
}
