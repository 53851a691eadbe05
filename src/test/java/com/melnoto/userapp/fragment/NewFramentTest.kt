/*
 * Tests the news tab, reached by tapping the main screen's llnewsvideo view. It shows ten posts,
 * adds four more on scroll, goes back to the first ten on refresh, and a tapped row opens
 * DetailViewPagerActivity at that post. news() switches tabs and then waits for a full first page
 * with no null entry.
 */
package com.melnoto.userapp.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.melnoto.userapp.AppTest
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.MainScreen.bindRow
import com.melnoto.userapp.MainScreen.idle
import com.melnoto.userapp.MainScreen.openMain
import com.melnoto.userapp.MainScreen.refresh
import com.melnoto.userapp.MainScreen.scrollToEnd
import com.melnoto.userapp.MainScreen.shown
import com.melnoto.userapp.R
import com.melnoto.userapp.newsDetails.DetailViewPagerActivity
import com.melnoto.userapp.newsDetails.NewsDetailsFragment

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class NewFramentTest : AppTest() {

    /**
     * Ids of the first page of posts, in list order.
     */
    private val firstPosts = listOf(201, 203, 204, 206, 208, 209, 211, 212, 214, 216)

    private fun news(): Pair<MainActivity, NewFrament> {
        val main = openMain { it.shown() != null }
        main.findViewById<View>(R.id.llnewsvideo).performClick()
        // Lets the tab switch run before shown() is read.
        idle()
        val news = main.shown() as NewFrament
        // A null entry is treated as a load still in progress, so the wait asks for ten entries
        // and none null.
        idleUntil { news.itemList1.size == 10 && null !in news.itemList1 }
        return main to news
    }

    private fun NewFrament.list() = requireView().findViewById<RecyclerView>(R.id.schedulerecyclerview)

    @Test
    fun listsPostsPagesOnScrollAndRefreshes() {
        val (_, news) = news()
        assertEquals(firstPosts, news.itemList1.map { it!!.id })
        scrollToEnd(news.list())
        idleUntil { news.itemList1.size == 14 && null !in news.itemList1 }
        // The second page adds four posts, for 14 in all.
        assertEquals(firstPosts + listOf(218, 220, 222, 224), news.itemList1.map { it!!.id })
        refresh(news.requireView().findViewById(R.id.slscheduleFeeds))
        idleUntil { news.itemList1.size == 10 && null !in news.itemList1 }
        assertEquals(firstPosts, news.itemList1.map { it!!.id })
    }

    @Test
    fun rowOpensThePagerAtTheTappedPost() {
        val (main, news) = news()
        scrollToEnd(news.list()) // the loading row is last while the next page loads
        // This list has no banner row, so position 3 matches itemList1[3], which is post 206.
        bindRow(news.list(), 3).findViewById<View>(R.id.llNewsFeed).performClick()
        val details = Robolectric.buildActivity(DetailViewPagerActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
        val pager = details.findViewById<ViewPager>(R.id.vpNewsDetails)
        assertEquals(3, pager.currentItem)
        // The pager holds only the ten loaded posts, not the loading row, and opens at the tapped
        // index.
        assertEquals(10, pager.adapter!!.count)
        val page = (pager.adapter as FragmentPagerAdapter).getItem(3)
        assertEquals("206", page.requireArguments().getString(NewsDetailsFragment.POST_ID))
        // The page on screen shows its own post's tags, once the pages either side have theirs too.
        val tags = details.supportFragmentManager.fragments.filterIsInstance<NewsDetailsFragment>().associate {
            // Maps each created page's post id to its tag container. Only the current page and the
            // pages on either side exist, so the keys are 204, 206 and 208.
            it.requireArguments().getString(NewsDetailsFragment.POST_ID) to it.requireView().findViewById<ViewGroup>(R.id.tagview)
        }
        idleUntil { tags.values.all { it.childCount > 0 } }
        assertEquals(listOf("204", "206", "208"), tags.keys.sorted())
        assertEquals("Infrastructure", (tags.getValue("206").getChildAt(0) as TextView).text.toString())
        // Post 206 has exactly one tag.
        assertEquals(1, tags.getValue("206").childCount)
    }
}
