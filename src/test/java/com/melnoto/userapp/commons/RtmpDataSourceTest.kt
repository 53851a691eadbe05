package com.melnoto.userapp.commons

import android.net.Uri

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSpec

import java.io.File

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RtmpDataSourceTest {

    @Test
    fun opensReadsAndClosesThroughClient() {
        val file = File.createTempFile("stream", ".bin").apply { deleteOnExit(); writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        val uri = Uri.fromFile(file)
        val source = RtmpDataSource.RtmpDataSourceFactory().createDataSource()
        assertEquals(C.LENGTH_UNSET.toLong(), source.open(DataSpec(uri)))
        assertEquals(uri, source.uri)
        val buffer = ByteArray(8)
        assertEquals(5, source.read(buffer, 1, 7))
        assertArrayEquals(byteArrayOf(0, 1, 2, 3, 4, 5, 0, 0), buffer)
        assertEquals(C.RESULT_END_OF_INPUT, source.read(buffer, 0, 8))
        source.close()
    }

    @Test
    fun unreadableUrlOpensEmptyWithoutUri() {
        val source = RtmpDataSource()
        assertEquals(0L, source.open(DataSpec(Uri.parse("rtmp://127.0.0.1/live/stream"))))
        assertNull(source.uri)
    }
}
