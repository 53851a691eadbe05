/*
 * A Gson model of a response that carries a status code, a message, and a details object whose
 * unread notification count arrives as a string.
 */
package com.melnoto.userapp.service

import com.google.gson.annotations.SerializedName

class NotificationCountModel {

    @SerializedName("status")
    var status: Int = 0
    @SerializedName("details")
    var details: DetailsBean? = null
    @SerializedName("message")
    var message: String? = null

    class DetailsBean {

        @SerializedName("unread_noti_count")
        var unreadNotiCount: String? = null
    }
}
