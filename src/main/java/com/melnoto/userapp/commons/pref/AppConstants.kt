/*
 * Keeps mutable process-wide settings in a companion object, so every reader sees the latest
 * write.
 */
package com.melnoto.userapp.commons.pref

import android.net.Uri

interface  AppConstants {
    interface APICode {

        companion object {

                  /**
                   * Starts null, so readers must handle it being unset.
                   */
                  var uri: Uri? = null;
            var SITE_URL = "http://news.example"

              var nightModeOn =false

            var checkadsvalue =1

        }
    }
}
