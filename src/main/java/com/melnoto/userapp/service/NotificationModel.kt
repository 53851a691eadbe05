package com.melnoto.userapp.service

/** A push message's data map, read by Gson under these key names. */
class NotificationModel {

    class PayloadBean {
        var id: String? = null
        var noti_type: String? = null
        var title: String? = null
        var subtitle: String? = null
        var largeIcon: String? = null
        var smallIcon: String? = null
    }
}
