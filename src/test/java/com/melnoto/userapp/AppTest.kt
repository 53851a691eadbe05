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

import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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

    /** The session of the app under test. */
    fun session() = SessionHolder(RuntimeEnvironment.getApplication().getPrefInstance("SessionData"))

    /** Lays the list out and gives the view of the row at [position]. */
    fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 600)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The text of the snack bar the activity shows, or null. */
    fun snackText(activity: Activity): String? {
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_text)
        return (view as TextView?)?.text?.toString()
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
