/*
 * Shortens a string past a limit: "abcdef" with 3 gives "abc...", so results can exceed the limit.
 */
package com.bp.xx.framework.ext

/**
 * 字符串截取
 */
fun String.truncateString(maxLength: Int): String {
    return if (this.length > maxLength) {
        this.substring(0, maxLength) + "..."
    } else {
        this
    }
}
