/*
 * Gson maps each response to these fields, with the JSON key "posts" read into status.
 */
package com.melnoto.userapp.fragment

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class NewsPaperResponse(
    @SerializedName("data") val data: JsonElement? = null,
    val count: String = "",
    @SerializedName("posts") val status: String = ""
)
