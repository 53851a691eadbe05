/*
 * Builds a request query map from session values; the four device fields are always set, while the
 * token and user id are added only when the USER_ID check passes.
 */
package com.melnoto.userapp.commons.extensions

import com.melnoto.userapp.commons.pref.SessionHolder

fun SessionHolder.getQueryMap(): HashMap<String, String> {
    val queries = HashMap<String,String>()

    if (USER_ID != 0 || !USER_ID.toString().isNull) {
        queries["nrauth"] = ACCESS_TOKEN.toString()
        queries["user_id"] = USER_ID.toString()
    }
    queries["brand"] = BRAND.toString()
    queries["model"] = MODEL.toString()
    queries["os_version"] = OS_VERSION.toString()
    queries["device_id"] = DEVICE_ID.toString()

    return queries
}
