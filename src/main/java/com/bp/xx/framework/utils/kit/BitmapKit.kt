/*
 * Gathers bitmap helpers: bounded decoding of files, raw resources and existing bitmaps,
 * EXIF-based rotation, saving to files, overlaying two bitmaps, and rendering a View into a bitmap
 * cropped and scaled to a requested size, optionally with a watermark. The subsampling decoders
 * share one two-pass pattern: a bounds-only pass fills outWidth and outHeight without pixels, a
 * sample size is computed from them, then the real decode uses it. createSnapshotsBitmap and
 * waterMask share one fit-scale, centre-crop and final-scale pipeline, and recycle their
 * intermediate bitmaps as they go.
 */
package com.bp.xx.framework.utils.kit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.DisplayMetrics
import android.view.View
import androidx.core.graphics.applyCanvas
import androidx.exifinterface.media.ExifInterface
import com.bp.xx.framework.ext.GlobalRes
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sqrt

object BitmapKit {

    /**
     * 此方法用于解码本地大图
     */
    fun decodeBitmap(path: String?): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        // Caps the result at 128*128 = 16384 pixels with no minimum side; e.g. a 4000x3000 image
        // gives ceil(sqrt(12000000 / 16384)) = ceil(27.06) = 28, rounded up to 32 by
        // computeSampleSize, decoding to about 125 by 94.
        options.inSampleSize = computeSampleSize(options, -1, 128 * 128)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }


    /**
     * Rounds the initial estimate: up to 8 it becomes the next power of two (3 becomes 4, 5
     * becomes 8); above 8 it rounds up to a multiple of 8 (28 becomes 32).
     */
    fun computeSampleSize(
        options: BitmapFactory.Options,
        minSideLength: Int,
        maxNumOfPixels: Int
    ): Int {
        val initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels)
        return if (initialSize <= 8) {
            var roundedSize = 1
            while (roundedSize < initialSize) {
                roundedSize = roundedSize shl 1
            }
            roundedSize
        } else {
            8 * ((initialSize + 7) / 8)
        }
    }

    /**
     * lowerBound is the smallest factor that keeps the total pixels within maxNumOfPixels;
     * upperBound is the largest factor that keeps both sides at least minSideLength; -1 turns off
     * either limit.
     */
    private fun computeInitialSampleSize(
        options: BitmapFactory.Options,
        minSideLength: Int,
        maxNumOfPixels: Int
    ): Int {
        val w = options.outWidth.toDouble()
        val h = options.outHeight.toDouble()
        val lowerBound = if (maxNumOfPixels == -1) 1 else ceil(
            sqrt(
                w * h / maxNumOfPixels
            )
        ).toInt()
        val upperBound = if (minSideLength == -1) 128 else minOf(
            floor(w /
                    minSideLength), floor(h / minSideLength)
        ).toInt()
        // The conflict check comes first, so when the pixel cap needs more reduction than the side
        // limit allows, the pixel cap wins; with minSideLength at -1 the result is always
        // lowerBound.
        return when {
            upperBound < lowerBound -> {
                lowerBound
            }
            maxNumOfPixels == -1 && minSideLength == -1 -> {
                1
            }
            minSideLength == -1 -> {
                lowerBound
            }
            else -> {
                upperBound
            }
        }
    }

    /**
     * 此方法用于解码raw中的照片
     */
    fun decodeBitmap(resId: Int): Bitmap? {
        // Decodes a raw resource at 16 bits per pixel without alpha and with no subsampling, so
        // the full resolution is loaded.
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inPurgeable = true
        options.inInputShareable = true
        val inputStream = GlobalRes().openRawResource(resId)
        // use closes the raw stream even if decoding throws; the result is null when the data
        // cannot be decoded.
        return inputStream.use { BitmapFactory.decodeStream(it, null, options) }
    }

    /**
     * 此方法用于解码本地较小的照片
     */
    fun decodeBitmapFromPath(path: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        // 调用calculateInSampleSize计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        // 使用获取到的inSampleSize值再次解析图片
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * 此方法用于解码Bitmap照片
     */
    fun decodeBitmapFromBitmap(
        bitmap: Bitmap,
        reqWidth: Int,
        reqHeight: Int,
        quality: Int = 60
    ): Bitmap? {
        val options = BitmapFactory.Options()
        val baos = ByteArrayOutputStream()
        // The bitmap is re-encoded as JPEG at the given quality, and the same bounds-then-sample
        // decode runs on those bytes, so the result is both JPEG-compressed and subsampled; the
        // source bitmap is left as it was.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        val baosBytes: ByteArray = baos.toByteArray()
        options.inJustDecodeBounds = true
        // RGB_565 stays set through the real decode as well, so the result has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        BitmapFactory.decodeByteArray(baosBytes, 0, baosBytes.size, options)
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeByteArray(baosBytes, 0, baosBytes.size, options)
    }

    /**
     * Returns 1 when the image already fits both requested sizes; otherwise it rounds
     * height/reqHeight and width/reqWidth and keeps the smaller. E.g. 4000 wide by 3000 high
     * toward 500x500: 3000/500 = 6 and 4000/500 = 8, giving 6.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        val height = options.outHeight
        val width = options.outWidth
        // 计算压缩率inSampleSize
        if (height > reqHeight || width > reqWidth) {
            val widthRatio = (height.toFloat() / reqHeight).roundToInt()
            val heightRatio = (width.toFloat() / reqWidth).roundToInt()
            return if (widthRatio < heightRatio) widthRatio else heightRatio
        }
        return 1
    }

    /**
     * 此方法用于将bitmap保存到文件
     */
    fun Bitmap.saveToFile(targetPath: String, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG) {
        // The Boolean result of saveBitmap is dropped here.
        saveBitmap(this, targetPath, format)
    }

    fun toConformBitmap(
        background: Bitmap,
        foreground: Bitmap,
        fPosX: Float,
        fPosY: Float
    ): Bitmap? {
        // The result always has the background's size and is ARGB_8888; the foreground is drawn
        // over it at (fPosX, fPosY), and any part outside the canvas is clipped.
        val newbmp = Bitmap.createBitmap(background.width, background.height, Bitmap.Config.ARGB_8888)
        val cv = Canvas(newbmp)
        val paint = Paint()
        cv.drawBitmap(background, 0f, 0f, paint)
        cv.drawBitmap(foreground, fPosX, fPosY, paint)
        cv.save()
        cv.restore()
        return newbmp
    }

    /**
     * 此方法用于解码图片并进行压缩
     */
    fun getCompressBm(filePath: String?): Bitmap? { //处理图片压缩
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        // 设置压缩系数
        val reqWidth = 500
        val reqHeight = 500
        // With the fixed 500 by 500 request, a 1200x900 image gives round(900/500 = 1.8) = 2 and
        // round(1200/500 = 2.4) = 2, so the sample size is 2.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(filePath, options)
    }

    /**
     * 根据Exif方向信息旋转图片
     */
    fun checkRotate(imagePath: String): Bitmap {
        // Decodes at full size with no subsampling, then rotates only for the 90, 180 and 270
        // degree EXIF orientations; flipped or unknown orientations return the bitmap as decoded.
        val bitmap = BitmapFactory.decodeFile(imagePath)
        var exif: ExifInterface? = null
        try {
            // A failure to read EXIF is printed and treated as no rotation.
            exif = ExifInterface(imagePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        var angle = 0
        if (null != exif) {
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            angle = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        }
        if (angle != 0) {
            //下面的方法主要作用是把图片转一个角度，也可以放大缩小等
            val m = Matrix()
            m.postRotate(angle.toFloat())
            // The rotated copy is filtered, and for 90 and 270 degrees its width and height swap
            // relative to the decoded bitmap.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
        }
        return bitmap!!
    }

    /**
     * 保存图片根据路径
     */
    fun saveBitmap(bitmap: Bitmap, path: String?, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG): Boolean {
        val myCaptureFile = File(path)
        try {
            // A failure here is only printed; the real outcome is decided when FileOutputStream
            // opens the file below.
            myCaptureFile.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        var isSuccess: Boolean
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(myCaptureFile)
            // Quality 100 matters for JPEG and WEBP; PNG is lossless and ignores the quality
            // value.
            bitmap.compress(format, 100, fos)
            fos.flush()
            isSuccess = true
            try {
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Clearing fos after the close keeps the finally block from closing the stream a
            // second time.
            fos = null
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including failing to open the file, makes the result false.
            isSuccess = false
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return isSuccess
    }

    /**
     * 根据path获取图片的旋转角度
     */
    fun getCameraPhotoOrientation(imagePath: String?): Int {
        // Returns 0 when there is no orientation tag, when the orientation is normal or flipped,
        // or when reading throws.
        var rotate = 0
        try {
            val imageFile = File(imagePath)
            val exif = android.media.ExifInterface(imageFile.absolutePath)
            when (exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return rotate
    }

    /**
     * 旋转bitmap
     */
    fun rotateBitmap(bitmap: Bitmap?, rotate: Int): Bitmap? {
        // A null bitmap gives null. A positive angle turns the image clockwise on screen, and the
        // filtered copy's size follows the rotated bounds.
        if (bitmap == null) return null
        val imgWidth: Int = bitmap.width
        val imgHeight: Int = bitmap.height
        val matrix = Matrix()
        // The matrix spins the image in the image plane by the given angle.
        matrix.postRotate(rotate.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, imgWidth, imgHeight, matrix, true)
    }

    fun createSnapshotsBitmap(view: View): Bitmap {
        // The target equals the view's size, so scale is 1 and the result is the view drawn at its
        // current pixel size; a view with zero width or height makes Bitmap.createBitmap throw.
        return createSnapshotsBitmap(view, view.width, view.height)
    }

    /**
     * Renders the view into a bitmap, cuts out the centred region whose aspect ratio matches
     * width:height, and scales that region to exactly width by height.
     */
    fun createSnapshotsBitmap(
        view: View,
        width: Int,
        height: Int,
        density: Int? = null
    ): Bitmap {

        //计算宽高比
        val scale: Float
        val scaleWidth: Float = width.toFloat()
        val scaleHeight: Float = height.toFloat()
        val selfWidth: Float = view.width.toFloat()
        val selfHeight: Float = view.height.toFloat()

        // This picks the larger of width/viewWidth and height/viewHeight, so a box with the target
        // ratio fits inside the view; e.g. a 1080x1920 view and a 540x540 target give 0.5 and
        // 0.28, so scale is 0.5.
        if (scaleWidth / scaleHeight >= selfWidth / selfHeight) {
            //源文件横向长度需要顶到头
            scale = (scaleWidth / selfWidth)
        } else {
            //源文件纵向长度需要顶到头
            scale = (scaleHeight / selfHeight)
        }

        //用源文件填充满目标视图，并绘制在bitmap中

        val bmpWidth = (selfWidth * scale.coerceAtLeast(1f))
        // scale is clamped to at least 1, so the bitmap is never smaller than the view, and the
        // view is drawn at its own size from the top-left corner; with scale 0.5 the bitmap stays
        // 1080x1920.
        val bmpHeight = (selfHeight * scale.coerceAtLeast(1f))
        // A given density becomes the bitmap's densityDpi; without one, null metrics are passed to
        // createBitmap.
        val displayMetrics: DisplayMetrics? = if (density != null) {
            DisplayMetrics().apply {
                densityDpi = density
            }
        } else {
            null
        }

        val source: Bitmap = Bitmap.createBitmap(
            displayMetrics,
            bmpWidth.toInt(),
            bmpHeight.toInt(),
            Bitmap.Config.ARGB_8888
        ).run {
            val cacheCanvas = Canvas(this)
            view.draw(cacheCanvas)
            this
        }

        //需要目标图片的宽高是目标视图比率的n倍
        val cropScaleWidth: Float = scaleWidth / scale
        // The crop is the target size divided by scale, in view pixels: 540 / 0.5 = 1080 by 1080,
        // and it is centred vertically at y = (1920 - 1080) / 2 = 420.
        val cropScaleHeight: Float = scaleHeight / scale

        //然后在bitmap上裁切出目标视图比率范围的图片cropScale
        val cropScale: Bitmap = Bitmap.createBitmap(
            source,
            ((selfWidth - cropScaleWidth) / 2f).coerceAtLeast(0f).toInt(),
            ((selfHeight - cropScaleHeight) / 2f).coerceAtLeast(0f).toInt(),
            cropScaleWidth.toInt(),
            cropScaleHeight.toInt(),
            null,
            false
        )

        // The full render is released once the crop exists, before the final scale.
        source.recycle()

        //最后将cropScale裁切出目标视图宽高的图片
        val cropped: Bitmap = Bitmap.createScaledBitmap(
            cropScale,
            width, height, false
        )

        // The crop, e.g. 1080x1080, is scaled without filtering to the requested 540x540 and then
        // released, so only the scaled bitmap is returned.
        cropScale.recycle()

        return cropped
    }

    /**
     * Follows the same render, crop and scale pipeline as createSnapshotsBitmap, but draws the
     * shrunken watermark over the view before cropping, so the watermark ends up inside the
     * returned image.
     */
    fun waterMask(
        view: View,
        srcWidth: Int,
        srcHeight: Int,
        density: Int? = null,
        watermark: Bitmap
    ): Bitmap {

        //计算宽高比
        val scale: Float
        val scaleWidth: Float = srcWidth.toFloat()
        val scaleHeight: Float = srcHeight.toFloat()
        val selfWidth: Float = view.width.toFloat()
        val selfHeight: Float = view.height.toFloat()

        if (scaleWidth / scaleHeight >= selfWidth / selfHeight) {
            //源文件横向长度需要顶到头
            scale = (scaleWidth / selfWidth)
        } else {
            //源文件纵向长度需要顶到头
            scale = (scaleHeight / selfHeight)
        }

        //用源文件填充满目标视图，并绘制在bitmap中

        val bmpWidth = (selfWidth * scale.coerceAtLeast(1f))
        val bmpHeight = (selfHeight * scale.coerceAtLeast(1f))
        val displayMetrics: DisplayMetrics? = if (density != null) {
            DisplayMetrics().apply {
                densityDpi = density
            }
        } else {
            null
        }

        val source: Bitmap = Bitmap.createBitmap(
            displayMetrics,
            bmpWidth.toInt(),
            bmpHeight.toInt(),
            Bitmap.Config.ARGB_8888
        )

        val sourceWS = watermark.width
        val sourceHS = watermark.height

        val matrix = Matrix()

        // The watermark shrinks to 40%, and its corner sits 20 px in from the bottom-right of
        // the cropped region, measured in view pixels.
        matrix.postScale(0.4f, 0.4f)

        // mask is a filtered copy at 40%, e.g. 200x100 becomes 80x40; the watermark passed in is
        // not recycled here.
        val mask = Bitmap.createBitmap(watermark, 0, 0, sourceWS, sourceHS, matrix, true)

        val maskWS = mask.width
        val maskHS = mask.height

        source.applyCanvas {
            val cacheCanvas = this
            view.draw(cacheCanvas)
            val offset = 20
            // With a 1080x1920 view, a 1080x1080 crop and an 80x40 mask: x = (1080 + 1080) / 2 -
            // 80 - 20 = 980 and y = (1920 + 1080) / 2 - 40 - 20 = 1440; after a final 0.5 scale
            // the 20 px margin becomes 10 px in the output.
            drawBitmap(
                mask,
                ((selfWidth + scaleWidth / scale) / 2f - maskWS - offset),
                ((selfHeight + scaleHeight / scale) / 2f - maskHS - offset),
                null
            )
            save()
            restore()
        }


        //需要目标图片的宽高是目标视图比率的n倍
        val cropScaleWidth: Float = scaleWidth / scale
        val cropScaleHeight: Float = scaleHeight / scale

        //然后在bitmap上裁切出目标视图比率范围的图片cropScale
        val cropScale: Bitmap = Bitmap.createBitmap(
            source,
            ((selfWidth - cropScaleWidth) / 2f).coerceAtLeast(0f).toInt(),
            ((selfHeight - cropScaleHeight) / 2f).coerceAtLeast(0f).toInt(),
            cropScaleWidth.toInt(),
            cropScaleHeight.toInt(),
            null,
            false
        )

        source.recycle()

        //最后将cropScale裁切出目标视图宽高的图片
        val cropped: Bitmap = Bitmap.createScaledBitmap(
            cropScale,
            srcWidth, srcHeight, false
        )

        cropScale.recycle()

        return cropped
    }

    fun addWaterMask(
        view: View,
        srcWidth: Int,
        srcHeight: Int,
        density: Int? = null,
        waterMaskResId: Int
    ): Bitmap {

        // The decoded watermark is passed on and not recycled after waterMask returns.
        val watermark: Bitmap = BitmapFactory.decodeResource(view.resources, waterMaskResId)

        return waterMask(view, srcWidth, srcHeight, density, watermark)
    }

}
