package com.melnoto.userapp.fragment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/** Image URLs of a post: a small one for lists and the full one for banners and players. */
data class ThumbnailImages(
    @SerializedName("thumbnail") val thumbnail: String = "",
    @SerializedName("full") val full: String = ""
) : Serializable
