// Stand-in for the android-youtube-player library's old package
// (com.pierfrancescosoffritti.androidyoutubeplayer.player): only the newer package is served.
// An empty view that plays nothing: initialize hands over a player at once and tells its
// listeners it is ready; the player keeps the id it is asked to load.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

public class YouTubePlayerView extends FrameLayout {

    private YouTubePlayer player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(YouTubePlayerInitListener listener, boolean handleNetworkEvents) {
        player = new YouTubePlayer();
        listener.onInitSuccess(player);
        player.ready();
    }

    /** The player from the last initialize, or null before it (stand-in only, for tests). */
    public YouTubePlayer getPlayer() {
        return player;
    }
}
