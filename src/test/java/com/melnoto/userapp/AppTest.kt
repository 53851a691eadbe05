package com.melnoto.userapp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView

import com.melnoto.userapp.commons.pref.AppConstants

import newsapi.NewsApiServer

import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
