/*
 * Holds style identifiers as compile-time string constants; the object exposes these numeric
 * strings and has no behavior.
 */
package com.bp.xx.crossDress.config

object ApiConfigCrossDress {

    const val STYLE_10006 = "10006"

    const val STYLE_10001 = "10001"

    const val STYLE_10004 = "10004"

    const val STYLE_10002 = "10002"

    const val STYLE_8 = "8"

    const val STYLE_9 = "9"

    const val STYLE_19 = "19"

    const val STYLE_16 = "16"
}
