/*
 * Exercises the search screen under Robolectric with RxJava's computation scheduler replaced by a
 * TestScheduler, so the suggestion debounce moves only when a test advances the clock. Each test
 * opens the screen through open(), which blocks until the suggestion stream has subscribed off the
 * main thread. The test then types or clicks and idles the main looper. Tests cover suggestions,
 * paged post and video results, the no-match message, rows with missing fields, pages detaching
 * from the progress subject, and the form fields sent to the server.
 */
package com.melnoto.userapp.search

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.melnoto.userapp.AppTest
import com.melnoto.userapp.MainScreen.bindRow
import com.melnoto.userapp.MainScreen.servePosts
import com.melnoto.userapp.R
import com.melnoto.userapp.fragment.PostsItem
import com.melnoto.userapp.newsDetails.NewsDetailsActivity
import com.melnoto.userapp.videoNewsDetails.VideoDetailsActivity

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SearchTest : AppTest() {

    /** The suggestions' 300 ms debounce runs on this clock. */
    private val clock = TestScheduler()

    @Before
    fun useTestClock() {
        // The handler applies to Schedulers.computation() lookups made after it is set, so it is
        // installed before any activity is built. reset() in @After also clears the subscribe hook
        // that open() sets.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun resetClock() {
        RxJavaPlugins.reset()
    }

    /** Opens the screen and waits until its suggestion stream, subscribed on an io thread, listens to the text. */
    private fun open(): SearchActivity {
        val listening = CountDownLatch(1)
        // The hook sees every Observable subscription. It counts down only for a subscription to a
        // PublishSubject on a thread with no Looper, which is the io worker and not Robolectric's
        // main thread. It returns the observer unchanged, so subscriptions behave as normal.
        RxJavaPlugins.setOnObservableSubscribe { source, observer ->
            if (source is PublishSubject<*> && Looper.myLooper() == null) listening.countDown()
            observer
        }
        val a = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // The wait is bounded at ten seconds and its result is ignored, so the test goes on rather
        // than hang.
        listening.await(10, TimeUnit.SECONDS)
        return a
    }

    /**
     * Pages are found by their searchItem argument ("Posts" or "Videos") rather than by position.
     * first() throws if no fragment carries the tag.
     */
    private fun page(a: SearchActivity, tag: String): View =
        a.supportFragmentManager.fragments.first { it.arguments?.getString("searchItem") == tag }.requireView()

    /**
     * Setting the text only feeds suggestions; the icon click runs the full search on the selected
     * tab's page.
     */
    private fun search(a: SearchActivity, text: String) {
        a.findViewById<EditText>(R.id.etSearchText).setText(text)
        a.findViewById<View>(R.id.ivSearchIcon).performClick()
    }

    @Test
    fun suggestionsComeAfterThreeCharactersAndAPauseAndOpenThePost() {
        val a = open()
        val suggestions = a.findViewById<RecyclerView>(R.id.rvSearchResult)
        val requests = a.progressSubject.test()

        // Two characters give no request even after a full second. With three characters the
        // request fires at exactly 300 ms: at 299 ms nothing has happened, and one more
        // millisecond gives the first progress value, true.
        a.findViewById<EditText>(R.id.etSearchText).setText("ki")
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        // Idling the main looper after each clock step runs any work the elapsed time posted to
        // the main thread before the check.
        shadowOf(a.mainLooper).idle()
        requests.assertNoValues()

        a.findViewById<EditText>(R.id.etSearchText).setText("kit")
        clock.advanceTimeBy(299, TimeUnit.MILLISECONDS)
        shadowOf(a.mainLooper).idle()
        requests.assertNoValues()
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        shadowOf(a.mainLooper).idle()
        requests.assertValueAt(0, true)

        idleUntil { suggestions.adapter!!.itemCount > 0 }
        assertEquals(View.VISIBLE, suggestions.visibility)
        // The test data leaves a single suggestion for "kit", and tapping it opens
        // NewsDetailsActivity for post 216.
        assertEquals(1, suggestions.adapter!!.itemCount)
        suggestions.row(0).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(NewsDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("216", next.getStringExtra("postId"))
    }

    @Test
    fun postSearchListsResultsPageByPageAndOpensOne() {
        val a = open()
        search(a, "n")
        val posts = page(a, "Posts")
        val results = posts.findViewById<RecyclerView>(R.id.rvSearchItems)
        // Elvis binds tighter than >=, so this reads (itemCount ?: 0) >= 10, and a missing adapter
        // counts as zero rows.
        idleUntil { results.adapter?.itemCount ?: 0 >= 10 }
        // The header quotes the search text and ends with a trailing space.
        assertEquals("Search Results for: \"n\" ", posts.findViewById<TextView>(R.id.tvSearchResult).text.toString())

        results.row(0)
        // Scrolling far down loads the second page, which brings the "n" results to twelve rows.
        results.scrollBy(0, 10000)
        idleUntil { results.adapter!!.itemCount == 12 }
        assertEquals(12, results.adapter!!.itemCount)

        results.scrollToPosition(0)
        // The click goes to the llNewsFeed view inside the row, not to the row itself. A launch
        // from search gives the news screen flag "0".
        results.row(0).findViewById<View>(R.id.llNewsFeed).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(NewsDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("201", next.getStringExtra("postId"))
        assertEquals("0", next.getStringExtra("flag"))
    }

    @Test
    fun videoTabSearchOpensVideoDetails() {
        val a = open()
        // Selecting the second tab before searching makes the search run on the Videos page.
        a.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        search(a, "festival")
        val results = page(a, "Videos").findViewById<RecyclerView>(R.id.rvSearchItems)
        idleUntil { results.adapter?.itemCount ?: 0 > 0 }
        assertEquals(2, results.adapter!!.itemCount)

        // Row 1 is post 217. Its title view starts VideoDetailsActivity with postId as an Int
        // extra.
        results.row(1).findViewById<View>(R.id.tvVideoNewsTitle).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(VideoDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(217, next.getIntExtra("postId", 0))
    }

    @Test
    fun searchWithNoMatchSaysSo() {
        val a = open()
        search(a, "zzz")
        val posts = page(a, "Posts")
        idleUntil { posts.findViewById<TextView>(R.id.tvNoItem).text.toString() == "Search item not found" }
        assertEquals("Search item not found", posts.findViewById<TextView>(R.id.tvNoItem).text.toString())
        // An empty result shows the fixed message and makes the no-data layout visible.
        assertEquals(View.VISIBLE, posts.findViewById<View>(R.id.llNoDataContent).visibility)
    }

    @Test
    fun rowsWithNoAuthorsOrVideoLinkStillBind() {
        val a = open()
        // Rows come from minimal JSON, so the fields the adapters read, such as authors or the
        // video link, are empty or null. Each adapter is bound by hand on a detached RecyclerView.
        val post = { json: String -> Gson().fromJson(json, PostsItem::class.java) }
        val list = RecyclerView(a).apply { layoutManager = LinearLayoutManager(a) }
        list.adapter = SearchFeedAdapter(arrayListOf<PostsItem?>(post("""{"author":[]}""")), onShareClick = {}, onNewsFeedClick = {}, activity = a)
        // With an empty author array, the row falls back to a default author name.
        assertEquals("Sample Newsroom", bindRow(list, 0).findViewById<TextView>(R.id.tvAuthorTitle).text.toString())

        list.adapter = VideoSearchAdapter(arrayListOf<PostsItem?>(post("""{"video_link_txt":null,"thumbnail_images":{}}""")), {}, a)
        val row = bindRow(list, 0)
        // The video row's author text is trimmed before the comparison. With a null video link, a
        // tap on the default image gives the "No Video Available" toast.
        assertEquals("Sample News Desk", row.findViewById<TextView>(R.id.tvAuthorTitle).text.toString().trim())
        row.findViewById<View>(R.id.defaultimage).performClick()
        assertEquals("No Video Available", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun removedPagesStopListeningToProgress() {
        val a = open()
        val fm = a.supportFragmentManager
        // All fragments are removed in one transaction and committed at once. Each page must drop
        // its subscription to the activity's progress subject, leaving it with no observers.
        fm.beginTransaction().apply { fm.fragments.forEach { remove(it) } }.commitNow()
        assertFalse(a.progressSubject.hasObservers())
    }

    @Test
    fun suggestionsAreAFormAndANewSearchStartsAtPageOne() {
        // Every answer is a full page of posts with no video link, so a video search keeps no row.
        val server = servePosts(*Array(10) { """{"id":${it + 1},"video_link_txt":""}""" })
        val a = open()
        a.findViewById<EditText>(R.id.etSearchText).setText("kit")
        clock.advanceTimeBy(300, TimeUnit.MILLISECONDS)
        shadowOf(a.mainLooper).idle()
        // The first recorded request is the suggestion call for "kit", and it must be sent as
        // multipart/form-data.
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS)!!.getHeader("Content-Type")!!.startsWith("multipart/form-data"))

        // Takes the next recorded body and reads the first character after the blank line that
        // ends the page part's headers. For a part like name="page" followed by \r\n\r\n1\r\n,
        // take(1) gives "1".
        val page = { server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8().substringAfter("name=\"page\"").substringAfter("\r\n\r\n").take(1) }
        a.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        search(a, "festival")
        assertEquals("1", page())
        // Waiting for the header means the "festival" answer has been handled before the new
        // search for "kite". That search must again ask for page 1.
        idleUntil { page(a, "Videos").findViewById<TextView>(R.id.tvSearchResult).text.isNotEmpty() }
        search(a, "kite")
        assertEquals("1", page())
        server.shutdown()
    }
}
