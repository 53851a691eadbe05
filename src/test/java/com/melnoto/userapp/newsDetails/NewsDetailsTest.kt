/*
 * Tests NewsDetailsActivity opened by intent. It covers the shown post, sharing, related posts
 * opening the pager, the read-status call, back navigation by flag and read state, and the error
 * and offline states. open builds the intent with the post id, and only when a flag is given adds
 * the flag, the read state and the post type. openLoaded also waits until the related list has
 * rows.
 */
package com.melnoto.userapp.newsDetails

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.AppTest
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.MainScreen.bindRow
import com.melnoto.userapp.R
import com.melnoto.userapp.fragment.PostsItem
import com.melnoto.userapp.notification.NotificationActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class NewsDetailsTest : AppTest() {

    /** With no flag, only the post id goes, as from a search suggestion. */
    private fun open(postId: String, flag: String? = null, isread: String? = null): NewsDetailsActivity {
        // The intent is built against the Robolectric application, so no calling activity is
        // needed.
        val intent = Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity::class.java).putExtra("postId", postId)
        flag?.let { intent.putExtra("flag", it).putExtra("isread", isread).putExtra("posttype", "post") }
        return Robolectric.buildActivity(NewsDetailsActivity::class.java, intent).setup().get()
    }

    private fun openLoaded(postId: String, flag: String? = null, isread: String? = null) =
        open(postId, flag, isread).also { a -> idleUntil { related(a).adapter?.itemCount ?: 0 > 0 } }

    private fun related(a: NewsDetailsActivity) = a.findViewById<RecyclerView>(R.id.viewPagerrelatedpost)

    private fun text(a: NewsDetailsActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Reads every child of the group as a TextView, in order.
     */
    private fun texts(group: ViewGroup) = (0 until group.childCount).map { (group.getChildAt(it) as TextView).text.toString() }

    @Test
    fun postShowsItsDetailsAndARelatedTapOpensThePager() {
        val a = openLoaded("201")
        assertEquals("City council approves new budget for roads", text(a, R.id.tvNewsTitle))
        assertTrue(text(a, R.id.tvNewsDate).endsWith("Apr 2023")) // the day is local
        assertEquals("News Desk", text(a, R.id.ivPublisherIcon))
        // The first category chip ends with a separator and the last has none.
        assertEquals(listOf("Politics | ", "City"), texts(a.findViewById(R.id.tagcategoryview)))
        assertEquals(listOf("Budget", "Infrastructure"), texts(a.findViewById(R.id.tagview)))
        // The description is loaded into the WebView as data with a base URL, so the test checks
        // the loaded data.
        assertTrue(shadowOf(a.findViewById<WebView>(R.id.tvNewsDesc)).lastLoadDataWithBaseURL.data.contains("120 crore"))
        assertEquals(10, related(a).adapter!!.itemCount)

        // Opened without the "posturl" and "content" extras, share sends the loaded post.
        a.findViewById<View>(R.id.ivNotification).performClick()
        // The share text is the post's link, two newlines, and then the start of the post's text.
        val share = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("http://127.0.0.1/news/201\n\nThe city council passed"))

        related(a).row(2).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(DetailViewPagerActivity::class.java.name, next.component!!.className)
        // The pager opens at the tapped position and gets the related posts as a serializable
        // ArrayList, where index 2 holds post 204.
        assertEquals(2, next.getIntExtra("position", -1))
        @Suppress("UNCHECKED_CAST")
        assertEquals(204, (next.getSerializableExtra("posts") as ArrayList<PostsItem>)[2].id)
    }

    @Test
    fun relatedPostWithNoAuthorListShowsThePublisher() {
        val a = open("201")
        // The adapter is built directly with one PostsItem that has only id 1, so the row has no
        // author list to show.
        val list = RecyclerView(a).apply { layoutManager = LinearLayoutManager(a); adapter = RelatedPostAdapter(arrayListOf(PostsItem(id = 1)), {}, a) }
        assertEquals("Sample News Network", (bindRow(list, 0).findViewById<TextView>(R.id.tvNewsPublisher)).text.toString())
    }

    @Test
    fun readStatusIsSentOnlyForFlag2Or3OfAnUnreadPost() {
        AppApplication.refreshtoken.setrefreshtoken = "news-reader"
        // 203 is already read, 204 has flag 0, and 206 is unread with flag 2. Only 206 should be
        // reported for this token.
        openLoaded("203", flag = "2", isread = "1")
        openLoaded("204", flag = "0", isread = "0")
        openLoaded("206", flag = "2", isread = "0")
        idleUntil { api.readPostIds("news-reader").isNotEmpty() }
        // After the first report arrives, 206 is the only recorded id.
        assertEquals(setOf(206), api.readPostIds("news-reader"))
    }

    @Test
    fun backGoesByFlagAndReadState() {
        // Opens post 201 with the given extras, taps back, and returns the class that was started,
        // or null when back only finishes.
        fun back(flag: String?, isread: String?): String? {
            val a = open("201", flag, isread)
            a.findViewById<View>(R.id.icBack).performClick()
            assertTrue(a.isFinishing)
            return shadowOf(a).nextStartedActivity?.component?.className
        }
        // Flags 0 and 1 only finish. Flag 2 goes to notifications when isread is given and to the
        // main screen when it is not.
        assertEquals(null, back("0", "0"))
        assertEquals(NotificationActivity::class.java.name, back("2", "1"))
        assertEquals(MainActivity::class.java.name, back("2", null))
        assertEquals(null, back("1", null))
    }

    @Test
    fun unknownPostOrNoInternetLeavesTheContentHidden() {
        // 999 is not a post the backend knows, so the screen shows the error message.
        val a = open("999")
        idleUntil { text(a, R.id.tvNoItem).isNotEmpty() }
        assertEquals("Something unexpected happen", text(a, R.id.tvNoItem))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llNoItem).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.svContent).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.pbNewsDetails).visibility)

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, opening loads nothing: the title stays empty and the content
        // stays hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = open("201")
        idleUntil()
        assertEquals("", text(offline, R.id.tvNewsTitle))
        assertEquals(View.GONE, offline.findViewById<View>(R.id.svContent).visibility)
        assertEquals(View.GONE, offline.findViewById<View>(R.id.pbNewsDetails).visibility)
    }
}
