/*
 * Reports album and camera interaction events for analytics. Each function sends one
 * Art104.post104 event with a fixed operation code, adds the tab category and/or entrance it was
 * given, then logs the same fields under TAG. Boolean arguments become staticObject "1" or "2".
 * For most of them true gives "1", but albumClick maps true to "2". The settings and no-permission
 * page events take only an entrance and send no tab category.
 */
package com.bp.xx.album.statistics

import com.bp.xx.business.statistic.Art104
import com.bp.xx.framework.utils.LogUtils

/**
 * 相册打点统计
 */
object AlbumStatistics {

    /**
     * Log tag shared by every event log line in this object.
     */
    const val TAG = "AlbumFaceStatistics"


    // 相册进入授权
    fun albumAuthorized(tabCategory: String, hasPermissions: Boolean) {
        // Permission granted sends "1", missing permission sends "2".
        Art104.post104(
            operationCode = "album_authorized",
            tabCategory = tabCategory,
            staticObject = if (hasPermissions) "1" else "2"
        )
        // Repeats the posted fields in the log so each event can be matched to its report.
        LogUtils.i(TAG, "operationCode = album_authorized, tabCategory = $tabCategory,staticObject = ${if (hasPermissions) "1" else "2"} ")
    }

    // 相册选择
    fun albumChooseClick(tabCategory: String) {
        // Only the operation code and tab category are sent; there is no staticObject.
        Art104.post104(
            operationCode = "album_choose_click",
            tabCategory = tabCategory,
        )
        LogUtils.i(TAG, "operationCode = album_choose_click, tabCategory = $tabCategory ")
    }

    // 相册点击
    fun albumClick(tabCategory: String, isClick: Boolean) {
        // Reversed mapping: isClick true sends "2", false sends "1".
        Art104.post104(
            operationCode = "album_click",
            tabCategory = tabCategory,
            staticObject = if (isClick) "2" else "1"
        )
        LogUtils.i(TAG, "operationCode = album_click, tabCategory = $tabCategory,staticObject = ${if (isClick) "2" else "1"} ")
    }

    // 读取相册状态
    fun albumLoad(tabCategory: String, isLoad: Boolean, entrance: String?) {
        // entrance may be null and is passed through as is; a successful load sends "1", a failed
        // one "2".
        Art104.post104(
            operationCode = "album_load",
            tabCategory = tabCategory,
            entrance = entrance,
            staticObject = if (isLoad) "1" else "2"
        )
        LogUtils.i(TAG, "operationCode = album_load, tabCategory = $tabCategory,staticObject = ${if (isLoad) "1" else "2"}, entrance = $entrance ")
    }


    // 相册缺少人脸提示点击
    fun albumNoFaceClick(tabCategory: String, entrance: String) {
        // Sends the entrance with the tab category for the no-face prompt click.
        Art104.post104(
            operationCode = "album_no_face_click",
            tabCategory = tabCategory,
            entrance = entrance
        )
        LogUtils.i(TAG, "operationCode = album_no_face_click, tabCategory = $tabCategory,entrance = $entrance")
    }

    // 相册缺少人脸提示弹窗曝光
    fun albumNoFaceView(tabCategory: String, entrance: String) {
        // Exposure counterpart of albumNoFaceClick, with the same fields.
        Art104.post104(
            operationCode = "album_no_face_view",
            tabCategory = tabCategory,
            entrance = entrance
        )
        LogUtils.i(TAG, "operationCode = album_no_face_view, tabCategory = $tabCategory,entrance = $entrance")
    }

    // 图片换脸
    fun albumPhotoModel(tabCategory: String, isModel: Boolean) {
        // isModel true sends "1", false sends "2".
        Art104.post104(
            operationCode = "album_photo_model",
            tabCategory = tabCategory,
            staticObject = if (isModel) "1" else "2"
        )
        LogUtils.i(TAG, "operationCode = album_photo_model, tabCategory = $tabCategory,staticObject = ${if (isModel) "1" else "2"} ")
    }

    // 相册曝光
    fun albumView(tabCategory: String) {
        // Exposure event with only the tab category.
        Art104.post104(
            operationCode = "album_view",
            tabCategory = tabCategory,
        )
        LogUtils.i(TAG, "operationCode = album_view, tabCategory = $tabCategory")
    }

