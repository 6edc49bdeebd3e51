/*
 * Wraps a Fotoapparat camera in a fragment that previews, switches between back, front and
 * external lens setups, drives flash or torch, and takes photos. showCamera builds the camera once
 * and starts it 100 ms later on the main thread, and stopCamera cancels that pending start. Each
 * lens is a Camera that pairs a selector with a configuration. Every lens switch or callback
 * change re-pushes a processor that copies preview data into one shared Frame.
 */
package com.bp.xx.album.camera

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bp.xx.album.data.CameraData.Len
import com.bp.xx.album.data.CameraData.Len.BACK
import com.bp.xx.album.data.CameraData.Len.EXTERNAL
import com.bp.xx.album.data.CameraData.Len.FRONT
import com.bp.xx.album.databinding.FragmentCameraBinding
import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.log.Logger
import io.fotoapparat.preview.Frame as PreviewFrame
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.*
import io.fotoapparat.view.CameraRenderer

open class CameraFragment : AbsCameraFragment() {

    companion object {

        const val TAG = "CameraFragment"

        fun newInstance(): CameraFragment {
            return CameraFragment()
        }
    }

    /**
     * Set in onCreateView, and getCameraRender reads it, so the camera must not be built before
     * the view exists.
     */
    private lateinit var binding: FragmentCameraBinding

    /**
     * Becomes true only when the lazy handler is first built, so cleanup never creates a handler
     * just to clear it.
     */
    private var isInitHandler: Boolean = false
    private val handler: Handler by lazy {
        isInitHandler = true
        Handler(Looper.getMainLooper())
    }

    private var isOpen = false

    private var camera: Fotoapparat? = null


    /**
     * One instance is reused for every preview frame and its fields are overwritten each time, so
     * a callback that keeps data must copy it.
     */
    private val frame = Frame(0, 0, byteArrayOf(0), 0)

    /**
     * Default processor baked into every lens configuration; it forwards to onPreviewFrame.
     */
    private val frameProcessor: (PreviewFrame) -> Unit = { onPreviewFrame(it) }

    private var activeCamera: Camera = Camera.Back(frameProcessor)

    /**
     * Tracks the requested flash state, not the hardware's, and resets on lens switch because each
     * configuration starts with flash off.
     */
    private var isFlash: Boolean = false

    private var currentLen: Len = BACK

    override fun getCurrentLen(): Len {
        return currentLen
    }

    override fun isFlash(): Boolean {
        return isFlash
    }

    /**
     * The setter stores the callback and also pushes it to any live camera.
     */
    override var frameChangeCallback: OnFrameChangeCallback?
        get() = super.frameChangeCallback
        set(value) = updateFrameChangeCallback(value)

