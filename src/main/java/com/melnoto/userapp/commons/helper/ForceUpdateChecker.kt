package com.melnoto.userapp.commons.helper

import android.content.Context
import android.text.TextUtils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Reads from Remote Config whether an update is required, for which version and where the store
 * page is, and tells the listener when this app's versionName is not the required one.
 */
class ForceUpdateChecker(private var context: Context,
                         private var onUpdateNeededListener: OnUpdateNeededListener?) {

    interface OnUpdateNeededListener {
        fun onUpdateNeeded(updateUrl: String)
    }

    companion object {
        const val KEY_UPDATE_REQUIRED = "force_update_required"
        const val KEY_CURRENT_VERSION = "force_update_current_version"
        const val KEY_UPDATE_URL = "force_update_store_url"
    }

    fun with(context: Context): ForceUpdateChecker {
        this.context = context
        return this
    }

    fun onUpdateNeeded(onUpdateNeededListener: OnUpdateNeededListener): ForceUpdateChecker {
        this.onUpdateNeededListener = onUpdateNeededListener
        return this
    }

    fun check() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        if (remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) {
            val currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION)
            val appVersion = getAppVersion(context)
            val updateUrl = remoteConfig.getString(KEY_UPDATE_URL)

            if (!TextUtils.equals(currentVersion, appVersion)) {
                onUpdateNeededListener?.onUpdateNeeded(updateUrl)
            }
        }
    }

    // versionName is null when the manifest sets none.
    private fun getAppVersion(context: Context): String? {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
}
