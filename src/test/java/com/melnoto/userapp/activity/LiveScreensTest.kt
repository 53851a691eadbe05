/*
 * Opens each live screen with the extras it reads and checks what it plays or shows. These are the
 * YouTube player's video id, taken from a URL or from a bare id, and its height when fullscreen
 * changes. Its handling of init failures, the stream screen's VideoView source and spinner, and
 * the ExoPlayer screen playing an rtmp URL from a local socket are checked too. Last come the
 * maintenance screen's title and back icon.
 */
package com.melnoto.userapp.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayerView
import com.melnoto.userapp.AppTest
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.loopbackServer

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView

class LiveScreensTest : AppTest() {

    /**
     * Each pair becomes a String extra, and with no pairs the intent only names cls.
     */
    private fun intent(cls: Class<*>, vararg extras: Pair<String, String>) =
        Intent(RuntimeEnvironment.getApplication(), cls).apply { extras.forEach { putExtra(it.first, it.second) } }

    private fun youtube(vararg extras: Pair<String, String>) =
        Robolectric.buildActivity(YoutubeLiveVideoActivity::class.java, intent(YoutubeLiveVideoActivity::class.java, *extras)).setup().get()

    /**
     * The id that the player view's player holds.
     */
    private fun YoutubeLiveVideoActivity.videoId() = findViewById<YouTubePlayerView>(R.id.player).player.videoId

    @Test
    fun youtubeLivePlaysIdFromUrl() {
        // The id comes from the v parameter, and the &t=5 after it is left out.
        assertEquals("Lv7NewsDesk", youtube("videourl" to "https://www.youtube.com/watch?v=Lv7NewsDesk&t=5").videoId())
        // With iframe "true", videourl is taken as the id itself.
        assertEquals("Lv7NewsDesk", youtube("videourl" to "Lv7NewsDesk", "iframe" to "true").videoId())
    }

    @Test
    fun youtubeLeavingFullscreenRestoresPlayerHeight() {
        val activity = youtube("videourl" to "https://www.youtube.com/watch?v=Lv7NewsDesk")
        val params = activity.findViewById<YouTubePlayerView>(R.id.player).layoutParams
        // Fullscreen makes the player fill its parent, and leaving it sets the height back to wrap
        // its content.
        activity.onFullscreen(true)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height)
        activity.onFullscreen(false)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height)
    }

    @Test
    fun youtubeInitFailureShowsError() {
        val activity = youtube("videourl" to "https://www.youtube.com/watch?v=Lv7NewsDesk")
        // SERVICE_MISSING is a result the user can fix and gets a dialog, while INTERNAL_ERROR is
        // not and gets a toast with the result's name in parentheses.
        activity.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        activity.onInitializationFailure(null, YouTubeInitializationResult.INTERNAL_ERROR)
        assertEquals("There was an error initializing the YouTubePlayer (INTERNAL_ERROR)", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun livestreamingPlaysTvLinkWithProgressUntilPrepared() {
        val activity = Robolectric.buildActivity(LivestreamingActivity::class.java,
            intent(LivestreamingActivity::class.java, "tvlink" to "http://127.0.0.1/live/stream.m3u8")).setup().get()
        // ShadowVideoView only records the URI and state, so no connection is made to the link.
        val video = shadowOf(activity.findViewById<VideoView>(R.id.video))
        assertEquals("http://127.0.0.1/live/stream.m3u8", video.videoURIString)
        // START means start() was called on the view.
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        val progress = activity.findViewById<View>(R.id.pbNewsFeeds)
        assertEquals(View.VISIBLE, progress.visibility)
        // Calling the prepared listener by hand, with a null MediaPlayer, is enough for the screen
        // to hide its spinner.
        video.onPreparedListener.onPrepared(null)
        assertEquals(View.GONE, progress.visibility)
    }

    /** One second of 8 kHz 8-bit mono silence as a WAV file. */
    private fun wav(samples: Int = 8000): ByteArray = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray())
        .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
        .put("data".toByteArray()).putInt(samples).put(ByteArray(samples) { 0x80.toByte() }).array()

    @Test
    fun liveVideoPlayerPlaysVideoUrlThroughRtmpSource() {
        // Started as the home tab starts it, with a "livebox" link; the server sends the WAV to each open.
        val server = loopbackServer(wav())
        // The port is the one the server bound, so the URL reaches it over loopback.
        val url = "rtmp://127.0.0.1:${server.localPort}/livebox/news"
        val controller = Robolectric.buildActivity(LiveVideoPlayerActivity::class.java,
            intent(LiveVideoPlayerActivity::class.java, "videourl" to url)).setup()
        // player is a private field of the activity, so it is read by reflection, and this fails
        // if the field is renamed or has another type.
        val player = LiveVideoPlayerActivity::class.java.getDeclaredField("player")
            .apply { isAccessible = true }.get(controller.get()) as SimpleExoPlayer
        var n = 0
        // READY, or ENDED once the one-second clip has played through.
        val playing = { player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED }
        // Up to 2000 rounds of 10 ms of looper time plus a 10 ms real sleep, so at most about 20 s
        // of wall time, and the loop stops early once playing or on a player error.
        while (n++ < 2000 && !playing() && player.playerError == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // The real sleep lets the player's loading thread and the socket make progress between
            // looper passes.
            Thread.sleep(10)
        }
        // The error is checked first, so a failure prints it instead of only reporting that
        // nothing is playing.
        assertNull(player.playerError)
        assertTrue(playing())
        // The media item keeps the rtmp URL exactly as it was given.
        assertEquals(url, player.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertTrue(player.playWhenReady)
        controller.destroy()
        server.close()
    }

    @Test
    fun maintenanceShowsTitleAndBackClosesApp() {
        val activity = Robolectric.buildActivity(MaitanceActivity::class.java).setup().get()
        assertEquals("Under Maintainanace", activity.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
        // The back icon finishes the activity itself, so isFinishing is true right after the
        // click.
        activity.findViewById<ImageView>(R.id.icBack).performClick()
        assertTrue(activity.isFinishing)
    }
}
