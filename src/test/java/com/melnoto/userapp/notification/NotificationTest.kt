/*
 * Drives the notification list screen under Robolectric and checks paging, mark-all-read, the
 * failure message, refresh while offline, tap navigation and back. Each test gives the session its
 * own token before launch, so the read ids the test API records under that token belong to that
 * test alone. Tests then poll idleUntil until the rows or texts they check have appeared.
 */
package com.melnoto.userapp.notification

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.AppTest
import com.melnoto.userapp.MainScreen.refresh
import com.melnoto.userapp.MainScreen.setOnline
import com.melnoto.userapp.MainScreen.useDeadApi
import com.melnoto.userapp.R
import com.melnoto.userapp.newsDetails.NewsDetailsActivity
import com.melnoto.userapp.videoNewsDetails.VideoDetailsActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class NotificationTest : AppTest() {

    /**
     * The token must be set before the activity is built, because the read-state checks afterwards
     * look it up under this token; setup() runs the activity through create, start and resume.
     */
    private fun open(token: String): NotificationActivity {
        session().refreshedToken = token
        return Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
    }

    private fun list(a: NotificationActivity) = a.findViewById<RecyclerView>(R.id.rvNewsFeeds)

    /**
     * Gives 0 while the list or its adapter is not there yet, so idleUntil conditions can poll it
     * from the start.
     */
    private fun count(a: NotificationActivity) = list(a)?.adapter?.itemCount ?: 0

    /**
     * The visibility of the transparent thumbnail overlay stands for a row's read state: GONE
     * while unread, VISIBLE once read.
     */
    private fun readMark(a: NotificationActivity, position: Int) =
        list(a).row(position).findViewById<View>(R.id.trsparent_thumbnail).visibility

    @Test
    fun listPagesAndReadAllMarksEveryRowRead() {
        val a = open("noti-all")
        // The first page holds ten rows. Scrolling far down asks for the next page, which brings
        // the list to twelve rows in all.
        idleUntil { count(a) >= 10 }
        assertEquals(View.GONE, readMark(a, 0))
        list(a).scrollBy(0, 10000)
        idleUntil { count(a) == 12 }
        assertEquals(12, count(a))

        // In this test the ivnotiSearchIcon view acts as read-all: after the click, row 0 shows
        // the read overlay and ids 201 to 212 are recorded as read for this token.
        a.findViewById<View>(R.id.ivnotiSearchIcon).performClick()
        // Row 0 may not be reachable while the list rebuilds, so a failure to fetch it counts as
        // not yet done.
        idleUntil { count(a) > 0 && runCatching { readMark(a, 0) }.getOrNull() == View.VISIBLE }
        assertEquals((201..212).toSet(), api.readPostIds("noti-all"))
        assertEquals(View.VISIBLE, readMark(a, 0))
    }

    @Test
    fun aFailedRequestEndsTheProgressAndSaysSo() {
        useDeadApi()
        val a = open("noti-fail")
        // Waits for any text in tvNoItem, then checks the exact generic message and that the
        // progress bar is gone.
        idleUntil { a.findViewById<TextView>(R.id.tvNoItem).text.isNotEmpty() }
        assertEquals("Something unexpected happen", a.findViewById<TextView>(R.id.tvNoItem).text.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.pbNewsFeeds).visibility)
    }

    @Test
    fun offlineRefreshOverTheListReportsNoRemovedRow() {
        val a = open("noti-offline")
        idleUntil { count(a) >= 10 }
        val removed = ArrayList<Int>()
        list(a).adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(start: Int, count: Int) { removed += start }
        })
        // Going offline and refreshing over a loaded list must leave the adapter untouched. The
        // observer records the start of every removed range, and that list has to stay empty.
        setOnline(false)
        refresh(a.findViewById(R.id.slNewsFeeds))
        assertEquals(listOf<Int>(), removed)
    }

    @Test
    fun tapOpensNewsOrVideoDetailsWithFlag2() {
        val a = open("noti-tap")
        idleUntil { count(a) >= 10 }
        // Row 0 is a news post and row 1 a video. A tap from this list passes flag "2" and the
        // row's isread. The activity is finishing after the first tap, yet its list still takes
        // the second click.
        list(a).row(0).performClick()
        val news = shadowOf(a).nextStartedActivity
        assertEquals(NewsDetailsActivity::class.java.name, news.component!!.className)
        assertEquals("201", news.getStringExtra("postId"))
        assertEquals("2", news.getStringExtra("flag"))
        assertEquals("0", news.getStringExtra("isread"))
        assertTrue(a.isFinishing)

        list(a).row(1).performClick()
        val video = shadowOf(a).nextStartedActivity
        assertEquals(VideoDetailsActivity::class.java.name, video.component!!.className)
        // The video screen gets postId as an Int extra and the news screen gets it as a String, so
        // each is read with the matching getter.
        assertEquals(202, video.getIntExtra("postId", 0))
        assertEquals("2", video.getStringExtra("flag"))
    }

    @Test
    fun backTellsTheAppTheListClosed() {
        val a = open("noti-back")
        // test() subscribes before the click, so the "noti" value emitted when back is pressed is
        // caught.
        val closed = (RuntimeEnvironment.getApplication() as AppApplication).notificationPublishSubject.test()
        a.findViewById<View>(R.id.icnotiBack).performClick()
        closed.assertValue("noti")
        assertTrue(a.isFinishing)
    }
}
