package com.bp.xx.business.ad.strategy

/**
 * 单个广告位的策略配置
 *
 * @property adVirtualId 广告虚拟位 ID
 * @property adStatisticEntrance 统计入口
 */
class AdStrategyConfig(
    val adVirtualId: String,
    val adStatisticEntrance: String? = null,
) {
    /** 是否禁用该广告位 */
    var isDisable: Boolean = false
        private set

    companion object {
        /** 禁用的配置 */
        val sDisableConfig = AdStrategyConfig("-1").apply { isDisable = true }

        /**
         * Returns config unchanged when disable() is false, else a disabled copy of it.
         */
        fun checkDisable(config: AdStrategyConfig, disable: () -> Boolean): AdStrategyConfig {
            if (!disable()) {
                return config
            }
            return AdStrategyConfig(config.adVirtualId, config.adStatisticEntrance).apply { isDisable = true }
        }
    }
}
