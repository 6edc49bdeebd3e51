/*
 * Lifecycle events passed to IAdProxyStatistic.upload.
 */
package com.bp.xx.business.ad.proxy.statistic

enum class AdProxyStatisticEvent {
    LoadRequire,
    LoadStart,
    LoadSuccess,
    LoadFailed,
    ShowStart,
    ShowSuccess,
    ShowFailed,
    Click,
    Reward,
    Close,
}
