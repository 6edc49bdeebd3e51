/*
 * Names of startup flow tasks; per their comments, the Agreed variants run after the user accepts
 * the privacy policy.
 */
package com.bp.xx.common.constant

object FlowTaskConstants {
    //AgreePrivacy
    const val AgreePrivacy = "AgreePrivacy"
    //通用流程初始化
    const val CommonInit = "common_init"
    //用户同意隐私政策后，初始化
    const val CommonInitAgreed = "common_init_agreed"
    //AlbumInitAgreed，用户同意隐私政策后，初始化
    const val AlbumInitAgreed = "album_init_agreed"
    //业务功能，用户同意隐私政策后，初始化
    const val BusinessInitAgreed = "business_init_agreed"
}
