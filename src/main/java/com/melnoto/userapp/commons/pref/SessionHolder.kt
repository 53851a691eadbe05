/*
 * Each property reads and writes its own key, named as the property, in the one SharedPreferences
 * file given. Setters use apply, so the in-memory value changes at once and the disk write happens
 * in the background.
 */
package com.melnoto.userapp.commons.pref

import android.content.SharedPreferences

/**
 * The user's session, kept in SharedPreferences. Strings read as "" until they are set.
 */
class SessionHolder(private val prefs: SharedPreferences) {

    /**
     * Setting null removes the key, so the next read gives "" again.
     */
    var ACCESS_TOKEN: String?
        get() = prefs.getString("ACCESS_TOKEN", "")
        set(value) = prefs.edit().putString("ACCESS_TOKEN", value).apply()

    /**
     * Reads 0 until a user id is saved. An int or boolean read throws ClassCastException if its
     * key ever held another type.
     */
    var USER_ID: Int
        get() = prefs.getInt("USER_ID", 0)
        set(value) = prefs.edit().putInt("USER_ID", value).apply()

    var BRAND: String?
        get() = prefs.getString("BRAND", "")
        set(value) = prefs.edit().putString("BRAND", value).apply()

    var MODEL: String?
        get() = prefs.getString("MODEL", "")
        set(value) = prefs.edit().putString("MODEL", value).apply()

    var OS_VERSION: String?
        get() = prefs.getString("OS_VERSION", "")
        set(value) = prefs.edit().putString("OS_VERSION", value).apply()

    /**
     * DEVICE_ID, BRAND, MODEL and OS_VERSION hold only what callers store; nothing here reads them
     * from the device.
     */
    var DEVICE_ID: String?
        get() = prefs.getString("DEVICE_ID", "")
        set(value) = prefs.edit().putString("DEVICE_ID", value).apply()

    var user_EmailID: String?
        get() = prefs.getString("user_EmailID", "")
        set(value) = prefs.edit().putString("user_EmailID", value).apply()

    var liveTvlink: String?
        get() = prefs.getString("liveTvlink", "")
        set(value) = prefs.edit().putString("liveTvlink", value).apply()

    /**
     * This is kept under a different key from the token in AppApplication.RefreshToken, so writing
     * one does not change the other.
     */
    var refreshedToken: String?
        get() = prefs.getString("refreshedToken", "")
        set(value) = prefs.edit().putString("refreshedToken", value).apply()

    /** "" until the OTP is verified, then "verify". */
    var firstTimeInstallApp: String?
        get() = prefs.getString("firstTimeInstallApp", "")
        set(value) = prefs.edit().putString("firstTimeInstallApp", value).apply()

    var uSerLogin: String?
        get() = prefs.getString("uSerLogin", "")
        set(value) = prefs.edit().putString("uSerLogin", value).apply()

    var checkfirsttimeLogin: String?
        get() = prefs.getString("checkfirsttimeLogin", "")
        set(value) = prefs.edit().putString("checkfirsttimeLogin", value).apply()

    /**
     * The three notification switches read true until they are turned off, so a fresh install has
     * every kind enabled.
     */
    var allNotification: Boolean
        get() = prefs.getBoolean("allNotification", true)
        set(value) = prefs.edit().putBoolean("allNotification", value).apply()

    var textNotification: Boolean
        get() = prefs.getBoolean("textNotification", true)
        set(value) = prefs.edit().putBoolean("textNotification", value).apply()

    var videoNotification: Boolean
        get() = prefs.getBoolean("videoNotification", true)
        set(value) = prefs.edit().putBoolean("videoNotification", value).apply()

    /** "true" once the push token is registered with the server. */
    var registerSucsess: String?
        get() = prefs.getString("registerSucsess", "")
        set(value) = prefs.edit().putString("registerSucsess", value).apply()

    /**
     * Autoplay is the one flag that starts off: it reads false until it is set.
     */
    var IS_VIDEO_AUTOPLAY: Boolean
        get() = prefs.getBoolean("IS_VIDEO_AUTOPLAY", false)
        set(value) = prefs.edit().putBoolean("IS_VIDEO_AUTOPLAY", value).apply()
}
