/*
 * Decodes an animated WebP on a background thread: run reads the whole stream into memory, builds
 * a WebpImage, and renders every frame at full image size into a new ARGB_8888 bitmap. A
 * WebpDecoder, built with Glide's bitmap and array pools, supplies only the frame count. The image
 * and the frame list go to onFinish on this worker thread, while onOutOfMemoryError is wrapped in
 * MainThreadKit.ensureMainThread. The bitmap list belongs to this object, and recycle() frees it,
 * so bitmaps handed to onFinish become unusable after recycle. If reading the stream fails,
 * neither callback runs.
 */
package com.bp.xx.album.util.kit

import android.graphics.Bitmap
import com.bp.xx.framework.ext.GlobalApp
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.WebpImage
import com.bumptech.glide.integration.webp.decoder.WebpDecoder
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.ArrayList
import com.bp.xx.framework.utils.kit.MainThreadKit

class WebpDecoderThread(inputStream:InputStream, callBack:OnWebpDecoderCallBack) : Thread() {
    var mInputStream: InputStream = inputStream
    private val bitmaps: ArrayList<Bitmap> = ArrayList()
    var mCallBack: OnWebpDecoderCallBack = callBack

    /**
     * Divides each source side by its target and takes the smaller ratio, then rounds it down to a
     * power of two with a minimum of 1: 800×600 to 200×200 gives 4 and 3, so 3, then 2.
     */
    private fun getSampleSize(srcWidth:Int, srcHeight:Int, targetWidth:Int, targetHeight:Int):Int {
        val widthInSampleSize = srcWidth / targetWidth
        val heightInSampleSize = srcHeight / targetHeight
        val inSampleSize = heightInSampleSize.coerceAtMost(widthInSampleSize)
        return 1.coerceAtLeast(if (inSampleSize == 0) 0 else Integer.highestOneBit(inSampleSize))
    }

    /**
     * Copies the stream in 16 KB chunks until read returns -1; an IOException discards the partial
     * data and returns null. The stream is not closed here.
     */
    private fun inputStreamToBytes(inputStream:InputStream):ByteArray? {
        val swapStream = ByteArrayOutputStream(16 * 1024)
        val buff = ByteArray(16 * 1024)
        var rc = 0
        try {
            while (inputStream.read(buff).also { rc = it } != -1) {
                swapStream.write(buff, 0, rc)
            }
            swapStream.flush()
        } catch (e:IOException) {
            return null
        }
        return swapStream.toByteArray()
    }

    /**
     * Skips bitmaps that are already recycled and then empties the list, so a second call does
     * nothing more.
     */
    fun recycle() {
        bitmaps.forEach {
            if (!it.isRecycled){
                it.recycle()
            }
        }
        bitmaps.clear()
    }

    override fun run() {
        val data = inputStreamToBytes(mInputStream)
        data?.let {
            try {
                val image = WebpImage.create(data)
                val imageWidth = image.width
                val imageHeight = image.height
                // Source and target sizes are equal, so for any positive size the sample size is
                // 1.
                val sampleSize = getSampleSize(imageWidth, imageHeight, imageWidth, imageHeight)
                val glide = Glide.get(GlobalApp())
                val bitmapPool = glide.bitmapPool
                val rb = GifBitmapProvider(bitmapPool, glide.arrayPool)
                val webpDecoder = WebpDecoder(rb, image, ByteBuffer.wrap(data), sampleSize)
                webpDecoder.read(data)
                val frameCount = webpDecoder.frameCount
                for (i in 0 until frameCount){
                    // Every frame gets its own full-size bitmap: a 500×500 image with 10 frames
                    // takes about 10 MB.
                    val bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
                    val frame = image.getFrame(i)
                    frame.renderFrame(imageWidth, imageHeight, bitmap)
                    bitmaps.add(bitmap)
                }
                mCallBack.onFinish(image, bitmaps)
            } catch (oom:OutOfMemoryError){
                oom.printStackTrace()
                bitmaps.forEach {
                    if (!it.isRecycled){
                        it.recycle()
                    }
                }
                System.gc()
                MainThreadKit.ensureMainThread {
                    mCallBack.onOutOfMemoryError()
                }
            }
        }
    }

    interface OnWebpDecoderCallBack {
        fun onFinish(webpImage: WebpImage, bitmaps: ArrayList<Bitmap>)
        /**
         * The empty default means an implementer needs to supply only onFinish.
         */
        fun onOutOfMemoryError(){}
    }
}
