/*
 * Tests the home tab of MainActivity through the MainScreen helpers. The list has a first row for
 * the banner slider and live TV, then ten videos, and the tests cover paging on scroll, swipe
 * refresh, row taps, push-token registration, offline start and server errors. home() opens the
 * main screen and waits for itemList1 to hold 11 entries. After a page load or a refresh, the
 * waits also require that no entry is null, because the tests treat a null entry as a load still
 * in progress.
 */
package com.melnoto.userapp.fragment

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.AppTest
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.MainScreen.bindRow
import com.melnoto.userapp.MainScreen.layOut
import com.melnoto.userapp.MainScreen.openMain
import com.melnoto.userapp.MainScreen.refresh
import com.melnoto.userapp.MainScreen.scrollToEnd
import com.melnoto.userapp.MainScreen.servePosts
import com.melnoto.userapp.MainScreen.setOnline
import com.melnoto.userapp.MainScreen.shown
import com.melnoto.userapp.MainScreen.useMissingApi
import com.melnoto.userapp.R
import com.melnoto.userapp.activity.LiveVideoPlayerActivity
import com.melnoto.userapp.activity.YoutubeLiveVideoActivity
import com.melnoto.userapp.videoNewsDetails.VideoDetailsActivity
import com.melnoto.userapp.viewpager.AutoScrollViewPager

import java.time.Duration

