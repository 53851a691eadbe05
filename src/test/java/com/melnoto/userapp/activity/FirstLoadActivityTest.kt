/*
 * Checks the first screen, which fetches the live link into the session behind a progress dialog
 * on open. Its three buttons start the main screen on the news or video tab, or the live player
 * with the stored link. Being offline, getting an error status and a failed request each show a
 * snack bar message and leave the session's link empty.
 */
package com.melnoto.userapp.activity

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View

import com.melnoto.userapp.AppTest
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.MainScreen.useApi
import com.melnoto.userapp.MainScreen.useDeadApi
import com.melnoto.userapp.R

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class FirstLoadActivityTest : AppTest() {

    /**
     * tap clicks a view and gives the intent it started, taken off Robolectric's queue so the next
     * tap reads only its own.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick().let { shadowOf(this).nextStartedActivity }

    @Test
    fun fetchesLiveLinkAndButtonsOpenTheirScreens() {
        val activity = Robolectric.buildActivity(FirstLoadActivity::class.java).setup().get()
        idleUntil { session().liveTvlink != "" }
        assertEquals("https://www.youtube.com/watch?v=Lv7NewsDesk", session().liveTvlink)
        // The latest dialog is the progress dialog, which is expected to be hidden once the link
        // has arrived.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)

        val news = activity.tap(R.id.newsnews)
        assertEquals(MainActivity::class.java.name, news.component!!.className)
        // The news and video starts differ only in shareintent, passed as the text "false" or
        // "true".
        assertEquals("false", news.getStringExtra("shareintent"))
        val video = activity.tap(R.id.newsdlive)
        assertEquals(MainActivity::class.java.name, video.component!!.className)
        assertEquals("true", video.getStringExtra("shareintent"))
        val live = activity.tap(R.id.newlivetv)
        assertEquals(YoutubeLiveVideoActivity::class.java.name, live.component!!.className)
        // The live button passes the stored link as videourl.
        assertEquals("https://www.youtube.com/watch?v=Lv7NewsDesk", live.getStringExtra("videourl"))
    }

    @Test
    fun offlineShowsNoInternetAndSendsNothing() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network is how the shadow reports no connection.
        shadowOf(manager).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(FirstLoadActivity::class.java).setup().get()
        // snackText gives what the snack bar ends up showing, so comparing it with the expected
        // text is the assertion.
        assertEquals(activity.getString(R.string.err_no_internet), snackText(activity, activity.getString(R.string.err_no_internet)))
        // With no request sent, the link stays empty.
        assertEquals("", session().liveTvlink)
    }

    @Test
    fun errorStatusShowsMessage() {
        // The API stand-in always answers get_live_link with "ok", so this one answer comes from its own server.
        val server = MockWebServer()
        // Only the first request gets this queued answer.
        server.enqueue(MockResponse().setBody("""{"status":"error","message":"No link"}"""))
        server.start()
        useApi(server.url("/").toString())
        val activity = Robolectric.buildActivity(FirstLoadActivity::class.java).setup().get()
        // A status other than "ok" shows the generic message rather than the server's own message.
        assertEquals("Something unexpected happen", snackText(activity, "Something unexpected happen"))
        server.shutdown()
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        assertEquals("", session().liveTvlink)
    }

    @Test
    fun failedRequestHidesProgressAndShowsMessage() {
        // Every request ends in a refused connection.
        useDeadApi()
        val activity = Robolectric.buildActivity(FirstLoadActivity::class.java).setup().get()
        assertEquals("Something unexpected happen", snackText(activity, "Something unexpected happen"))
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }
}
