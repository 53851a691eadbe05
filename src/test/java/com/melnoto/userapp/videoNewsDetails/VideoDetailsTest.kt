/*
 * Launches VideoDetailsActivity with a postId Int extra plus flag, isread and postype strings, and
 * waits until the related videos list fills. It then checks the shown details, whether the player
 * cues or plays, related-video taps, read-status calls, back navigation and error messages. The
 * flag and isread pair decides both whether a read status is sent and where back leads. Failures
 * are produced by useMissingApi, useDeadApi or a null active network.
 */
package com.melnoto.userapp.videoNewsDetails

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.youtube.player.YouTubePlayerView
import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.AppTest
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.MainScreen.useDeadApi
import com.melnoto.userapp.MainScreen.useMissingApi
import com.melnoto.userapp.R
import com.melnoto.userapp.notification.NotificationActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import io.reactivex.plugins.RxJavaPlugins

import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class VideoDetailsTest : AppTest() {

    /**
     * isread defaults to an empty string, which the back tests treat apart from "0".
     */
    private fun open(postId: Int, flag: String = "0", isread: String = ""): VideoDetailsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity::class.java)
            .putExtra("postId", postId).putExtra("flag", flag).putExtra("isread", isread).putExtra("postype", "video")
        return Robolectric.buildActivity(VideoDetailsActivity::class.java, intent).setup().get()
    }

    /**
     * A filled related list is taken as the sign that loading has finished. Elvis binds tighter
     * than >, so a missing adapter counts as zero rows.
     */
    private fun openLoaded(postId: Int, flag: String = "0", isread: String = "") =
        open(postId, flag, isread).also { a -> idleUntil { related(a).adapter?.itemCount ?: 0 > 0 } }

    private fun related(a: VideoDetailsActivity) = a.findViewById<RecyclerView>(R.id.viewPagerrelatedpost)

    private fun player(a: VideoDetailsActivity) = a.findViewById<YouTubePlayerView>(R.id.player).player!!

    private fun text(a: VideoDetailsActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun videoShowsItsDetailsAndThePlayerCuesOrPlaysBySession() {
        val a = openLoaded(202)
        assertEquals("Live report: heavy rain floods low-lying areas", text(a, R.id.tvVideoNewsTitle))
        assertTrue(text(a, R.id.tvVideoNewsDate).endsWith("Apr 2023")) // the day is local
        assertEquals("Ravi Patel", text(a, R.id.ivPublisherIcon))
        assertEquals("Weather", (a.findViewById<ViewGroup>(R.id.tagcategoryview).getChildAt(0) as TextView).text.toString())
        assertTrue(shadowOf(a.findViewById<WebView>(R.id.tvVideoNewsDesc)).lastLoadDataWithBaseURL.data.contains("overnight rain"))
        assertEquals("u8jzPde0Igx", player(a).videoId)
        // Without autoplay, the player has the video set but is not playing.
        assertFalse(player(a).isPlaying)

        // Only the screen opened after IS_VIDEO_AUTOPLAY is set on the session is expected to
        // play.
        session().IS_VIDEO_AUTOPLAY = true
        val autoplay = openLoaded(205)
        assertEquals("Ld6GncfBAep", player(autoplay).videoId)
        assertTrue(player(autoplay).isPlaying)
    }

    @Test
    fun relatedVideoTapReopensDetails() {
        val a = openLoaded(202)
        // Row 1 of post 202's related list is post 205. The new details screen gets flag "0", and
        // the current one finishes.
        related(a).row(1).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(VideoDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(205, next.getIntExtra("postId", 0))
        assertEquals("0", next.getStringExtra("flag"))
        assertTrue(a.isFinishing)
    }

    @Test
    fun readStatusIsSentOnlyForFlag1Or2OfAnUnreadVideo() {
        // The token is set through the app's static holder, and the test API records read ids
        // under it.
        AppApplication.refreshtoken.setrefreshtoken = "video-reader"
        // Of the three opens, only flag "1" with isread "0" is expected to send a read status.
        // Flag "0" sends nothing, and an already read post (isread "1") sends nothing even with
        // flag "2", so only 210 is recorded.
        openLoaded(205, flag = "0", isread = "0")
        openLoaded(207, flag = "2", isread = "1")
        openLoaded(210, flag = "1", isread = "0")
        idleUntil { api.readPostIds("video-reader").isNotEmpty() }
        assertEquals(setOf(210), api.readPostIds("video-reader"))
    }

    @Test
    fun backGoesByFlagAndReadState() {
        // Opens post 202, presses back, and returns the class of any activity started, or null
        // when back only finishes.
        fun back(flag: String, isread: String): String? {
            val a = openLoaded(202, flag, isread)
            a.findViewById<View>(R.id.icBack).performClick()
            assertTrue(a.isFinishing)
            return shadowOf(a).nextStartedActivity?.component?.className
        }
        // Flag "0" starts nothing, and "2" with isread "0" returns to the notification list. "1"
        // opens MainActivity, while "2" with an empty isread starts nothing.
        assertEquals(null, back("0", "0"))
        assertEquals(NotificationActivity::class.java.name, back("2", "0"))
        assertEquals(MainActivity::class.java.name, back("1", ""))
        assertEquals(null, back("2", ""))
    }

    @Test
    fun failedRequestsShowTheMessageAndAnEarlyShareDoesNothing() {
        val errors = ArrayList<Throwable>()
        // The handler collects errors RxJava cannot deliver. An empty list shows that the early
        // ivNotification click, on a screen whose post failed to load, raised nothing through
        // RxJava.
        RxJavaPlugins.setErrorHandler { errors += it }
        useMissingApi()
        val missing = open(202)
        missing.findViewById<View>(R.id.ivNotification).performClick()
        RxJavaPlugins.reset()
        assertEquals(listOf<Throwable>(), errors)
        useDeadApi()
        val unreachable = open(202)
        // A missing endpoint and an unreachable server must both end in the visible no-item layout
        // with the generic message.
        for (a in listOf(missing, unreachable)) {
            idleUntil { a.findViewById<View>(R.id.llvideoNoItem).visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llvideoNoItem).visibility)
            assertEquals("Something unexpected happen", text(a, R.id.tvNoItem))
        }
    }

    @Test
    fun noInternetShowsTheMessage() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With a null active network, the screen shows the no-internet message right after setup,
        // without any idle wait.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val a = open(202)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llvideoNoItem).visibility)
        assertEquals(a.getString(R.string.err_no_internet), text(a, R.id.tvNoItem))
    }
}
