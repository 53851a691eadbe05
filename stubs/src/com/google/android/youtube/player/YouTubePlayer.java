// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is a
// jar-only download and not served by any package registry. Plays nothing: it only keeps the id
// it was given, which getVideoId reads back.
package com.google.android.youtube.player;

public class YouTubePlayer {

    public static final int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 1;

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    private String videoId;
    private boolean playing;

    YouTubePlayer() {
    }

    /** Starts playing the video at once. */
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        playing = true;
    }

    /** Prepares the video; it plays when the user presses play. */
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The id last given to loadVideo or cueVideo (stand-in only, for tests). */
    public String getVideoId() {
        return videoId;
    }

    // Nothing is played, so the player never goes fullscreen: the flag and listener are unused.
    public void addFullscreenControlFlag(int flag) {
    }

    public void setOnFullscreenListener(OnFullscreenListener listener) {
    }
}
