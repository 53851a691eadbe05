package com.melnoto.userapp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.userapp.commons.extensions.getPrefInstance
import com.melnoto.userapp.commons.pref.AppConstants
import com.melnoto.userapp.commons.pref.SessionHolder

import newsapi.NewsApiServer

import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration

/**
 * Runs the app under Robolectric against the API stand-in, which each test class starts before
 * the application is created, so the app's base URL points at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        lateinit var api: NewsApiServer

        @BeforeClass
        @JvmStatic
        fun startApi() {
            api = NewsApiServer()
            AppConstants.APICode.SITE_URL = api.start()
        }

        @AfterClass
        @JvmStatic
        fun stopApi() {
            api.shutdown()
        }
    }

    /**
     * Lets the clock run out the snack bars a test showed, so that none is left waiting to be
     * dismissed when the next test shows its own.
     */
    @After
    fun letSnackBarsEnd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }

    /** The session of the app under test. */
    fun session() = SessionHolder(RuntimeEnvironment.getApplication().getPrefInstance("SessionData"))

    /** Lays the list out and gives the view of the row at [position]. */
    fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 600)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Waits for the activity's snack bar to show [text], letting requests answer and the main
     * looper's clock run (a snack bar replaces the one before it with an animation), and gives the
     * text shown at the end, or null.
     */
    fun snackText(activity: Activity, text: String): String? {
        var shown: String? = null
        repeat(300) {
            val view = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            shown = view?.text?.toString()
            if (shown == text) return shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return shown
    }

    /** Lets the requests in flight answer and runs what they post to the main thread, until [done]. */
    fun idleUntil(done: () -> Boolean = { false }) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
