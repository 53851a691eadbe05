// The start of the app on this machine: the host's part only. It runs the API stand-in, points the
// app's base URL at it, launches the manifest's launcher activity under Robolectric, lets the splash
// clip end, then prints the screen that follows and writes a PNG of it to target/.
package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView

import com.melnoto.userapp.AppTest
import com.melnoto.userapp.R
import com.melnoto.userapp.activity.SplashActivity

import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import java.io.File
import java.io.FileOutputStream

/** AppTest starts the API stand-in and points the base URL at it before the application is created. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("Launched: ${splash.javaClass.simpleName}")
        val clip = splash.findViewById<VideoView>(R.id.videoview)
        shadowOf(clip).onCompletionListener.onCompletion(null)

        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(next.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(screenClass, next).setup().get()
        repeat(50) {
            Thread.sleep(40)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val root = screen.window.decorView
        println("Screen after the splash: ${screen.javaClass.simpleName}")
        printTexts(root)
        File("target").mkdirs()
        val png = File("target/start-screen.png")
        FileOutputStream(png).use { render(root).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the screen: ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) {
            println("  ${view.javaClass.simpleName}: ${view.text}")
        } else if (view is TextView && !view.hint.isNullOrBlank()) {
            println("  ${view.javaClass.simpleName} (hint): ${view.hint}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    private fun render(root: View): Bitmap {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        return bitmap
    }
}
