package com.suprize.app.shareddata.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/** An answer whose posts field is one object, read through Response.getObject. */
data class GlobalResponse(
    @SerializedName("status") val status: String = "",
    @SerializedName("posts") val posts: JsonElement? = null
)
