// Stand-in for Fotoapparat (io.fotoapparat, a camera device library not served by Maven Central):
// one preview frame (NV21 bytes).
package io.fotoapparat.preview

import io.fotoapparat.parameter.Resolution

class Frame(val size: Resolution, val image: ByteArray, val rotation: Int)
