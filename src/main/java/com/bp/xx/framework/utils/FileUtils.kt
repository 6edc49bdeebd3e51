/*
 * Reads a whole stream as text in the platform default charset and returns null on an IOException.
 */
package com.bp.xx.framework.utils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object FileUtils {

    fun file2JsonStr(input: InputStream): String? {
        val stringBuilder = StringBuilder()
        var inputStreamReader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null

        try {
            inputStreamReader = InputStreamReader(input)
            bufferedReader = BufferedReader(inputStreamReader)

            var temp: String? = bufferedReader.readLine()
            while (temp != null) {
                // Line breaks are dropped, so "a\nb" becomes "ab".
                stringBuilder.append(temp)
                temp = bufferedReader.readLine()
            }

            // Only the success path closes all three; after a failure only the input is closed.
            input.close()
            bufferedReader.close()
            inputStreamReader.close()

            return stringBuilder.toString()
        } catch (e: IOException) {
            e.printStackTrace()
            // runCatching keeps a failing close from replacing the null result.
            runCatching { input.close() }
            return null
        }
    }
}
