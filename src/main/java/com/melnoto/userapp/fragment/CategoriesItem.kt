/*
 * A category's id and title as Gson reads them; being Serializable, it can go into an intent or
 * bundle.
 */
package com.melnoto.userapp.fragment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CategoriesItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = ""
) : Serializable
