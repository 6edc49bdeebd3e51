/*
 * Holds A/B test constants: a sid value and the maximum A/B test timeout duration.
 */
package com.bp.xx.business.abTest

import com.bp.xx.common.app.AppConfig

/**
 * AB测试配置
 */
object AbTestConfig {

    const val AB_SID_1539 = 1539

    // 测试服与正式服的超时时长相同
    val MAX_TIMEOUT_DURATION_OF_AB_TEST =
            if (AppConfig.isTestServer) 5000L else 5000L
}
