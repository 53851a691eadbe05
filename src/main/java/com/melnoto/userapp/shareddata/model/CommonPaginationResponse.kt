package com.melnoto.userapp.shareddata.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The common answer of the API: status "ok" on success, with the posts (an array, or an object)
 * read through the Response.get*Object parsers.
 */
data class CommonPaginationResponse(
    @SerializedName("status") val status: String = "",
    @SerializedName("message") val message: String = "",
    @SerializedName("posts") val posts: JsonElement? = null
)
