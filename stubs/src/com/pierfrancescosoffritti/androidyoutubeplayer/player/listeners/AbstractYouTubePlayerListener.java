// Stand-in for the android-youtube-player library's old package
// (com.pierfrancescosoffritti.androidyoutubeplayer.player): only the newer package is served.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

public abstract class AbstractYouTubePlayerListener {

    /** Called once the player can take a video. */
    public void onReady() {
    }
}
