/*
 * Holds notification settings read from JSON by Gson; each field defaults to an empty string when
 * absent.
 */
package com.melnoto.userapp.notification

import com.google.gson.annotations.SerializedName

data class NotificationData(
    @SerializedName("main_noti_status") val main_noti_status: String = "",
    @SerializedName("fest_noti") val txt_noti: String = "",
    @SerializedName("video_noti") val video_noti: String = "",
    @SerializedName("vrat_noti") val vrat_noti: String = ""
)
