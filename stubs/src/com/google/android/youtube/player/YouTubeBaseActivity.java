// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is a
// jar-only download and not served by any package registry. Plays nothing.
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity base that screens holding a YouTubePlayerView extend. */
public class YouTubeBaseActivity extends Activity {
}
