/*
 * Feeds built RemoteMessages straight into MyFirebaseMessagingService.onMessageReceived and reads
 * back the notifications posted to Robolectric's NotificationManager shadow. Each check covers the
 * title, the layout or the Intent inside a notification's content PendingIntent. Whether the app
 * counts as in the foreground is controlled through the ActivityManager shadow's process list. A
 * last test stores a new push token and reads it through a fresh holder.
 */
package com.melnoto.userapp.service

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.RemoteMessage
import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.AppTest
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.R
import com.melnoto.userapp.newsDetails.NewsDetailsActivity
import com.melnoto.userapp.videoNewsDetails.VideoDetailsActivity

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MyFirebaseMessagingServiceTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each message carries id, noti_type, title and subtitle. With an image, the same URL goes
     * into both largeIcon and smallIcon. Each call sets up a new service instance.
     */
    private fun receive(id: String, type: String, image: String? = null) {
        val message = RemoteMessage.Builder("news@fcm.googleapis.com")
            .addData("id", id).addData("noti_type", type).addData("title", "Title $id").addData("subtitle", "Text $id")
        image?.let { message.addData("largeIcon", it).addData("smallIcon", it) }
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(message.build())
    }

    private fun posted(id: Int): Notification =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(id)

    /**
     * savedIntent is the Intent that the shadowed PendingIntent was created with.
     */
    private fun target(id: Int): Intent = shadowOf(posted(id).contentIntent).savedIntent

    @Test
    fun pushOpensTheScreenOfItsType() {
        // With no running processes listed, the app does not count as in the foreground.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(emptyList())
        receive("201", "post")
        receive("1202", "video")
        receive("7", "festival")

        assertEquals("Title 201", NotificationCompat.getContentTitle(posted(201)))
        assertEquals(NewsDetailsActivity::class.java.name, target(201).component!!.className)
        assertEquals("201", target(201).getStringExtra("postId"))
        assertEquals("2", target(201).getStringExtra("flag"))
        assertEquals("0", target(201).getStringExtra("isread"))

        // The video message with id "1202" is found under notification id 202, while its intent
        // still carries postId 1202 as an Int extra.
        assertEquals(VideoDetailsActivity::class.java.name, target(202).component!!.className)
        assertEquals(1202, target(202).getIntExtra("postId", 0))
        assertEquals("1", target(202).getStringExtra("flag"))
        assertEquals("0", target(202).getStringExtra("isread"))

        // Types other than post and video open MainActivity with shareintent "false".
        assertEquals(MainActivity::class.java.name, target(7).component!!.className)
        assertEquals("false", target(7).getStringExtra("shareintent"))

        // Listing this package as a foreground process changes a later post notification's flag
        // from "2" to "1".
        val running = ActivityManager.RunningAppProcessInfo(app.packageName, 1, arrayOf(app.packageName))
        running.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(running))
        receive("203", "post")
        assertEquals("1", target(203).getStringExtra("flag"))
    }

    @Test
    fun pushWithAPictureUsesTheCustomLayouts() {
        // An 8 by 8 PNG is made in memory. Two copies are queued because largeIcon and smallIcon
        // give the same URL.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        val images = MockWebServer()
        images.enqueue(MockResponse().setBody(Buffer().write(png.toByteArray())))
        images.enqueue(MockResponse().setBody(Buffer().write(png.toByteArray())))
        images.start()
        receive("205", "video", images.url("/205.png").toString())
        // The server is shut down as soon as receive returns, so any image download has to happen
        // within onMessageReceived.
        images.shutdown()

        // With a picture, the notification gets custom small and large RemoteViews and no standard
        // content title, so getContentTitle gives null.
        assertEquals(R.layout.notification_small, posted(205).contentView.layoutId)
        assertEquals(R.layout.notification_large, posted(205).bigContentView.layoutId)
        assertNull(NotificationCompat.getContentTitle(posted(205)))
    }

    @Test
    fun newTokenIsKeptForALaterProcess() {
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken("push-token-1")
        // A new holder, as a later process makes, reads it back from the app's preferences.
        assertEquals("push-token-1", AppApplication.RefreshToken().setrefreshtoken)
    }
}