    override fun onDestroy() {
        super.onDestroy()
        if (isInitHandler) {
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCameraBinding.inflate(inflater)
        return binding.root
    }

    private fun initCamera() {
        switchLen(currentLen)
        // The Fotoapparat instance is built only once and reused by later showCamera calls.
        if (this.camera == null) {
            val camera = Fotoapparat(
                    requireContext(),
                    getCameraRender(),
                    lensPosition = activeCamera.lensPosition,
                    cameraConfiguration = activeCamera.configuration,
                    logger = object : Logger {
                        // Fotoapparat's log output is discarded.
                        override fun log(message: String) {
                        }
                    }
            )
            this.camera = camera
            // A callback set before the camera existed was only stored, so it is applied now.
            frameChangeCallback?.let { updateFrameChangeCallback(it) }
        }
    }

    open fun getCameraRender(): CameraRenderer {
        return binding.cameraView
    }

    open fun onCameraLenSwitch(len: Len) {}

    open fun onPreviewFrame(frame: PreviewFrame) {}

    /**
     * Swaps the camera's frame processor for one that fills the shared frame and calls the current
     * callback; with no camera, only the stored value changes.
     */
    private fun updateFrameChangeCallback(value: OnFrameChangeCallback?) {
        super.frameChangeCallback = value
        camera?.updateConfiguration(
                UpdateConfiguration(
                        frameProcessor = {
                            frame.width = it.size.width
                            frame.height = it.size.height

                            frame.image = it.image
                            frame.rotation = it.rotation

                            frameChangeCallback?.onFrameChange(frame)
                        },
                )
        )
    }

    override fun showCamera() {
        if (!isOpen) {
            initCamera()
            isOpen = true
            // The start is deferred 100 ms on the main looper, and cameraStart runs right after
            // camera.start in the same task.
            handler.postDelayed(
                {
                    camera?.start()
                    cameraStart()
                },
                100
            )
        }
    }

    override fun stopCamera() {
        // Removes a start still waiting in the handler, so a stop within 100 ms of show keeps the
        // camera from starting.
        if (isInitHandler) {
            handler.removeCallbacksAndMessages(null)
        }
        isOpen = false
        camera?.stop()
        cameraStop()
    }

    override fun switchLen(len: Len) {
        // Enum identity check: selecting the current lens does nothing, with no callback or flash
        // reset.
        if (currentLen !== len) {
            currentLen = len
            activeCamera = when (currentLen) {
                FRONT -> {
                    Camera.Front(frameProcessor)
                }

                EXTERNAL -> {
                    Camera.External(frameProcessor)
                }

                else -> {
                    Camera.Back(frameProcessor)
                }
            }
            onCameraLenSwitch(currentLen)
            // Applies the new lens and its full configuration, whose frame processor is the
            // default one.
            camera?.switchTo(activeCamera.lensPosition, activeCamera.configuration)
            isFlash = false
            // Re-applied because switchTo installed the configuration's default frame processor.
            frameChangeCallback?.let { updateFrameChangeCallback(it) }
        }
    }

    override fun takePhoto(): PhotoResult? {
        val result = camera?.takePicture()
        return result
    }

    /**
     * Flips the tracked flash state and returns it; from false it asks for on, falling back to off
     * where on is unsupported, and returns true.
     */
    override fun toggleFlash(): Boolean {
        camera?.updateConfiguration(
                UpdateConfiguration(
                        flashMode = if (isFlash()) {
                            off()
                        } else {
                            firstAvailable(
                                    on(),
                                    off()
                            )
                        },
                )
        )
        isFlash = !isFlash()
        return isFlash
    }

    /**
     * Like toggleFlash, but requests torch and sets continuous video focus in both directions.
     */
    override fun torchFlash(): Boolean {
        camera?.updateConfiguration(
                UpdateConfiguration(
                        flashMode = if (isFlash()) {
                            off()
                        } else {
                            firstAvailable(
                                    torch(),
                                    off()
                            )
                        },
                        focusMode = continuousFocusVideo()
                )
        )
        isFlash = !isFlash()
        return isFlash
    }

    /**
     * Pairs a lens selector with the configuration used when that lens is opened or switched to.
     */
    sealed class Camera(
            val lensPosition: LensPositionSelector,
            val configuration: CameraConfiguration
    ) {
        /**
         * Uses the highest wide-ratio picture resolution, else the highest standard ratio, and
         * continuous picture focus, else auto focus.
         */
        class Back(frameCallback: (PreviewFrame) -> Unit) : Camera(
                lensPosition = back(),
                configuration = CameraConfiguration(
                        pictureResolution = firstAvailable(
                                wideRatio(highestResolution()),
                                standardRatio(highestResolution())
                        ),
                        previewFpsRange = highestFps(),
                        frameProcessor = frameCallback,
                        flashMode = off(),
                        focusMode = firstAvailable(
                                continuousFocusPicture(),
                                autoFocus()
                        )
                )
        )

        /**
         * Same as Back on the front lens, but prefers fixed focus over auto focus.
         */
        class Front(frameCallback: (PreviewFrame) -> Unit) : Camera(
                lensPosition = front(),
                configuration = CameraConfiguration(
                        pictureResolution = firstAvailable(
                                wideRatio(highestResolution()),
                                standardRatio(highestResolution())
                        ),
                        previewFpsRange = highestFps(),
                        frameProcessor = frameCallback,
                        flashMode = off(),
                        focusMode = firstAvailable(
                                fixed(),
                                autoFocus()
                        )
                )
        )

        /**
         * Uses the back lens selector with the lowest resolutions, a wide-ratio preview,
         * continuous video focus and JPEG quality 10.
         */
        class External(frameCallback: (PreviewFrame) -> Unit) : Camera(
                lensPosition = back(),
                configuration = CameraConfiguration(
                        pictureResolution = firstAvailable(
                                wideRatio(lowestResolution()),
                                standardRatio(lowestResolution())
                        ),
                        previewResolution = wideRatio(lowestResolution()),
                        previewFpsRange = highestFps(),
                        frameProcessor = frameCallback,
                        flashMode = off(),
                        focusMode = firstAvailable(
                                continuousFocusVideo(),
                                autoFocus()
                        ),
                        jpegQuality = manualJpegQuality(10),
                )
        )
    }
}
