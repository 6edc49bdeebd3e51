/*
 * Storage keys for a daily home-shown flag, agreement consent, a statistics Android ID, first
 * install and first start records, and the next midnight reset timestamp.
 */
package com.bp.xx.common.constant

/**
 * 数据存储相关key的常量定义类
 */
object DataKeyConst {

    const val IS_TODAY_HOME_SHOWN_INTER = "is_today_home_shown_inter"

    const val KEY_IS_USER_AGREEMENT_AGREE = "key_is_user_agreement_agree"

    const val KEY_STATISTIC_ANDROID_ID = "key_statistic_android_id"

    //记录app首次安装后启动时的 versionCode
    const val KEY_FIRST_INSTALL_VC = "key_first_install_vc"

    //记录app首次启动的时间
    const val KEY_FIRST_START_TIME = "key_first_start_time"

    //下一次零点刷新 时间戳
    const val KEY_NEXT_RESET_ZERO_TIME_STAMP = "key_next_reset_zero_time_stamp"



}
