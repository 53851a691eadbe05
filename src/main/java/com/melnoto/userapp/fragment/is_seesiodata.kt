/*
 * Gson model for ad interval settings, by sessions and by time, both strings defaulting to empty.
 */
package com.melnoto.userapp.fragment

import com.google.gson.annotations.SerializedName

data class is_seesiodata(@SerializedName("ads_sessions_interval") val ads_sessions_interval: String="",
                         @SerializedName("ads_time_interval") val ads_time_interval: String="")
