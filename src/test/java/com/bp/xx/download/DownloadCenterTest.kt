package com.bp.xx.download

import android.os.Looper
import androidx.lifecycle.Observer
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.download.DownloadState.*
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/**
 * DownloadCenter over Aria: a URL's file lands where its DownloadOptions say, the states reported
 * on the way.
 */
@RunWith(AndroidJUnit4::class)
class DownloadCenterTest {
    private val bytes = ByteArray(64 * 1024) { (it % 251).toByte() }

    // A file server on a plain socket: Aria reads the length from the header map by its exact name
    // "Content-Length", which the JVM's HttpURLConnection (unlike Android's) keys case-sensitively,
    // and com.sun.net.httpserver would send it as "Content-length".
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

    init {
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                socket.use { s ->
                    val head = s.getInputStream().bufferedReader().let { r ->
                        generateSequence { r.readLine() }.takeWhile { it.isNotEmpty() }.toList()
                    }
                    // "Range: bytes=from-[to]" gets that part with 206, as a CDN answers
                    val range = head.firstOrNull { it.startsWith("Range:", true) }
                        ?.substringAfter("bytes=")?.split('-')
                    val from = range?.get(0)?.toInt() ?: 0
                    val to = range?.get(1)?.toIntOrNull() ?: (bytes.size - 1)
                    val status = if (range != null) "206 Partial Content" else "200 OK"
                    val out = s.getOutputStream()
                    out.write(
                        ("HTTP/1.1 $status\r\nContent-Type: image/jpeg\r\nContent-Length: ${to - from + 1}\r\n" +
                            "Content-Range: bytes $from-$to/${bytes.size}\r\nConnection: close\r\n\r\n").toByteArray()
                    )
                    out.write(bytes, from, to - from + 1)
                    out.flush()
                }
            }
        }
    }

    @After
    fun stop() = server.close()

    @Test
    fun downloadLandsInTheOptionsFileWithItsStates() {
        shadowOf(Looper.getMainLooper()).idle()
        val url = "http://127.0.0.1:${server.localPort}/result/r_1.jpg"
        // Aria checks the free space of the file's folder first: Robolectric's StatFs reports none
        ShadowStatFs.registerStats(File(DownloadOptions(url).filePath).parentFile, 1000, 1000, 1000)
        val states = mutableListOf<DownloadState>()
        var last: TaskData? = null
        val observer = Observer<TaskData> { states += it.state; last = it }
        DownloadCenter.download(DownloadOptions(url), null, observer)

        val deadline = System.currentTimeMillis() + 20_000
        while (last?.state != COMPLETE && last?.state != FAILED &&
            System.currentTimeMillis() < deadline
        ) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("states $states ${last?.exception}", COMPLETE, last?.state)
        // posted through LiveData, some states may merge, but they come in the task's order
        val order = listOf(INIT, PREPARE, PREPARE_COMPLETE, RUNNING, SUCCESS, COMPLETE)
        assertTrue("states $states", states.size > 2 && states.first() == INIT &&
            states.zipWithNext().all { (a, b) -> order.indexOf(a) in 0..order.indexOf(b) })
        val expected = DownloadOptions(url).filePath
        assertEquals(expected, last?.filePath)
        assertArrayEquals(bytes, File(expected).readBytes())
        // a second observer of the same URL gets the state it has reached
        var second: DownloadState? = null
        val secondObserver = Observer<TaskData> { second = it.state }
        DownloadCenter.addObserver(url, null, secondObserver)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(COMPLETE, second)
        DownloadCenter.removeObserver(url, secondObserver)
        DownloadCenter.removeObserver(url, observer)
    }
}
