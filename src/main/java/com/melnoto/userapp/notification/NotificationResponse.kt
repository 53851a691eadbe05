package com.melnoto.userapp.notification

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/** Answer of notification_setting: status, and data read into NotificationData. */
data class NotificationResponse(
    @SerializedName("status") val status: String = "",
    @SerializedName("data") val data: JsonElement? = null
)
