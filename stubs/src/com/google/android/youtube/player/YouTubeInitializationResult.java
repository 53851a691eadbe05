// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is a
// jar-only download and not served by any package registry. The stand-in player never fails, so
// these results reach a listener only when a caller passes one.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    /** The YouTube app is missing: the user can fix it by installing it. */
    SERVICE_MISSING,
    INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The YouTube player is not available (" + this + ")")
                .create();
    }
}