import me.relex.circleindicator.CircleIndicator

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeNewFragmentTest : AppTest() {

    /**
     * Ids of the first page of videos from the backend, in list order.
     */
    private val firstVideos = listOf(202, 205, 207, 210, 213, 215, 217, 219, 221, 223)

    private fun home(): Pair<MainActivity, HomeNewFragment> {
        // 11 entries are the banner entry plus ten videos.
        val main = openMain { (it.shown() as HomeNewFragment?)?.itemList1?.size == 11 }
        return main to main.shown() as HomeNewFragment
    }

    private fun HomeNewFragment.list() = requireView().findViewById<RecyclerView>(R.id.schedulerecyclerview)

    @Test
    fun showsBannerSliderThenVideos() {
        val (_, home) = home()
        // The first entry is a placeholder with id -1, and its row is the banner row found at
        // adapter position 0 below.
        assertEquals(-1, home.itemList1[0]!!.id)
        assertEquals(firstVideos, home.itemList1.drop(1).map { it!!.id })

        // Lays the list out so that its rows exist and position 0 has a view holder.
        layOut(home.list())
        val banner = home.list().findViewHolderForAdapterPosition(0)!!.itemView
        val pager = banner.findViewById<AutoScrollViewPager>(R.id.vpTopTenContent)
        // Three slides, and one indicator dot for each.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(3, banner.findViewById<CircleIndicator>(R.id.ciTopTenContent).childCount)
        assertEquals("City council approves new budget for roads",
            pager.getChildAt(0).findViewById<TextView>(R.id.tvSliderTitle).text.toString())

        // The slider turns a page after its start offset, then every interval, back to the first;
        // a finger on it holds the page.
        val looper = shadowOf(Looper.getMainLooper())
        // After 1000 ms the first turn has happened, from page 0 to 1. Each later interval moves
        // one page: 1 to 2, then 2 back to 0.
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(1, pager.currentItem)
        looper.idleFor(Duration.ofMillis(pager.interval))
        assertEquals(2, pager.currentItem)
        looper.idleFor(Duration.ofMillis(pager.interval))
        assertEquals(0, pager.currentItem)
        // Dispatches a single touch at (10, 10) with the given action through the pager, as a
        // finger would.
        val touch = { action: Int -> pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0)) }
        touch(MotionEvent.ACTION_DOWN)
        looper.idleFor(Duration.ofMillis(pager.interval))
        // While the finger is down an interval passes with no turn; after release, one interval
        // moves page 0 to 1.
        assertEquals(0, pager.currentItem)
        touch(MotionEvent.ACTION_UP)
        looper.idleFor(Duration.ofMillis(pager.interval))
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun scrollLoadsTheNextPageAndSwipeRefreshStartsOver() {
        val (_, home) = home()
        scrollToEnd(home.list())
        // 12 entries: the banner, ten videos, and id 225 from the second page.
        idleUntil { home.itemList1.size == 12 && null !in home.itemList1 }
        assertEquals(firstVideos + 225, home.itemList1.drop(1).map { it!!.id })

        refresh(home.requireView().findViewById(R.id.slscheduleFeeds))
        // Refresh drops the second page and reloads only the first.
        idleUntil { home.itemList1.size == 11 && null !in home.itemList1 }
        assertEquals(firstVideos, home.itemList1.drop(1).map { it!!.id })
    }

    @Test
    fun rowWithoutAuthorSaysNewsDeskAndAReusedRowDropsThePlayIcon() {
        // Serves two posts: a video whose author is null, and a plain post with no author field at
        // all.
        servePosts("""{"id":1,"post_type":"video","title":"Clip","date":"2023-04-27 10:00:00","author":null}""",
            """{"id":2,"post_type":"post","title":"Story","date":"2023-04-26 10:00:00"}""")
        // 3 entries: the banner plus the two served posts.
        val list = (openMain { (it.shown() as HomeNewFragment?)?.itemList1?.size == 3 }.shown() as HomeNewFragment).list()
        // Creates one content row and binds it first to the video and then to the post, so the
        // second bind reuses a row that showed the play icon.
        val row = list.adapter!!.createViewHolder(list, HomeNewFeedAdapter.VIEW_TYPE_CONTENT)
        list.adapter!!.bindViewHolder(row, 1)
        assertEquals("News Desk", row.itemView.findViewById<TextView>(R.id.tvAuthorTitle).text.toString())
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.playicon).visibility)
        list.adapter!!.bindViewHolder(row, 2)
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.playicon).visibility)
    }

    @Test
    fun rowOpensVideoDetails() {
        val (main, home) = home()
        bindRow(home.list(), 2).findViewById<View>(R.id.llNewsFeed).performClick()
        val details = shadowOf(main).nextStartedActivity
        assertEquals(VideoDetailsActivity::class.java.name, details.component!!.className)
        // Position 2 is the second video, id 205, because position 0 is the banner.
        assertEquals(205, details.getIntExtra("postId", 0))
        assertEquals("0", details.getStringExtra("flag"))
    }

    @Test
    fun liveTvOpensTheLiveboxPlayerOrYouTube() {
        val (main, home) = home()
        // Waits until the live TV link is in the session, because the button reads it when
        // clicked; the test changes it later and clicks again.
        idleUntil { session().liveTvlink != "" }
        val live = bindRow(home.list(), 0).findViewById<View>(R.id.youtube_live)
        live.performClick()
        val youtube = shadowOf(main).nextStartedActivity
        assertEquals(YoutubeLiveVideoActivity::class.java.name, youtube.component!!.className)
        assertEquals("https://www.youtube.com/watch?v=Lv7NewsDesk", youtube.getStringExtra("videourl"))
        // A YouTube link opens YoutubeLiveVideoActivity with the link and iframe set to "false".
        assertEquals("false", youtube.getStringExtra("iframe"))

        // With a stream URL in the session, the same button opens LiveVideoPlayerActivity with
        // that URL instead.
        session().liveTvlink = "http://stream.example/livebox/news.m3u8"
        live.performClick()
        val player = shadowOf(main).nextStartedActivity
        assertEquals(LiveVideoPlayerActivity::class.java.name, player.component!!.className)
        assertEquals("http://stream.example/livebox/news.m3u8", player.getStringExtra("videourl"))
    }

    @Test
    fun registersThePushTokenAndStoresIt() {
        // The token goes into the app-wide holder before the screen opens, so home finds it and
        // registers it with the backend.
        AppApplication.refreshtoken.setrefreshtoken = "tok-home"
        home()
        // registerSucsess becomes the string "true" once the backend has accepted the token.
        idleUntil { session().registerSucsess == "true" }
        assertEquals("tok-home", session().refreshedToken)
        assertTrue(api.isRegistered("tok-home"))
    }

    @Test
    fun offlineLoadsNothingUntilARefreshOnline() {
        setOnline(false)
        // Offline, the fragment still appears, so the wait is only for the fragment; its list
        // stays empty.
        val home = openMain { it.shown() != null }.shown() as HomeNewFragment
        assertTrue(home.itemList1.isEmpty())
        setOnline(true)
        // Once back online, a swipe refresh performs the first load.
        refresh(home.requireView().findViewById(R.id.slscheduleFeeds))
        idleUntil { home.itemList1.size == 11 && null !in home.itemList1 }
        assertEquals(firstVideos, home.itemList1.drop(1).map { it!!.id })
    }

    @Test
    fun serverErrorHidesTheListAndProgress() {
        // The feed request fails from here on, and the list and progress bar must both end up
        // hidden.
        useMissingApi()
        // Looks up a view in the shown fragment, giving null while there is no fragment or view
        // yet, so the wait predicate can run before the screen exists.
        val find = { main: MainActivity, id: Int -> main.shown()?.view?.findViewById<View>(id) }
        val main = openMain { find(it, R.id.schedulerecyclerview)?.visibility == View.GONE }
        assertEquals(View.GONE, find(main, R.id.schedulerecyclerview)!!.visibility)
        assertEquals(View.GONE, find(main, R.id.pbNewsFeeds)!!.visibility)
    }
}
