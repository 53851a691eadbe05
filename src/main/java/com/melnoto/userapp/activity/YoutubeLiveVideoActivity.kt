/*
 * Shows one YouTube video in a YouTubePlayerView, taking the video reference from intent extras.
 * onCreate derives videoId from the "videourl" extra and starts initializing the player. The
 * success callback then loads that video unless the player restored its own state. The activity
 * handles fullscreen layout itself: fullscreen changes and configuration changes both rerun
 * doLayout, which sizes the player from the shared fullscreen flag.
 */
package com.melnoto.userapp.activity

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.Toast

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.idFromUrl
import com.melnoto.userapp.commons.helper.YouTubeFailureRecoveryActivity

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class YoutubeLiveVideoActivity : YouTubeFailureRecoveryActivity(), YouTubePlayer.OnFullscreenListener {

    /**
     * Set only by onFullscreen and read by doLayout.
     */
    private var fullscreen: Boolean = false
    private var videoId: String = ""
    private var videourl: String = ""
    private var videoTitle: String = "Title is not available"
    private var iframe: String = ""

    companion object {
        private const val RECOVERY_DIALOG_REQUEST = 1

        var fa: Activity? = null
    }

    /**
     * Because the custom-layout flag is set, the player leaves resizing to the app, so this method
     * switches the player between full screen and its content height.
     */
    private fun doLayout() {
        val playerView = findViewById<YouTubePlayerView>(R.id.player)
        val playerParams = playerView.layoutParams as LinearLayout.LayoutParams

        if (fullscreen) {
            // In fullscreen the player is laid out across the whole screen.
            playerParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            playerParams.height = LinearLayout.LayoutParams.MATCH_PARENT

        } else {
            // Otherwise the player gets back its normal height and the parent container stacks its
            // children vertically.
            playerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            val playerContainer = findViewById<LinearLayout>(R.id.llParent)
            playerContainer.orientation = LinearLayout.VERTICAL
        }
    }

    override fun onFullscreen(isFullscreen: Boolean) {
        fullscreen = isFullscreen
        doLayout()
    }

    /**
     * A rotation keeps the current fullscreen state and reapplies the layout for it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        doLayout()
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider,
        player: YouTubePlayer,
        wasRestored: Boolean
    ) {

        // Tells the player that the app lays itself out for fullscreen, which is why onFullscreen
        // calls doLayout.
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT)
        player.setOnFullscreenListener(this)
        // A restored player keeps its previous video and position, so loading the video again
        // would restart it.
        if (!wasRestored) {
            player.loadVideo(videoId.idFromUrl())
        }
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider?,
        youTubeInitializationResult: YouTubeInitializationResult?
    ) {
        // A null result shows nothing at all.
        if (youTubeInitializationResult != null) {
            if (youTubeInitializationResult.isUserRecoverableError) {
                youTubeInitializationResult.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show()
            } else {
                val errorMessage= "There was an error initializing the YouTubePlayer ($youTubeInitializationResult)"
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun getYouTubePlayerProvider(): YouTubePlayer.Provider {
        return findViewById<YouTubePlayerView>(R.id.player)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_live)

        // A missing extra becomes the string "null", so only an explicit "true" takes the first
        // branch below.
        iframe = intent.getStringExtra("iframe") ?: "null"
        // Calling toString on a missing extra also yields the string "null".
        videourl =
            intent.getStringExtra("videourl").toString()

        // For an iframe source, the URL is passed on unchanged.
        if (iframe == "true") {
            videoId = videourl
        } else {
            val key = "?"
            val position = videourl.lastIndexOf(key)
            videoId = if (position == -1) videourl else videourl.substring(position + 3)
        }

        val playerView = findViewById<YouTubePlayerView>(R.id.player)
        // Initialization is asynchronous, and its result arrives in onInitializationSuccess or
        // onInitializationFailure.
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this)
    }

    @Throws(UnsupportedEncodingException::class)
    fun urlEncode(s: String): String {
        // Form-encodes the string as UTF-8. The checked exception is logged and rethrown as an
        // unchecked RuntimeException.
        try {
            return URLEncoder.encode(s, "UTF-8")
        } catch (wtf: UnsupportedEncodingException) {
            Log.wtf("wtf", "UTF-8 should always be supported", wtf)
            throw RuntimeException("URLEncoder.encode() failed for $s")
        }
    }

    /**
     * Closes the activity directly without calling the superclass handler.
     */
    override fun onBackPressed() {
        finish()
    }

}
