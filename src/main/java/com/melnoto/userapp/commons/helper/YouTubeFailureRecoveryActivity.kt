package com.melnoto.userapp.commons.helper

import android.content.Intent

import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubePlayer

/**
 * A screen holding a YouTube player: after the user has dealt with a recoverable error through the
 * screen's error dialog, the player is started again.
 */
abstract class YouTubeFailureRecoveryActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    companion object {
        private const val RECOVERY_DIALOG_REQUEST = 1
    }

    /** The player view to start again after a recovery. */
    abstract fun getYouTubePlayerProvider(): YouTubePlayer.Provider

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The user has come back from the recovery dialog's action: try the player again.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            getYouTubePlayerProvider().initialize(DeveloperKey.DEVELOPER_KEY, this)
        }
    }
}