    // 相机进入授权
    fun cameraAuthorized(tabCategory: String, hasPermissions: Boolean) {
        // Same mapping as albumAuthorized, reported under the camera operation code.
        Art104.post104(
            operationCode = "camera_authorized",
            tabCategory = tabCategory,
            staticObject = if (hasPermissions) "1" else "2"
        )
        LogUtils.i(TAG, "operationCode = camera_authorized, tabCategory = $tabCategory,staticObject = ${if (hasPermissions) "1" else "2"} ")
    }

    // 相机点击
    fun cameraClick(tabCategory: String) {
        // Sends only the tab category; no result is attached.
        Art104.post104(
            operationCode = "camera_click",
            tabCategory = tabCategory,
        )
        LogUtils.i(TAG, "operationCode = camera_click, tabCategory = $tabCategory  ")
    }

    // 调用系统相机结果
    fun cameraConfirmClick(tabCategory: String, isResult: Boolean) {
        // A returned camera result sends "1", none sends "2".
        Art104.post104(
            operationCode = "camera_confirm_click",
            tabCategory = tabCategory,
            staticObject = if (isResult) "1" else "2"
        )
        LogUtils.i(TAG, "operationCode = camera_confirm_click, tabCategory = $tabCategory,staticObject = ${if (isResult) "1" else "2"}  ")
    }

    // 相机曝光
    fun cameraView(tabCategory: String) {
        // Exposure event with only the tab category.
        Art104.post104(
            operationCode = "camera_view",
            tabCategory = tabCategory,
        )
        LogUtils.i(TAG, "operationCode = camera_view, tabCategory = $tabCategory ")
    }

    // 设置页面点击
    fun goSettingClick(entrance: String, staticObject: String) {
        // staticObject comes straight from the caller rather than from a boolean.
        Art104.post104(
            operationCode = "go_setting_click",
            entrance = entrance,
            staticObject = staticObject
        )
        LogUtils.i(TAG, "operationCode = go_setting_click,entrance = $entrance,staticObject = $staticObject")
    }

    // 设置页面曝光
    fun goSettingView(entrance: String) {
        // Entrance only, with no tab category.
        Art104.post104(
            operationCode = "go_setting_view",
            entrance = entrance
        )
        LogUtils.i(TAG, "operationCode = go_setting_view,entrance = $entrance")
    }

    // 无权限页面点击
    fun noPermissionsClick(entrance: String) {
        // Entrance only; no outcome value is sent.
        Art104.post104(
            operationCode = "no_permissions_click",
            entrance = entrance
        )
        LogUtils.i(TAG, "operationCode = no_permissions_click,entrance = $entrance")
    }

    // 无权限页面曝光
    fun noPermissionsView(entrance: String) {
        // Exposure counterpart of noPermissionsClick.
        Art104.post104(
            operationCode = "no_permissions_view",
            entrance = entrance
        )
        LogUtils.i(TAG, "operationCode = no_permissions_view,entrance = $entrance")
    }

    // 弹窗选择相册结果
    fun popupAlbumResult(tabCategory: String, result: Boolean) {
        // A successful album pick sends "1", otherwise "2".
        Art104.post104(
            operationCode = "popup_album_result",
            tabCategory = tabCategory,
            staticObject = if (result) "1" else "2"
        )
        LogUtils.i(TAG, "operationCode = popup_album_result, tabCategory = $tabCategory,staticObject = ${if (result) "1" else "2"} ")
    }

    // 弹窗选择相册曝光
    fun popupAlbumView(tabCategory: String) {
        // Exposure event with only the tab category.
        Art104.post104(
            operationCode = "popup_album_view",
            tabCategory = tabCategory,
        )
        LogUtils.i(TAG, "operationCode = popup_album_view, tabCategory = $tabCategory")
    }

    // 弹窗拍照结果
    fun popupCameraResult(tabCategory: String, isResult: Boolean) {
        // A successful capture sends "1", otherwise "2".
        Art104.post104(
            operationCode = "popup_camera_result",
            tabCategory = tabCategory,
            staticObject = if (isResult) "1" else "2"
        )
        LogUtils.i(TAG, "operationCode = popup_camera_result, tabCategory = $tabCategory,staticObject = ${if (isResult) "1" else "2"}  ")
    }

    // 弹窗拍照曝光
    fun popupCameraView(tabCategory: String) {
        // Exposure event with only the tab category.
        Art104.post104(
            operationCode = "popup_camera_view",
            tabCategory = tabCategory,
        )
        LogUtils.i(TAG, "operationCode = popup_camera_view, tabCategory = $tabCategory ")
    }
}
