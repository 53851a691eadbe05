/*
 * Receives Firebase Cloud Messaging events: a new token is stored on AppApplication.refreshtoken,
 * and each data message becomes a notification. The data map is parsed into a
 * NotificationModel.PayloadBean. sendPushNotification then picks the target activity from
 * noti_type, records whether the app was in the foreground, derives a notification id from the
 * post id, and passes all of it to MyNotificationManager.showBigPictureNotification. Any parse or
 * build error is printed and the message is dropped.
 */
package com.melnoto.userapp.service

import android.app.ActivityManager
import android.content.Context
import android.content.Intent

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.newsDetails.NewsDetailsActivity
import com.melnoto.userapp.videoNewsDetails.VideoDetailsActivity

import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {
    internal var intent: Intent? = null
/**
 * Set on every call to sendPushNotification before it goes into the intent: "1" if the app process
 * was in the foreground, "2" otherwise.
 */
var flag:String=""
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        AppApplication.refreshtoken.setrefreshtoken = token
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            val mJsonObject = JSONObject(remoteMessage.data)


            val payload = Gson().fromJson(
                mJsonObject.toString()
                , NotificationModel.PayloadBean::class.java
            )

            sendPushNotification(payload)


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun sendPushNotification(payload: NotificationModel.PayloadBean) {
        try {
            val notificationManager = MyNotificationManager(applicationContext)
            if (isAppRunning(applicationContext, "com.melnoto.userapp")) {
                flag = "1"
            }
            else
                flag = "2"
            val intent: Intent
            // The match is case-sensitive, so "Post" or "POST" falls through to the MainActivity
            // branch.
            if (payload.noti_type.equals("post", ignoreCase = false)) {
                intent = Intent(applicationContext, NewsDetailsActivity::class.java)
                intent.putExtra("postId", payload.id)
                intent.putExtra("flag",flag)
                intent.putExtra("isread","0")
                intent.putExtra("posttype","post")
            } else if (payload.noti_type.equals("video", ignoreCase = false)) {
                // Video notifications always carry flag "1", whether or not the app was in the
                // foreground.
                if (flag.equals("2")) {
                    flag = "1"
                }
                intent = Intent(applicationContext, VideoDetailsActivity::class.java)
                intent.putExtra("flag",flag)
                // Here the id is sent as an Int, while the post branch sends the String. A
                // non-numeric or null id throws, and the catch below drops the notification.
                intent.putExtra("postId", payload.id!!.toInt())
                intent.putExtra("isread","0")
                intent.putExtra("postype","video")
            }

            else {
                intent = Intent(applicationContext, MainActivity::class.java)
                intent.putExtra("shareintent", "false")

            }

            // A unique action per intent keeps Intent.filterEquals from matching an earlier
            // intent. Without it, PendingIntent.getActivity could return an older pending intent
            // that still has stale extras.
            intent.setAction(System.currentTimeMillis().toString())
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // The notification id is taken from the last three digits of the post id
            val notificationId: String
            // For example, id "12345" gives notification id 345, while "42" is used whole as 42.
            // Posts whose ids end in the same three digits therefore share one notification slot.
            if (payload.id!!.length > 3) {
                notificationId = payload.id!!.substring(payload.id!!.length - 3)

            } else {
                notificationId = payload.id!!

            }

            notificationManager.showBigPictureNotification(
                applicationContext,
                Integer.parseInt(notificationId),payload.largeIcon,
                payload.smallIcon,
                payload.title,
                payload.subtitle,
                payload.noti_type,
                intent
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Returns true only if a running process named packageName has foreground importance. A null
     * process list gives false.
     */
    fun isAppRunning(context: Context, packageName: String): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val procInfos = activityManager.runningAppProcesses
        if (procInfos != null) {
            for (processInfo in procInfos) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.processName == packageName) {
                    return true
                }
            }
        }
        return false
    }
    companion object {

        private val TAG = "notification"
    }


}
