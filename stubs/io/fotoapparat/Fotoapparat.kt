// Stand-in for Fotoapparat (io.fotoapparat, a camera device library not served by Maven Central; a
// camera device cannot run here). A plain camera: the lens the selector picks among a back and a
// front lens, the configuration chosen from the lens's capabilities, a generated preview shown on
// the renderer and handed to the frame processor on start and on each lens switch, and
// takePicture() yielding a generated photo (JPEG) at the chosen picture resolution.
package io.fotoapparat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import java.io.ByteArrayOutputStream
import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.log.Logger
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.preview.Frame
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.view.CameraRenderer

class Fotoapparat @JvmOverloads constructor(
    private val context: Context,
    private val view: CameraRenderer,
    lensPosition: LensPositionSelector,
    cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    private val logger: Logger = object : Logger { override fun log(message: String) {} },
) {

    /** What one lens of the stand-in device offers. */
    private class Capabilities(
        val pictureResolutions: List<Resolution>,
        val previewResolutions: List<Resolution>,
    )

    private val device: Map<LensPosition, Capabilities> = linkedMapOf(
        LensPosition.Back to Capabilities(
            listOf(Resolution(1280, 960), Resolution(1280, 720), Resolution(640, 480), Resolution(640, 360)),
            listOf(Resolution(640, 360), Resolution(640, 480), Resolution(320, 240)),
        ),
        LensPosition.Front to Capabilities(
            listOf(Resolution(960, 720), Resolution(960, 540), Resolution(480, 360)),
            listOf(Resolution(640, 360), Resolution(320, 240)),
        ),
    )

    private var lens: LensPosition = selectLens(lensPosition)
    private var configuration: CameraConfiguration = cameraConfiguration
    private var started = false

    fun start() {
        started = true
        logger.log("start $lens")
        deliverPreview()
    }

    fun stop() {
        started = false
        logger.log("stop")
        view.showPreview(null)
    }

    fun switchTo(lensPosition: LensPositionSelector, cameraConfiguration: CameraConfiguration) {
        lens = selectLens(lensPosition)
        configuration = cameraConfiguration
        logger.log("switch to $lens")
        if (started) deliverPreview()
    }

    fun updateConfiguration(update: UpdateConfiguration) {
        configuration = configuration.copy(
            flashMode = update.flashMode ?: configuration.flashMode,
            focusMode = update.focusMode ?: configuration.focusMode,
            frameProcessor = update.frameProcessor ?: configuration.frameProcessor,
        )
        if (started && update.frameProcessor != null) deliverPreview()
    }

    fun takePicture(): PhotoResult {
        val size = capabilities().pictureResolutions.let(configuration.pictureResolution)
            ?: throw IllegalStateException("no picture resolution of $lens matches the configuration")
        logger.log("take picture ${size.width}x${size.height} $lens")
        val jpeg = ByteArrayOutputStream()
        generatePicture(size.width, size.height).compress(Bitmap.CompressFormat.JPEG, 90, jpeg)
        return PhotoResult(jpeg.toByteArray())
    }

    private fun capabilities(): Capabilities = device.getValue(lens)

    private fun selectLens(selector: LensPositionSelector): LensPosition =
        device.keys.selector() ?: throw IllegalStateException("the device has no lens the selector accepts")

    private fun deliverPreview() {
        val size = capabilities().previewResolutions.let(configuration.previewResolution)
            ?: capabilities().previewResolutions.first()
        view.showPreview(generatePicture(size.width / 4, size.height / 4))
        configuration.frameProcessor?.invoke(Frame(size, ByteArray(size.width * size.height * 3 / 2), 0))
    }

    /** A plain scene: a gradient sky in the lens's colour over which a light oval stands. */
    private fun generatePicture(width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val top = if (lens == LensPosition.Front) Color.rgb(40, 90, 160) else Color.rgb(40, 140, 90)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = LinearGradient(0f, 0f, 0f, height.toFloat(), top, Color.rgb(20, 20, 30), Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.shader = null
        paint.color = Color.rgb(230, 190, 160)
        val w = width * 0.3f
        val h = height * 0.45f
        canvas.drawOval(RectF(width / 2f - w / 2, height / 2f - h / 2, width / 2f + w / 2, height / 2f + h / 2), paint)
        return bitmap
    }
}
