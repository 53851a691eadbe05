/*
 * Builds and posts notifications from a title, a description, image URLs and a target intent.
 * showBigPictureNotification downloads a large and a small image, fills collapsed and expanded
 * custom layouts, and posts them. If the large image cannot be loaded, or any step throws, it
 * falls back to showSmallNotification, which posts a standard big-text notification with the large
 * image as its icon. Both paths wrap the intent in a one-shot PendingIntent, create the channel on
 * Android O and later, and post under the caller's id, so a repeated id replaces the earlier
 * notification. Images are fetched synchronously on the calling thread.
 */
package com.melnoto.userapp.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.text.Html
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.melnoto.userapp.R

import java.net.HttpURLConnection
import java.net.URL

class MyNotificationManager(private val mCtx: Context) {


    internal fun showSmallNotification(
        context: Context,
        id: Int,
        imageUrl: String?,
        title: String?,
        desc: String?,
        intent: Intent?
    ) {

        // This is the same channel id the big-picture path uses, so both kinds of notification
        // share one channel.
        val NOTIFICATION_CHANNEL_ID = mCtx.getString(R.string.default_notification_channel_id)

        // A null bitmap is accepted here; the notification is then shown without a large icon.
        val bitmap = getBitmapfromUrl(imageUrl)
        // The pending intent below uses request code 0 for every small notification, so the
        // intents are told apart only by their actions.
        ID_SMALL_NOTIFICATION++
        val resultPendingIntent = PendingIntent.getActivity(
            mCtx,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT
        )
        val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // desc is rendered as HTML for the collapsed text but passed raw to the expanded big-text
        // style.
        val notification: Notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setAutoCancel(true)
            .setContentIntent(resultPendingIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(desc))
            .setContentTitle(title)
            .setContentText(Html.fromHtml(desc))
            .setSmallIcon(R.drawable.app_cion)
            .setLargeIcon(bitmap)
            .setSound(defaultSound)
            .setChannelId(NOTIFICATION_CHANNEL_ID)
            .build()

        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL


        val notificationManager =
            mCtx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        // Channels exist only from API 26. Creating a channel that already exists keeps its
        // importance and only updates its name, so this runs on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                mCtx.getString(R.string.default_notification_channel_name),
                importance
            )
            notificationManager.createNotificationChannel(mChannel)
        }


        notificationManager.notify(id, notification)


    }

    internal fun showBigPictureNotification(
        context: Context,
        id: Int,
        imageUrl: String?,
        smallimageUrl: String?,
        title: String?,
        desc: String?,type:String?,
        intent: Intent?
    ) {

        try {


            // Both downloads block the thread. A failed download returns null rather than
            // throwing.
            val bitmap = getBitmapfromUrl(imageUrl)
            val smlimage = getBitmapfromUrl(smallimageUrl)

            // Only the large image decides which layout is used. A missing small image just leaves
            // the app-image views without a bitmap.
            if (bitmap != null) {

                val NOTIFICATION_CHANNEL_ID =
                    mCtx.getString(R.string.default_notification_channel_id)


                // Unlike the small path, the request code below is the notification id, so pending
                // intents for different ids never match each other.
                ID_SMALL_NOTIFICATION++
                val resultPendingIntent = PendingIntent.getActivity(
                    mCtx,
                    id,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT
                )
                val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


                // The package name is fixed here rather than read from the context, so the layouts
                // are resolved from that package.
                val contentView = RemoteViews(
                    "com.melnoto.userapp",
                    R.layout.notification_small
                )
                val expandedView = RemoteViews(
                    "com.melnoto.userapp",
                    R.layout.notification_large
                )


                contentView.setTextViewText(
                    R.id.title,
                    Html.fromHtml(title)
                )
                contentView.setTextViewText(R.id.text, Html.fromHtml(desc))

                contentView.setImageViewBitmap(R.id.image_app, smlimage)
                contentView.setImageViewBitmap(R.id.image_app, smlimage)



                expandedView.setTextViewText(
                    R.id.title,
                    Html.fromHtml(title)
                )
                expandedView.setTextViewText(R.id.text, Html.fromHtml(desc))

                expandedView.setImageViewBitmap(R.id.image_app, smlimage)
                expandedView.setImageViewBitmap(R.id.image_pic, bitmap)
                // This equals call handles null, so a null type gives false. The play icon is
                // added only to the expanded layout.
                if (type.equals("video", ignoreCase = false)){
                    expandedView.setImageViewBitmap(
                        R.id.iv,
                        BitmapFactory .decodeResource(context.resources, R.drawable.playicon)
                    )
                }


                // The custom views replace the standard template in both the collapsed and
                // expanded states. A small icon is still required.
                val notification: Notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setCustomContentView(contentView)
                    .setCustomBigContentView(expandedView)
                    .setSmallIcon(R.drawable.app_cion)
                    .setSound(defaultSound)
                    .setChannelId(NOTIFICATION_CHANNEL_ID)
                    .build()
                notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL


                val notificationManager =
                    mCtx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val importance = NotificationManager.IMPORTANCE_DEFAULT
                    val mChannel = NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        mCtx.getString(R.string.default_notification_channel_name),
                        importance
                    )

                    notificationManager.createNotificationChannel(mChannel)
                }


                notificationManager.notify(id, notification)


            } else {

                showSmallNotification(context, id, imageUrl, title, desc, intent)
            }

        } catch (e: Exception) {

            e.printStackTrace()

            // If the custom path throws after the downloads, the plain notification is tried
            // instead, which downloads the large image again.
            try {
                showSmallNotification(context, id, imageUrl, title, desc, intent)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * labelRes is 0 when the label was given as a literal string, so nonLocalizedLabel is read
     * instead of a resource.
     */
    fun getApplicationName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        return if (stringId == 0)
            applicationInfo.nonLocalizedLabel.toString()
        else
            context.getString(stringId)
    }

    /**
     * Downloads the image at the given URL and decodes it into a bitmap.
     *
     * @param imageUrl address of the image
     * @return the decoded bitmap, or null if loading fails
     */
    fun getBitmapfromUrl(imageUrl: String?): Bitmap? {
        try {
            // A null or malformed URL throws here, and the method returns null.
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream

            // decodeStream returns null for data it cannot decode. use closes the stream before
            // the connection is disconnected.
            return input.use { BitmapFactory.decodeStream(it) }.also { connection.disconnect() }
        } catch (e: Exception) {
            e.printStackTrace()
            return null

        }

    }


    companion object {
        /**
         * Shared by all instances and incremented on every post in either path.
         */
        private var ID_SMALL_NOTIFICATION = 235
    }
}
