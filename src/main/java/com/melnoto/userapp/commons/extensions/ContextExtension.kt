/*
 * Context helpers: a connectivity check run before requests, and a shortcut to a private
 * SharedPreferences file by name.
 */
package com.melnoto.userapp.commons.extensions

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager

/** A null context counts as offline. */
fun Context?.isInternetAvailable(): Boolean {
    val manager = this?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return manager?.activeNetworkInfo?.isConnected == true
}

/**
 * MODE_PRIVATE keeps the file readable by this app alone.
 */
fun Context.getPrefInstance(name: String): SharedPreferences =
    getSharedPreferences(name, Context.MODE_PRIVATE)
