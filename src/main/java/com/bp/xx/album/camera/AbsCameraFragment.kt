/*
 * Base for camera screens: subclasses supply the camera operations (start, stop, flash,
 * resolution, capture) and this class drives them from the lifecycle and the CAMERA permission.
 * When the view is created it checks the permission, reports the very first check to statistics
 * once, and requests the permission if missing. A grant starts the camera and posts true to the
 * view model's permission LiveData; a denial shows a dialog that can open the app settings page.
 * Every onResume starts the camera while permission is held, and onPause stops it. Preview frames
 * reach an optional callback through updateFrame.
 */
package com.bp.xx.album.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.bp.xx.album.CameraViewModel
import com.bp.xx.album.R
import com.bp.xx.album.data.CameraData
import com.bp.xx.album.statistics.AlbumStatistics
import com.bp.xx.album.uibase.BaseFragment
import com.bp.xx.album.uibase.CommonConfirmDialog
import com.bp.xx.album.util.appDetailSettingIntent
import com.bp.xx.framework.ext.getStringResourceByName
import com.bp.xx.framework.utils.StoreUtils
import io.fotoapparat.result.PhotoResult
import java.util.Arrays

abstract class AbsCameraFragment : BaseFragment() {


    var topModuleId = 0L
    var isDemoProcess = false

    /**
     * Set when the user leaves for the settings page; onResume reads and clears it, so the result
     * is reported once per trip to settings.
     */
    private var isNavigatedPermissionSetting: Boolean = false

    var showPermissionDialog: CommonConfirmDialog? = null

    open val cameraViewModel: CameraViewModel by lazy { getViewModelOfActivity(CameraViewModel::class.java) }

    var tabId: String = ""

    open var frameChangeCallback: OnFrameChangeCallback? = null


    abstract fun torchFlash():Boolean

    /**
     * 打开相机
     */
    abstract fun showCamera()

    /**
     * 关闭相机
     */
    abstract fun stopCamera()

    /**
     * 是否开启了闪光
     */
    abstract fun isFlash():Boolean

    /**
     * 切换闪光模式
     */
    abstract fun toggleFlash():Boolean

    /**
     * 切换分辨率
     */
    abstract fun switchLen(len: CameraData.Len)

    /**
     * 当前分辨率
     */
    abstract fun getCurrentLen():CameraData.Len


    abstract fun takePhoto() : PhotoResult?


    fun hasPermission(context: Context): Boolean {
        // Checks only the CAMERA permission.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }


    fun cameraStart() {
        // postValue delivers later on the main thread, so this may be called from any thread; if
        // several posts happen before dispatch, observers see only the last value.
        cameraViewModel.cameraStateLiveData.postValue(true)
    }

    fun cameraStop() {
        cameraViewModel.cameraStateLiveData.postValue(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkCameraPermission()
    }

    /**
     * 检查相机权限
     */
    private fun checkCameraPermission() {
        val context = requireContext()
        val hasPermission = hasPermission(context)
        // The stored flag defaults to true and is flipped before reporting, so the authorization
        // state is sent only on the first check while the stored value lasts.
        if (StoreUtils.getBoolean("key_first_permission_state_camera", true)) {
            StoreUtils.put("key_first_permission_state_camera", false)
            AlbumStatistics.cameraAuthorized(tabId, hasPermission)
        }
        // Nothing starts the camera here when permission is already held; onResume, which runs
        // after onViewCreated, calls showCamera.
        if (!hasPermission) {
            requestPermission()
        }

    }

    private fun requestPermission() {
        AlbumStatistics.popupCameraView(tabId)
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    // If granted, the camera starts and permission observers are told. If denied, a dialog
    // offers the app settings page. Registered when the fragment is created, as fragments require.
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // it is true when the user granted the permission.
            AlbumStatistics.popupCameraResult(tabId, it)
            if (it) {
                showCamera()
                cameraViewModel.permissionLiveData.postValue(true)
            } else {
                showPermissionDialog()
            }
        }


    private fun showPermissionDialog() {
        AlbumStatistics.goSettingView("2")
        val context = requireContext()
        // Resource name is built from the permission, e.g.
        // "permission_android_permission_CAMERA_DENIED_DESC".
        val content = context.getStringResourceByName("permission_${Manifest.permission.CAMERA.replace('.', '_')}_DENIED_DESC")
        showPermissionDialog =
            CommonConfirmDialog.showDialog(
                context,
                R.layout.dialog_need_permission_tips,
                content = content,
                listener = object : CommonConfirmDialog.ConfirmDialogListener {
                    override fun onCancelClick() {
                        AlbumStatistics.goSettingClick("2", "2")
                    }

                    override fun onConfirmClick() {
                        AlbumStatistics.goSettingClick("2", "1")
                        // Marks the trip so the next onResume reports whether the user granted the
                        // permission in settings.
                        isNavigatedPermissionSetting = true
                        startActivity(appDetailSettingIntent(context))
                    }
                })
    }


    override fun onResume() {
        super.onResume()
        val context = requireContext()
        val hasPermission = hasPermission(context)
        // Runs on every resume, so a camera stopped in onPause comes back.
        if (hasPermission) {
            showCamera()
        }
        if (isNavigatedPermissionSetting) {
            isNavigatedPermissionSetting = false
            AlbumStatistics.popupCameraResult(tabId, hasPermission)
        }
    }

    override fun onPause() {
        super.onPause()
        val context = requireContext()
        // Guarded the same way as onResume, so stopCamera is only called when showCamera could
        // have been.
        if (hasPermission(context)) {
            stopCamera()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed and dropped with the view so the dialog does not outlive the fragment's view.
        if (showPermissionDialog != null) {
            showPermissionDialog?.dismiss()
            showPermissionDialog = null
        }
    }

    companion object {
        const val PERMISSION_REQUEST_CODE = 200
        const val PERMISSION_DIALOG_REQUEST_CODE = 201
    }

    /**
     * The frame is dropped when no callback is set.
     */
    fun updateFrame(frame: Frame) {
        frameChangeCallback?.onFrameChange(frame)
    }

    /**
     * equals and hashCode are overridden because a data class compares a ByteArray by reference;
     * here two frames with separate arrays holding the same bytes and equal sizes and rotation are
     * equal. The fields are var, so changing one changes the hash of a frame already stored in a
     * hash-based collection.
     */
    data class Frame(var width: Int, var height: Int, var image: ByteArray, var rotation: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (this.javaClass != other?.javaClass) return false

            other as Frame

            if (width != other.width) return false
            if (height != other.height) return false
            if (!Arrays.equals(image, other.image)) return false
            if (rotation != other.rotation) return false

            return true
        }

        override fun hashCode(): Int {
            var result = width
            result = 31 * result + height
            result = 31 * result + Arrays.hashCode(image)
            result = 31 * result + rotation
            return result
        }
    }

    interface OnFrameChangeCallback {
        fun onFrameChange(frame: Frame)
    }


}
