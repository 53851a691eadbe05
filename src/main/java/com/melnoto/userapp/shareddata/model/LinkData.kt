/*
 * Carries the live link string that Gson maps from the live_link key.
 */
package com.melnoto.userapp.shareddata.model

import com.google.gson.annotations.SerializedName

data class LinkData(@SerializedName("live_link") val live_link: String = "")
