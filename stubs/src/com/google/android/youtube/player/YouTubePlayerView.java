// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is a
// jar-only download and not served by any package registry. An empty view: initialize reports
// success at once with a player that keeps the video id it is given.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private YouTubePlayer player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player = new YouTubePlayer();
        listener.onInitializationSuccess(this, player, false);
    }

    /** The player from the last initialize, or null before it (stand-in only, for tests). */
    public YouTubePlayer getPlayer() {
        return player;
    }
}
