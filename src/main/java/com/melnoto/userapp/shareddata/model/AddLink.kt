package com.melnoto.userapp.shareddata.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/** Answer of get_live_link: status, and data read into LinkData. */
data class AddLink(
    @SerializedName("status") val status: String = "",
    @SerializedName("data") val data: JsonElement? = null
)
