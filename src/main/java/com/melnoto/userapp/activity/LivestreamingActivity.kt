/*
 * Plays the address given in the "tvlink" intent extra in a VideoView with a MediaController. A
 * progress bar stays visible until the player reports that it is prepared.
 */
package com.melnoto.userapp.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import com.melnoto.userapp.R

class LivestreamingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_livestreaming)
       val tvlink= intent.getStringExtra("tvlink")
        var videoview = findViewById<VideoView>(R.id.video)
        var mc = MediaController(this);
        // The controller is anchored to the video view and drives it, so its play and seek
        // controls act on this stream.
        mc.setAnchorView(videoview);
        mc.setMediaPlayer(videoview);
        var uri = Uri.parse(tvlink);
        videoview.setMediaController(mc);
        videoview.setVideoURI(uri);

        videoview.start();
        val progressBar: ProgressBar = findViewById(R.id.pbNewsFeeds)
        progressBar.visibility = View.VISIBLE
        // The listener fires once the stream is ready, and only then is the spinner shown above
        // hidden.
        videoview.setOnPreparedListener {
            val progressBar: ProgressBar = findViewById(R.id.pbNewsFeeds)
            progressBar.visibility = View.GONE
        }
    }
}
