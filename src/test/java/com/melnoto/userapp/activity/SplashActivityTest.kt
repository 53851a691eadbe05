/*
 * Checks where the splash screen goes when its clip ends: to sign-up on a fresh install, and to
 * the main screen once the session marks the user verified.
 */
package com.melnoto.userapp.activity

import android.widget.VideoView

import com.melnoto.userapp.AppTest
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.R

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SplashActivityTest : AppTest() {

    /**
     * Rather than playing the video, calls the completion listener the screen set on its
     * VideoView, then returns the intent that was started.
     */
    private fun nextAfterClip(): android.content.Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(splash.findViewById<VideoView>(R.id.videoview)).onCompletionListener.onCompletion(null)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun freshInstallGoesToSignUp() {
        assertEquals(EnterotpActivity::class.java.name, nextAfterClip().component!!.className)
    }

    @Test
    fun verifiedUserGoesToMainScreen() {
        session().firstTimeInstallApp = "verify"
        val next = nextAfterClip()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The main screen is told, as the string "false", that the launch did not come from a
        // share.
        assertEquals("false", next.getStringExtra("shareintent"))
    }
}
