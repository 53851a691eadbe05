/*
 * Plays a bundled video full screen with no title bar, then opens either the OTP entry screen or
 * the main screen depending on a stored session value. Playback pauses and resumes with the
 * activity lifecycle. The session holder is injected at the end of onCreate, which returns before
 * the completion callback can run.
 */
package com.melnoto.userapp.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.MediaController
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.pref.SessionHolder

import javax.inject.Inject

import org.jetbrains.anko.startActivity

class SplashActivity : AppCompatActivity() {

    @Inject
    lateinit var mSessionHolder: SessionHolder

    var videoView: VideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this order is needed.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)

        videoView = findViewById<VideoView>(R.id.videoview)
        val mediaController = MediaController(this)
        mediaController.setAnchorView(videoView)
        val video = "android.resource://" + packageName + "/" + R.raw.splashscreengif
        videoView?.setMediaController(mediaController)
        videoView?.setVideoPath(video)
        videoView?.requestFocus()
        videoView?.start()

        // Hiding the controller keeps playback controls off the splash video.
        mediaController.visibility = View.GONE
        // Finishing the video is the only path out of this screen.
        videoView?.setOnCompletionListener {
            startNextActivity()
        }

        (applicationContext as AppApplication).mComponent.inject(this)
        mSessionHolder.ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";
    }

    private fun startNextActivity() {
        // Stops the next screen from being started twice if the activity is already closing.
        if (isFinishing) return
        // An empty value leads to OTP entry, and any other value leads to the main screen; a null
        // value throws here.
        if (mSessionHolder.firstTimeInstallApp!!.isEmpty()) {
            startActivity<EnterotpActivity>()
            finish()
        } else {
            var intent = Intent(this, MainActivity::class.java)
            intent.putExtra("shareintent", "false")
            startActivity(intent)
            finish()
        }

    }

    override fun onResume() {
        super.onResume()
        // Restarts playback paused in onPause; on first launch it repeats the start call from
        // onCreate.
        videoView?.start()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }
}
