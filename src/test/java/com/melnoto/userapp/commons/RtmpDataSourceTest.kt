/*
 * Checks RtmpDataSource against a local TCP server. open must report an unknown length and keep
 * the URI, read must copy the served bytes at the given offset and then signal end of input, and a
 * URL that is not rtmp must fail to open.
 */
package com.melnoto.userapp.commons

import android.net.Uri

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSpec

import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket

import kotlin.concurrent.thread

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A server on 127.0.0.1 that sends [bytes] to each connection, then closes it, until it is closed. */
internal fun loopbackServer(bytes: ByteArray) = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")).also { server ->
    thread(isDaemon = true) { while (!server.isClosed) runCatching { server.accept().use { it.getOutputStream().write(bytes) } } }
}

@RunWith(RobolectricTestRunner::class)
class RtmpDataSourceTest {

    @Test
    fun opensReadsAndClosesThroughClient() {
        // Port 0 lets the system pick a free port, which is read back as localPort to build the
        // URI.
        val server = loopbackServer(byteArrayOf(1, 2, 3, 4, 5))
        val uri = Uri.parse("rtmp://127.0.0.1:${server.localPort}/livebox/stream")
        val source = RtmpDataSource.RtmpDataSourceFactory().createDataSource()
        // C.LENGTH_UNSET means the length is not known at open time.
        assertEquals(C.LENGTH_UNSET.toLong(), source.open(DataSpec(uri)))
        assertEquals(uri, source.uri)
        val buffer = ByteArray(8)
        // Asking for up to 7 bytes at offset 1 gets all 5 served bytes, so index 0 and indexes 6
        // and 7 stay zero.
        assertEquals(5, source.read(buffer, 1, 7))
        assertArrayEquals(byteArrayOf(0, 1, 2, 3, 4, 5, 0, 0), buffer)
        // The server closes the connection after sending, so the next read returns
        // RESULT_END_OF_INPUT instead of a count.
        assertEquals(C.RESULT_END_OF_INPUT, source.read(buffer, 0, 8))
        source.close()
        server.close()
    }

    @Test
    fun unreadableUrlFailsToOpenWithoutUri() {
        val source = RtmpDataSource()
        assertThrows(IOException::class.java) { source.open(DataSpec(Uri.parse("http://127.0.0.1/live/stream"))) }
        // A failed open leaves uri null.
        assertNull(source.uri)
    }
}
