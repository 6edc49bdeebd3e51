// Stand-in for Fotoapparat (io.fotoapparat, a camera device library not served by Maven Central).
package io.fotoapparat.log

interface Logger {
    fun log(message: String)
}
