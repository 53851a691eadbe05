/*
 * Holds the shared helpers for the main screen's tests and the tests themselves. The helpers open
 * MainActivity with a shareintent extra, point its API calls at other servers by rebuilding the
 * app's Dagger component with a new Retrofit base URL, switch connectivity, bind or lay out list
 * rows, run a pull-to-refresh, and pick a date range through the filter dialogs. A new base URL
 * has to be set before the screen makes the requests it should affect. The tests cover which tab
 * opens first, tab swaps and the back button, the screens the toolbar and drawer start, the
 * notification switches, sending news, clearing the cache, the date filter and the force-update
 * dialog. They rely on the API server that AppTest starts for each test class.
 */
package com.melnoto.userapp

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melnoto.userapp.MainScreen.filterMarchToMidApril
import com.melnoto.userapp.MainScreen.idle
import com.melnoto.userapp.MainScreen.openMain
import com.melnoto.userapp.MainScreen.shown
import com.melnoto.userapp.activity.ContactActivity
import com.melnoto.userapp.commons.helper.ForceUpdateChecker
import com.melnoto.userapp.commons.pref.AppConstants
import com.melnoto.userapp.fragment.HomeNewFragment
import com.melnoto.userapp.fragment.NewFrament
import com.melnoto.userapp.fragment.VideoFragment
import com.melnoto.userapp.injection.component.DaggerAppComponent
import com.melnoto.userapp.injection.module.RetrofitModule
import com.melnoto.userapp.notification.NotificationActivity
import com.melnoto.userapp.search.SearchActivity

import java.io.File
import java.time.Duration

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** Helpers shared by the main screen's tab tests. */
object MainScreen {

    /**
     * Runs the tasks already due on the main looper without moving its clock forward.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the main screen (on the video tab for shareintent "true"), then idles until [ready]. */
    fun AppTest.openMain(shareintent: String = "false", ready: (MainActivity) -> Boolean): MainActivity {
        // The extra is passed as a String, so callers give "true" or "false" as text.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("shareintent", shareintent)
        // setup() takes the activity through create, start, post-create, resume and visible before
        // any idling.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // ready is checked again after each pass of the main looper, up to idleUntil's 250 tries,
        // so a check that never holds ends the wait without failing it.
        idleUntil { ready(main) }
        return main
    }

    /**
     * The fragment now in the container, or null before one has been added.
     */
    fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

    /** Points the app's API calls at [baseUrl]. */
    fun useApi(baseUrl: String) {
        (RuntimeEnvironment.getApplication() as AppApplication).mComponent = DaggerAppComponent.builder()
            .retrofitModule(RetrofitModule(baseUrl)).build()
    }

    /** Points the app at a path the API stand-in doesn't serve, so every call answers 404. */
    fun useMissingApi() = useApi(AppConstants.APICode.SITE_URL + "missing/")

    /** Points the app at a loopback server that is gone, so every call ends in a refused connection. */
    fun useDeadApi() = useApi(MockWebServer().run { start(); url("/").toString().also { shutdown() } })

    /** Points the app at a loopback server that answers every call with [posts], each a JSON object, and gives it. */
    fun servePosts(vararg posts: String): MockWebServer {
        // Each call makes its own server, and the caller is responsible for shutting it down.
        val server = MockWebServer()
        // A dispatcher answers every request, whatever its path or number, with the same body,
        // whereas enqueued answers run out.
        server.dispatcher = object : Dispatcher() {
            // The posts are joined with ", " inside the array, so servePosts("{\"id\":1}",
            // "{\"id\":2}") gives "posts":[{"id":1}, {"id":2}], and no posts gives an empty array.
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setBody("""{"status":"ok","message":"","posts":[${posts.joinToString()}]}""")
        }
        // The server has to be started before url() is called, because the URL carries the port
        // chosen at start.
        server.start()
        // url("/") ends in a slash, which Retrofit requires of a base URL for relative paths.
        useApi(server.url("/").toString())
        return server
    }

    /**
     * Online makes a connected Wi-Fi network the active one, and offline leaves no active network
     * at all.
     */
    fun setOnline(online: Boolean) = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(if (online) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)

