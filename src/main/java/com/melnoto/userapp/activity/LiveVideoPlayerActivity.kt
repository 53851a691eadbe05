/*
 * Builds one ExoPlayer for the screen and feeds it the URL from the launching intent through a
 * progressive source whose bytes come from RtmpDataSource. It draws on the layout's SurfaceView
 * and is freed when the screen is destroyed.
 */
package com.melnoto.userapp.activity

import android.os.Bundle
import android.view.SurfaceView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.RtmpDataSource

/**
 * Plays the live TV stream given in the "videourl" extra (a "livebox" RTMP link) through
 * RtmpDataSource.
 */
class LiveVideoPlayerActivity : AppCompatActivity() {

    private lateinit var player: SimpleExoPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_video_player)

        // A missing extra reaches MediaItem.fromUri as the text "null".
        val videourl = intent.getStringExtra("videourl").toString()
        val mediaSource = ProgressiveMediaSource.Factory(RtmpDataSource.RtmpDataSourceFactory())
            .createMediaSource(MediaItem.fromUri(videourl))

        player = SimpleExoPlayer.Builder(this).build()
        player.setVideoSurfaceView(findViewById<SurfaceView>(R.id.svLiveVideo))
        player.setMediaSource(mediaSource)
        player.playWhenReady = true
        // Because playWhenReady is set before prepare, playback starts as soon as the source is
        // ready, with no separate play call.
        player.prepare()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }
}
