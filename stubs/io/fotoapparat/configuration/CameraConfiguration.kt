// Stand-in for Fotoapparat (io.fotoapparat, a camera device library not served by Maven Central):
// the camera configuration, as selectors.
package io.fotoapparat.configuration

import io.fotoapparat.preview.Frame
import io.fotoapparat.selector.FlashSelector
import io.fotoapparat.selector.FocusModeSelector
import io.fotoapparat.selector.FpsRangeSelector
import io.fotoapparat.selector.QualitySelector
import io.fotoapparat.selector.ResolutionSelector
import io.fotoapparat.selector.autoFocus
import io.fotoapparat.selector.highestFps
import io.fotoapparat.selector.highestResolution
import io.fotoapparat.selector.manualJpegQuality
import io.fotoapparat.selector.off

data class CameraConfiguration(
    val flashMode: FlashSelector = off(),
    val focusMode: FocusModeSelector = autoFocus(),
    val jpegQuality: QualitySelector = manualJpegQuality(90),
    val frameProcessor: ((Frame) -> Unit)? = null,
    val previewFpsRange: FpsRangeSelector = highestFps(),
    val pictureResolution: ResolutionSelector = highestResolution(),
    val previewResolution: ResolutionSelector = highestResolution(),
)

/** A change of some settings of a running camera; null keeps the current one. */
data class UpdateConfiguration(
    val flashMode: FlashSelector? = null,
    val focusMode: FocusModeSelector? = null,
    val frameProcessor: ((Frame) -> Unit)? = null,
)