    /** Row [pos] of the list, bound by its own adapter. */
    fun bindRow(list: RecyclerView, pos: Int): View {
        // The holder is created for the row's own view type, so an adapter with several kinds of
        // row gets the matching layout, and it is never attached to the list.
        val holder = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(pos))
        // bindViewHolder records the holder's position and then calls the adapter's
        // onBindViewHolder, as RecyclerView does.
        list.adapter!!.bindViewHolder(holder, pos)
        return holder.itemView
    }

    /** Lays the list out on a 480 x 800 screen, showing its rows from [first] on. */
    fun layOut(list: RecyclerView, first: Int = 0) {
        // scrollToPosition only records the target, and the measure and layout below make the list
        // place its rows from it.
        list.scrollToPosition(first)
        // Exact specs fix the size at 480 x 800, so which rows get laid out does not depend on a
        // window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
    }

    fun scrollToEnd(list: RecyclerView) {
        layOut(list)
        // The second pass starts from the last index, for example index 11 of 12 rows, so the list
        // ends up showing its final row.
        layOut(list, list.adapter!!.itemCount - 1)
    }

    /** Does what a pull on the list does: shows the spinner and runs the refresh listener. */
    fun refresh(swipe: SwipeRefreshLayout) {
        // The spinner is turned on before the listener runs, as it is on a real pull, so code that
        // checks or clears isRefreshing sees the same state.
        swipe.isRefreshing = true
        // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
        // read by reflection, and the cast fails if no listener has been set.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun pickDate(field: View, year: Int, month: Int, day: Int) {
        // The click is expected to open a DatePickerDialog, and if the latest dialog is of any
        // other kind the cast fails.
        field.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months are zero-based as in DatePicker, so 2 and 3 are March and April.
        picker.updateDate(year, month, day)
        // The positive button passes the date to the dialog's date-set listener, as tapping OK
        // would.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE)
    }

    /** Filters the current tab to 2023-03-01 .. 2023-04-15 through the calendar dialog. */
    fun filterMarchToMidApril(main: MainActivity) {
        // The calendar icon opens the filter dialog, which MainActivity keeps in filerdialog.
        main.findViewById<View>(R.id.ivcalanderIcon).performClick()
        val dialog = main.filerdialog!!
        // The start date is picked through its icon and the end date through its text field.
        pickDate(dialog.findViewById(R.id.ivstartIcon), 2023, 2, 1)
        pickDate(dialog.findViewById(R.id.tvenddate), 2023, 3, 15)
        // imgoksend applies the range, and idle then runs what that posts to the main looper.
        dialog.findViewById<View>(R.id.imgoksend).performClick()
        idle()
    }
}

/**
 * Each test opens MainActivity on its own, and the API server from AppTest answers the live link,
 * posts and notification-settings calls.
 */
class MainActivityTest : AppTest() {

    @Before
    fun token() {
        // Set before every test, so the calls that send the refresh token are keyed to "tok-main",
        // which the notification test reads back from the server.
        AppApplication.refreshtoken.setrefreshtoken = "tok-main"
    }

    /**
     * A tab counts as selected when its label has the selected color, so the list is empty when
     * none matches and has several ids when more than one does.
     */
    private fun MainActivity.selectedTab() = listOf(R.id.tvnews, R.id.tvvideo, R.id.tvnewvideo)
        .filter { findViewById<TextView>(it).currentTextColor == getColor(R.color.selectedcolor) }

    /**
     * The single idle runs the fragment transactions and dialogs the click posts before the caller
     * checks them.
     */
    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun opensOnHomeOrOnVideoAndStoresTheLiveLink() {
        // The session's live link starts empty, so a non-empty one shows the start-up fetch has
        // answered.
        val main = openMain { session().liveTvlink != "" }
        assertTrue(main.shown() is HomeNewFragment)
        assertEquals(listOf(R.id.tvnews), main.selectedTab())
        assertEquals("https://www.youtube.com/watch?v=Lv7NewsDesk", session().liveTvlink)

        // With shareintent "true" the video tab is shown, and the home icon switches to its grey
        // drawable.
        val video = openMain("true") { it.shown() != null }
        assertTrue(video.shown() is VideoFragment)
        assertEquals(R.drawable.home_grey, shadowOf(video.findViewById<ImageView>(R.id.imgnews).drawable).createdFromResId)
        // An intent with no extras at all still opens on the home tab.
        val plain = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertTrue(plain.shown() is HomeNewFragment)
    }

