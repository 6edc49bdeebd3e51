/*
 * Checks whether an image holds a face, then either calls a success callback or shows a confirm
 * dialog. faceCheck starts a coroutine on the activity's lifecycle scope. performFaceCheck
 * compresses and decodes the image on the IO dispatcher, counts faces, then switches to Main to
 * choose the outcome. Caught errors leave the count at 0 and show the no-face dialog. Failures
 * that escape reach the exception handler, which shows the same dialog. onFailed runs only when
 * the user confirms a dialog.
 */
package com.bp.xx.album

import android.graphics.BitmapFactory

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.bp.xx.album.statistics.AlbumStatistics
import com.bp.xx.album.uibase.CommonConfirmDialog
import com.bp.xx.faceDetect.FaceAppUtil
import com.bp.xx.framework.utils.LogUtils

import id.zelory.compressor.Compressor

import java.io.File

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 人脸检测与提示弹窗工具类。
 * 负责压缩图片、调用 FaceAppUtil 检测人脸数量，并在异常时展示统一弹窗。
 */
object AlbumFaceCheckHelper {

    private const val TAG = "FaceCheck"

    /**
     * 对图片执行"是否包含人脸"检测，并根据结果决定后续流程。
     */
    fun faceCheck(
        activity: AppCompatActivity,
        imagePath: String,
        isSingleFace: Boolean,
        topModuleId: String,
        tabCategory: String,
        onSuccess: (() -> Unit)? = null,
        onFailed: (() -> Unit)? = null
    ) {
        // Whatever escapes performFaceCheck's own try block ends up here and is shown as errorType
        // 1, the no-face dialog.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            LogUtils.e(TAG, "FaceCheck Error: ${exception.message}")
            LogUtils.e(TAG, "FaceCheck activity: ${activity.localClassName}")
            showFaceCheckErrorTips(activity, errorType = 1, topModuleId, tabCategory, onFailed)
        }

        // Tying the work to lifecycleScope cancels it when the activity is destroyed.
        activity.lifecycleScope.launch(exceptionHandler) {
            performFaceCheck(activity, imagePath, isSingleFace, topModuleId, tabCategory, onSuccess, onFailed)
        }
        // This log runs right after launch, before the check has finished.
        LogUtils.i("Face_AlbumFaceCheckHelper", "TopModuleId= ${topModuleId}")
    }

    private suspend fun performFaceCheck(
        activity: AppCompatActivity,
        imagePath: String,
        isSingleFace: Boolean,
        topModuleId: String,
        tabCategory: String,
        onSuccess: (() -> Unit)? = null,
        onFailed: (() -> Unit)? = null
    ) {
        withContext(Dispatchers.IO) {
            // Stays 0 unless detection finishes, so a missing file or a caught exception both
            // count as no face.
            var detectFacesCount = 0
            LogUtils.e(TAG, "performFaceCheck activity: ${activity.localClassName}")
            try {
                var imageFile = File(imagePath)
                if (imageFile.exists()) {
                    // Compressor writes a compressed copy and returns that file, so the original
                    // path stays available as a fallback.
                    imageFile = Compressor.compress(activity, imageFile)
                }
                // Uses the original when the compressed copy is absent; if neither exists,
                // detection is skipped.
                if (!imageFile.exists()) imageFile = File(imagePath)
                if (imageFile.exists()) {
                    val bitmap = BitmapFactory.decodeFile(imageFile.toString())
                    detectFacesCount = FaceAppUtil.getInstance().detectFaces(bitmap)
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "Perform FaceCheck Error: ${e.message}")
            }
            // Dialogs and callbacks must run on the main thread.
            withContext(Dispatchers.Main) {
                // For example, 3 faces call onSuccess when isSingleFace is false and show
                // errorType 2 when it is true; 0 faces always show errorType 1.
                if (detectFacesCount == 0) {
                    showFaceCheckErrorTips(activity, errorType = 1, topModuleId, tabCategory, onFailed)
                } else if (detectFacesCount > 1 && isSingleFace) {
                    showFaceCheckErrorTips(activity, errorType = 2, topModuleId, tabCategory, onFailed)
                } else {
                    onSuccess?.invoke()
                }
            }
        }
    }

    private fun showFaceCheckErrorTips(
        activity: AppCompatActivity,
        errorType: Int,
        topModuleId: String,
        tabCategory: String,
        onConfirm: (() -> Unit)? = null
    ) {
        // Only types 1 (no face) and 2 (too many faces) show a dialog; any other type calls
        // onConfirm at once.
        val content = when (errorType) {
            1 -> activity.getString(com.bp.xx.common.R.string.DC_SpecialEffects_scanFaceError)
            2 -> activity.getString(com.bp.xx.common.R.string.DC_SpecialEffects_scanFaceTooMuch)
            else -> {
                onConfirm?.invoke()
                return
            }
        }
        // Only the no-face case records view and click statistics.
        if (errorType == 1) {
            AlbumStatistics.albumNoFaceView(tabCategory, "1")
        }
        CommonConfirmDialog.showDialog(
            activity,
            layoutId = R.layout.flavors_dialog_check_face_tips,
            content = content,
            listener = object : CommonConfirmDialog.ConfirmDialogListener {
                // Cancel does nothing here, so the caller's failure callback does not run on that
                // path.
                override fun onCancelClick() {}

                override fun onConfirmClick() {
                    if (errorType == 1) {
                        AlbumStatistics.albumNoFaceClick(tabCategory, "1")
                    }
                    onConfirm?.invoke()
                }
            }
        )
    }
}
