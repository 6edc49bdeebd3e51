/*
 * Immutable options that configure how the album screen opens: selection count, face detection,
 * camera, back navigation, demo behaviour and the default tab. Parcelable, so it can travel in a
 * Bundle or Intent extra.
 */
package com.bp.xx.album.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AlbumBuilder(
    val maxSelected: Int = 1,
    /**
     * 展示检测的人脸数量
     */
    val isDetectFace: Boolean = false,
    /**
     * 检测到人脸之后试图的显示与否
     */
    val isDetectFaceView: Boolean = true,
    /**
     * 是否单个人脸
     */
    val isSingleFace: Boolean = true,
    /**
     * 直接进入拍摄
     */
    val isCameraFirst: Boolean = false,
    /**
     * 可以返回操作
     */
    val isCanBack: Boolean = true,
    /**
     * 激发Demo指引
     */
    val isShowDemo: Boolean = false,
    /**
     * 是否显示视频Tab
     */
    val isShowVideo: Boolean = false,
    /**
     * 选完照片需要返回结果  true: 返回
     */
    val isNeedResult: Boolean = false,
    /**
     * 是否为试玩流程
     */
    val isDemoProcess: Boolean = false,

    val isDemoOnly: Boolean = true,

    /**
     * 相册首位显示拍照入口
     */
    val showCamera: Boolean = true,

    /**
     * 相册打开页默认显示Tab
     */
    val tabCategory: String = "1",

    val advanceStepId: String = "a_advance_step_id"
) : Parcelable
