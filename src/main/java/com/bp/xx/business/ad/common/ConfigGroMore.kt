package com.bp.xx.business.ad.common

/**
 * Gromore广告相关配置.
 */
class ConfigGroMore (
    /**
     * Gromore的App Id.
     */
    val appId : String,
    /**
     * Gromore的应用名称，用于后台查询区分不同的应用.
     */
    val appName : String
)
