// Stand-in for the android-youtube-player library's old package
// (com.pierfrancescosoffritti.androidyoutubeplayer.player): only the newer package is served.
// A Java interface, so Kotlin callers can pass a lambda.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;

public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer initializedYouTubePlayer);
}
