/*
 * Holds the ad feature switches; every flag defaults to true.
 */
package com.bp.xx.business.ad.common

data class ConfigAbility(
    val isEnable: Boolean = true,
    val isDebug: Boolean = true,
    val isTestServer: Boolean = true,
    val isShowLog: Boolean = true
)
