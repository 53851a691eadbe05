package com.melnoto.userapp.fragment

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/** Answer of get_ad_session_time: status, and data read into is_seesiodata. */
data class Get_Seesion_Ads(
    @SerializedName("status") val status: String = "",
    @SerializedName("data") val data: JsonElement? = null
)
