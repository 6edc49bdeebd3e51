package com.bp.xx.album.data

/**
 * The album's tab categories; `ordinal.toString()` is the statistics tab code.
 */
enum class TabCategory {
    crossDress;

    companion object {
        /** The cross-dress screen's name for the same tab. */
        @JvmField
        val gender_swap = crossDress
    }
}
