// Stand-in for Fotoapparat (io.fotoapparat, a camera device library not served by Maven Central):
// its selector functions. A selector picks one of the values a camera offers, or null.
package io.fotoapparat.selector

import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode
import io.fotoapparat.parameter.FpsRange
import io.fotoapparat.parameter.Resolution
import kotlin.math.abs

typealias LensPositionSelector = Iterable<LensPosition>.() -> LensPosition?
typealias ResolutionSelector = Iterable<Resolution>.() -> Resolution?
typealias FpsRangeSelector = Iterable<FpsRange>.() -> FpsRange?
typealias FlashSelector = Iterable<Flash>.() -> Flash?
typealias FocusModeSelector = Iterable<FocusMode>.() -> FocusMode?
typealias QualitySelector = IntRange.() -> Int?

/** The first selector that finds a value. */
fun <Input, Output> firstAvailable(vararg functions: Input.() -> Output?): Input.() -> Output? = {
    functions.asSequence().mapNotNull { it(this) }.firstOrNull()
}

fun back(): LensPositionSelector = { firstOrNull { it == LensPosition.Back } }
fun front(): LensPositionSelector = { firstOrNull { it == LensPosition.Front } }

fun highestResolution(): ResolutionSelector = { maxByOrNull { it.area } }
fun lowestResolution(): ResolutionSelector = { minByOrNull { it.area } }

private fun aspectRatio(ratio: Float, selector: ResolutionSelector): ResolutionSelector = {
    filter { abs(it.aspectRatio - ratio) <= 0.1f }.selector()
}

fun wideRatio(selector: ResolutionSelector): ResolutionSelector = aspectRatio(16f / 9f, selector)
fun standardRatio(selector: ResolutionSelector): ResolutionSelector = aspectRatio(4f / 3f, selector)

fun highestFps(): FpsRangeSelector = { maxWithOrNull(compareBy<FpsRange> { it.max }.thenBy { it.min }) }

fun off(): FlashSelector = { firstOrNull { it == Flash.Off } }
fun on(): FlashSelector = { firstOrNull { it == Flash.On } }
fun torch(): FlashSelector = { firstOrNull { it == Flash.Torch } }

fun fixed(): FocusModeSelector = { firstOrNull { it == FocusMode.Fixed } }
fun autoFocus(): FocusModeSelector = { firstOrNull { it == FocusMode.Auto } }
fun continuousFocusPicture(): FocusModeSelector = { firstOrNull { it == FocusMode.ContinuousFocusPicture } }
fun continuousFocusVideo(): FocusModeSelector = { firstOrNull { it == FocusMode.ContinuousFocusVideo } }

fun manualJpegQuality(quality: Int): QualitySelector = { quality.takeIf { it in this } }
