/*
 * Tests the video tab, shown when openMain gets "true". It covers ten videos, paging, refresh,
 * playing a row's YouTube video in place, sharing, a date filter, paging while offline, and the
 * error view with retry. videos() waits for ten entries in itemList. Waits after a load also
 * require that no entry is null, since a null entry stands for a load still running.
 */
package com.melnoto.userapp.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melnoto.userapp.AppTest
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.MainScreen.bindRow
import com.melnoto.userapp.MainScreen.filterMarchToMidApril
import com.melnoto.userapp.MainScreen.openMain
import com.melnoto.userapp.MainScreen.refresh
import com.melnoto.userapp.MainScreen.scrollToEnd
import com.melnoto.userapp.MainScreen.servePosts
import com.melnoto.userapp.MainScreen.setOnline
import com.melnoto.userapp.MainScreen.shown
import com.melnoto.userapp.MainScreen.useMissingApi
import com.melnoto.userapp.R
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class VideoFragmentTest : AppTest() {

    /**
     * The same first page as on the home tab, but with no banner entry, so list positions match
     * itemList indexes.
     */
    private val firstVideos = listOf(202, 205, 207, 210, 213, 215, 217, 219, 221, 223)

    private fun videos(): Pair<MainActivity, VideoFragment> {
        val main = openMain("true") { (it.shown() as VideoFragment?)?.itemList?.size == 10 }
        return main to main.shown() as VideoFragment
    }

    private fun VideoFragment.list() = requireView().findViewById<RecyclerView>(R.id.festivalrecyclerview)

    @Test
    fun listsVideosPagesOnScrollAndRefreshes() {
        val (_, videos) = videos()
        assertEquals(firstVideos, videos.itemList.map { it!!.id })
        scrollToEnd(videos.list())
        idleUntil { videos.itemList.size == 11 && null !in videos.itemList }
        assertEquals(firstVideos + 225, videos.itemList.map { it!!.id })
        refresh(videos.requireView().findViewById(R.id.slfestivalFeeds))
        idleUntil { videos.itemList.size == 10 && null !in videos.itemList }
        assertEquals(firstVideos, videos.itemList.map { it!!.id })
    }

    @Test
    fun rowPlaysItsVideoInPlaceAndShares() {
        val (main, videos) = videos()
        val row = bindRow(videos.list(), 1)
        // Tapping the thumbnail shows the player and loads the row's YouTube id into it.
        row.findViewById<View>(R.id.defaultimage).performClick()
        val player = row.findViewById<YouTubePlayerView>(R.id.youtubevideoplayer)
        assertEquals(View.VISIBLE, player.visibility)
        assertEquals("Ld6GncfBAep", player.player.videoId)

        row.findViewById<View>(R.id.ivshareIcon).performClick()
        // The started activity wraps the share intent under EXTRA_INTENT; its text is the watch
        // URL followed by two newlines.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.youtube.com/watch?v=Ld6GncfBAep\n\n", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun rowWithoutLinkSaysSoAndAShortLinkPlaysItsVideo() {
        // The first post has a null link, and the second has a link in short form.
        servePosts("""{"id":1,"post_type":"video","title":"None","date":"2023-04-27 10:00:00","video_link_txt":null}""",
            """{"id":2,"post_type":"video","title":"Short","date":"2023-04-26 10:00:00","video_link_txt":"https://youtu.be/Sh0rtClip01"}""")
        val videos = openMain("true") { (it.shown() as VideoFragment?)?.itemList?.size == 2 }.shown() as VideoFragment
        bindRow(videos.list(), 0).findViewById<View>(R.id.defaultimage).performClick()
        // A null link shows a toast instead of a player. For the short link, the video id is taken
        // from the path after the host.
        assertEquals("No Video Available", ShadowToast.getTextOfLatestToast())
        val row = bindRow(videos.list(), 1)
        row.findViewById<View>(R.id.defaultimage).performClick()
        assertEquals("Sh0rtClip01", row.findViewById<YouTubePlayerView>(R.id.youtubevideoplayer).player.videoId)
    }

    @Test
    fun dateFilterListsTheRangeAndRefreshKeepsIt() {
        val (main, _) = videos()
        filterMarchToMidApril(main)
        // Applying the filter also switches the home icon to its grey drawable.
        assertEquals(R.drawable.home_grey, shadowOf(main.findViewById<ImageView>(R.id.imgnews).drawable).createdFromResId)
        val videos = main.shown() as VideoFragment
        idleUntil { videos.itemList.size == 3 && null !in videos.itemList }
        // Only three of the videos fall inside the date range.
        assertEquals(listOf(207, 210, 213), videos.itemList.map { it!!.id })
        val swipe = videos.requireView().findViewById<SwipeRefreshLayout>(R.id.slfestivalFeeds)
        refresh(swipe)
        // When the refresh ends the filter still applies, so the same three videos remain.
        idleUntil { !swipe.isRefreshing }
        assertEquals(listOf(207, 210, 213), videos.itemList.map { it!!.id })
    }

    @Test
    fun offlinePageKeepsTheListAndLetsAScrollTryAgain() {
        val (_, videos) = videos()
        setOnline(false)
        // An offline scroll fetches nothing and leaves the list unchanged. Back online, the same
        // scroll loads the next page.
        scrollToEnd(videos.list())
        assertEquals(firstVideos, videos.itemList.map { it!!.id })
        setOnline(true)
        scrollToEnd(videos.list())
        idleUntil { videos.itemList.size == 11 && null !in videos.itemList }
        assertEquals(firstVideos + 225, videos.itemList.map { it!!.id })
    }

    @Test
    fun serverErrorShowsTheEmptyViewAndRetryFetchesAgain() {
        useMissingApi()
        val find = { main: MainActivity, id: Int -> main.shown()?.view?.findViewById<View>(id) }
        // Waits for the empty view that a failed request shows.
        val main = openMain("true") { find(it, R.id.layoutNoItem)?.visibility == View.VISIBLE }
        assertEquals("Something unexpected happen", (find(main, R.id.tvNoItem) as TextView).text.toString())
        assertEquals(View.GONE, find(main, R.id.festivalrecyclerview)!!.visibility)

        find(main, R.id.btnRetry)!!.performClick()
        // Retry shows the progress bar at once, and the wait below needs it hidden again once the
        // request returns.
        assertEquals(View.VISIBLE, find(main, R.id.pbfestivalFeeds)!!.visibility)
        idleUntil { find(main, R.id.pbfestivalFeeds)!!.visibility == View.GONE }
    }
}
