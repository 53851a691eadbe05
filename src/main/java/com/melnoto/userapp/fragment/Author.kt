/*
 * A post author's name, read from "name"; being Serializable, it can be put in an intent or
 * bundle.
 */
package com.melnoto.userapp.fragment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Author(@SerializedName("name") val name: String = "") : Serializable
