/*
 * Holds one post as Gson reads it from JSON, with each field bound to its JSON key by
 * @SerializedName. It is Serializable, so a whole post can be passed in an Intent or Bundle.
 */
package com.melnoto.userapp.fragment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor, and keys missing
 * from the JSON keep "" or null. Counts and flags such as total_like and is_like stay strings, so
 * callers must parse them.
 */
data class PostsItem(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("title")
        var title: String = "",
        @SerializedName("content")
        val content: String = "",
        @SerializedName("post_author")
        val post_author: String = "",
        @SerializedName("date")
        val date: String = "",
        @SerializedName("is_like")
        val is_like: String = "",
        @SerializedName("total_count")
        val total_count: String = "",
        @SerializedName("total_like")
        val total_like: String = "",
        @SerializedName("post_url")
        val post_url: String = "",
        @SerializedName("video_link_txt")
        val video_link_txt: String = "",
        @SerializedName("post_type")
        val post_type: String = "",
        @SerializedName("is_read")
        val is_read: String = "",
        @SerializedName("post_status")
        val post_status: String = "",

        @SerializedName("author")
        val author: List<Author>? = null,

        @SerializedName("tags")
        val tags: List<TagsItem>? = null,
        @SerializedName("categories")
        val categories: List<CategoriesItem>? = null,

        @SerializedName("thumbnail_images")
        val thumbnailImages: ThumbnailImages? = null)
    : Serializable
