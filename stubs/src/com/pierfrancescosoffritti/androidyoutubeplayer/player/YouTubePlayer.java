// Stand-in for the android-youtube-player library's old package
// (com.pierfrancescosoffritti.androidyoutubeplayer.player): only the newer package is served.
// Plays nothing: it keeps the id it is asked to load, which getVideoId reads back.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {

    private final List<AbstractYouTubePlayerListener> listeners = new ArrayList<>();
    private String videoId;

    YouTubePlayer() {
    }

    public void addListener(AbstractYouTubePlayerListener listener) {
        listeners.add(listener);
    }

    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
    }

    /** The id last given to loadVideo (stand-in only, for tests). */
    public String getVideoId() {
        return videoId;
    }

    void ready() {
        for (AbstractYouTubePlayerListener listener : listeners) {
            listener.onReady();
        }
    }
}
