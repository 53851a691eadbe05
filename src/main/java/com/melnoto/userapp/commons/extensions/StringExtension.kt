package com.melnoto.userapp.commons.extensions

import android.util.Log

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.random.Random

/** An empty string, or the text "null" that toString() gives for a null value. */
val String.isNull: Boolean
    get() = isEmpty() || this == "null"

fun log(message: String) {
    Log.d("userapp", message)
}

/**
 * Turns the server's UTC "yyyy-MM-dd HH:mm:ss" into the device's local date, e.g. "05 Mar 2020";
 * text in another form is returned as it is.
 */
fun String.newchangeToLocalDateFormate(): String {
    val server = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    server.timeZone = TimeZone.getTimeZone("UTC")
    val date = try { server.parse(this) } catch (e: Exception) { null } ?: return this
    return SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date)
}

/** The video id of a YouTube link ("watch?v=ID", "youtu.be/ID"), or the text itself when it is an id. */
fun String.idFromUrl(): String = substringAfter("v=").substringAfterLast("/").substringBefore("&")

/** A random slider interval, in milliseconds, so that banner rows don't turn together. */
fun getRandom(): Long = Random.nextLong(3000, 6000)