    @Test
    fun tabsSwapFragmentsAndBackGoesHomeThenAsksTwice() {
        val main = openMain { it.shown() != null }
        main.tap(R.id.llvideo)
        assertTrue(main.shown() is VideoFragment)
        assertEquals(listOf(R.id.tvvideo), main.selectedTab())
        main.tap(R.id.llnewsvideo)
        assertTrue(main.shown() is NewFrament)
        assertEquals(listOf(R.id.tvnewvideo), main.selectedTab())

        // From another tab, the first back press goes home instead of asking to exit.
        main.onBackPressed(); idle()
        assertTrue(main.shown() is HomeNewFragment)
        assertEquals(listOf(R.id.tvnews), main.selectedTab())

        // On the home tab a single press only shows the toast.
        main.onBackPressed()
        assertEquals("Press back again to exit the app", ShadowToast.getTextOfLatestToast())
        // After 2.1 s the earlier press no longer counts, so the next press only warns again and
        // the one right after it closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun toolbarAndDrawerOpenTheirScreens() {
        val main = openMain { it.shown() != null }
        // started taps a view and gives the class name of the activity it started, and
        // nextStartedActivity takes that intent off the queue, so each call sees only its own.
        val started = { id: Int -> main.tap(id); shadowOf(main).nextStartedActivity.component!!.className }
        assertEquals(SearchActivity::class.java.name, started(R.id.ivSearchIcon))
        assertEquals(NotificationActivity::class.java.name, started(R.id.ivNotification))
        assertEquals(ContactActivity::class.java.name, started(R.id.contactuslayout))
        // With the calendar hidden, the notification icon still shows.
        main.setupToolbar(iscalanderVisible = false)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ivNotification).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.ivcalanderIcon).visibility)
    }

    @Test
    fun notificationSwitchesReachTheApiAndTheSession() {
        // Waiting for the stored token means the start-up work has run before the dialog is used.
        val main = openMain { session().refreshedToken == "tok-main" }
        main.tap(R.id.notificationlayout)
        val dialog = main.notificationdialog!!
        val all = dialog.findViewById<SwitchCompat>(R.id.allnotification)
        val text = dialog.findViewById<SwitchCompat>(R.id.textnotification)
        // flags reads the session's three notification settings as booleans.
        val flags = { with(session()) { listOf(allNotification, textNotification, videoNotification) } }
        // saved waits until both the server's settings for the token and the session match, then
        // asserts both, with "0" meaning off and any other value meaning on.
        val saved = { all: String, text: String, video: String ->
            val expected = mapOf("main_noti_status" to all, "fest_noti" to text, "video_noti" to video)
            val expectedFlags = listOf(all, text, video).map { it != "0" }
            idleUntil { api.settingsFor("tok-main") == expected && flags() == expectedFlags }
            assertEquals(expected, api.settingsFor("tok-main"))
            assertEquals(expectedFlags, flags())
        }

        // Turning the master switch off sends and stores all three as off and disables the text
        // switch.
        all.performClick()
        saved("0", "0", "0")
        assertFalse(text.isEnabled)

        all.performClick()
        saved("1", "1", "1")

        // The text switch on its own changes only fest_noti.
        text.performClick()
        saved("1", "0", "1")
    }

    @Test
    fun sendUsNewsOpensMailAndWhatsApp() {
        val main = openMain { it.shown() != null }
        // sent opens the send-news dialog afresh on each call, taps one option, and expects the
        // dialog closed and an activity started.
        val sent = { id: Int ->
            main.tap(R.id.imgsamacharaapo)
            main.samachardialog!!.findViewById<View>(id).performClick()
            assertFalse(main.samachardialog!!.isShowing)
            shadowOf(main).nextStartedActivity
        }
        val mail = sent(R.id.imgemailsend)
        // The mail option uses SENDTO with a mailto URI, and WhatsApp is opened as a VIEW of a
        // share URL.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:newsdesk@example.com", mail.dataString)
        val whatsapp = sent(R.id.imgwhatsapp)
        assertEquals(Intent.ACTION_VIEW, whatsapp.action)
        assertEquals("http://share.example/whatsapp", whatsapp.dataString)
    }

    @Test
    fun clearCacheDeletesTheCache() {
        val main = openMain { it.shown() != null }
        // The file sits in a subfolder of cacheDir, so clearing the cache has to reach into
        // subfolders.
        val file = File(main.cacheDir, "images/a.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        main.tap(R.id.cachelayout)
        assertFalse(file.exists())
        assertEquals("Clear Cache", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dateFilterReloadsTheNewsTabWithTheRange() {
        val main = openMain { it.shown() != null }
        // Filtering on the home tab reloads it with post type "post".
        filterMarchToMidApril(main)
        assertEquals("post", main.shown()!!.requireArguments().getString(HomeNewFragment.Post_Type))
        main.tap(R.id.llnewsvideo)
        filterMarchToMidApril(main)
        val news = main.shown() as NewFrament
        assertEquals("post", news.requireArguments().getString(NewFrament.Post_Type))
        // The ids are the posts the API server returns for this range, in the order it returns
        // them.
        idleUntil { news.itemList1.isNotEmpty() }
        assertEquals(listOf(206, 208, 209, 211, 212), news.itemList1.map { it!!.id })
        // After the filter the stored home value is "news".
        assertEquals("news", AppApplication.prefs.sethomevalue)
    }

    @Test
    fun forceUpdateDialogOnlyWhenAnotherVersionIsRequired() {
        // ForceUpdateChecker reads Remote Config, and with nothing fetched the getters give the
        // defaults set here.
        val config = FirebaseRemoteConfig.getInstance()
        // With no defaults set, no dialog appears.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(ShadowDialog.getLatestDialog())
        // Update required with version "1.0" still shows no dialog, because the test takes "1.0"
        // to be the app's own version.
        config.setDefaultsAsync(mapOf<String, Any>(
            ForceUpdateChecker.KEY_UPDATE_REQUIRED to true, ForceUpdateChecker.KEY_CURRENT_VERSION to "1.0"))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(ShadowDialog.getLatestDialog())

        // A different version with an update URL makes the dialog show.
        config.setDefaultsAsync(mapOf<String, Any>(ForceUpdateChecker.KEY_CURRENT_VERSION to "2.0",
            ForceUpdateChecker.KEY_UPDATE_URL to "https://store.example/app"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The positive button opens the update URL as the data of the started intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("https://store.example/app", shadowOf(main).nextStartedActivity.dataString)
    }
}
