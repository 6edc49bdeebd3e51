/*
 * Holds camera-screen events and turns a captured frame into a display bitmap.
 * dealWithCapturePhoto decodes the raw bitmap to the requested size and recycles the original. It
 * then builds one Matrix in this order: scale, a 90-degree rotation (negative for the front lens),
 * and a mirror for front shots. A single createBitmap call applies it. Three lazily created
 * UnPeekLiveData fields carry photo, permission and camera-state updates.
 */
package com.bp.xx.album

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.lifecycle.ViewModel
import com.bp.xx.album.data.CameraData
import com.bp.xx.album.util.UnPeekLiveData
import com.bp.xx.framework.utils.kit.BitmapKit
import kotlin.ranges.coerceAtLeast

class CameraViewModel : ViewModel() {
    /**
     * 未消费的图片生命周期观察对象
     */
    val photoLiveData: UnPeekLiveData<CameraData> by lazy {
        UnPeekLiveData()
    }

    /**
     * 权限的观察对象
     */
    val permissionLiveData: UnPeekLiveData<Boolean> by lazy {
        UnPeekLiveData()
    }

    /**
     * 相机状态的观察
     */
    val cameraStateLiveData: UnPeekLiveData<Boolean> by lazy {
        UnPeekLiveData()
    }

    /**
     * 重要vm，图像后端处理
     */
    fun dealWithCapturePhoto(width: Int, height: Int, cameraData: CameraData): Bitmap? {
        // Decoding must come before the recycle below, since the source bitmap cannot be used
        // afterwards.
        val image = BitmapKit.decodeBitmapFromBitmap(cameraData.bitmap, width, height, 60)
        // The front and back lenses turn in opposite directions: -90 degrees for the front lens,
        // 90 for any other.
        val rotate: Float = if (cameraData.cameraID == CameraData.Len.FRONT) {
            -90f
        } else {
            90f
        }
        // 移除原始临时内存
        cameraData.bitmap.recycle()
        // If decoding gives null, this block is skipped and null is returned at the end.
        image?.run {
            // Order matters: setScale replaces the matrix contents, so scaling must come before
            // postRotate and postScale. Height and width go in swapped as the target width and
            // height because the 90-degree turn exchanges the axes.
            val matrix = Matrix()
            //1.实现等比例缩放
            setScaleMatrix(
                this, matrix, height, width
            )
            //2.旋转显示方向
            setRotateMatrix(matrix, rotate)
            // 3.在手机方向抹平下处理翻转
            if (cameraData.cameraID == CameraData.Len.FRONT) {
                // The mirror is applied after rotation, so a front shot is flipped horizontally in
                // display orientation.
                matrix.postScale(-1f, 1f)
            }
            //4.生成显示Bitmap
            val dspBitmap = generateDisplayBitmap(this, matrix)
            //5.处理最终结果
            return handleResultImage(dspBitmap, cameraData.cameraID)
        }
        return image
    }

    /**
     * 根据Matrix生成显示 Bitmap
     */
    private fun generateDisplayBitmap(displayBitmap: Bitmap, matrix: Matrix): Bitmap {
        // The matrix is applied to the whole source; filter false turns off smoothing while
        // scaling.
        return Bitmap.createBitmap(
            displayBitmap, 0, 0, displayBitmap.width,
            displayBitmap.height, matrix, false
        )
    }

    /**
     * 处理按前置、后置情况的结果图
     */
    private fun handleResultImage(image: Bitmap, lens: CameraData.Len): Bitmap {
        return if (lens == CameraData.Len.FRONT) {
            // Front-lens results pass through createBitmap once more over their full bounds;
            // back-lens results are returned unchanged.
            Bitmap.createBitmap(image, 0, 0, image.width, image.height)
        } else {
            image
        }
    }

    /**
     * 设置旋转Matrix
     */
    private fun setRotateMatrix(matrix: Matrix, degree: Float) {
        matrix.postRotate(degree)
    }

    /**
     * 设置缩放的Matrix
     */
    private fun setScaleMatrix(
        image: Bitmap,
        matrix: Matrix,
        imageWidth: Int,
        imageHeight: Int
    ) {
        val width = image.width
        val height = image.height
        // When the bitmap already has the target size, no scale is set and the matrix stays
        // identity.
        if (width != imageWidth || height != imageHeight) {
            val scaleY = imageHeight.toFloat() / height.toFloat()
            val scaleX = imageWidth.toFloat() / width.toFloat()

            // The larger ratio is used for both axes so the image covers the target; e.g. a
            // 1000x500 bitmap with target 500x500 gives scaleX 0.5 and scaleY 1.0, so the factor
            // is 1.0.
            val mScaleFactor = scaleY.coerceAtLeast(scaleX)
            matrix.setScale(mScaleFactor, mScaleFactor)
        }
    }
}
