// Stand-in for Fotoapparat (io.fotoapparat, a camera device library not served by Maven Central):
// the lens positions a device offers.
package io.fotoapparat.characteristic

sealed class LensPosition {
    object Back : LensPosition()
    object Front : LensPosition()
}
