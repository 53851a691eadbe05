/*
 * Shows one news post by hosting a NewsDetailsFragment built from the launching intent's extras,
 * and turns the toolbar into a back button and a share button. The "flag" and "isread" extras are
 * kept as fields because onBackPressed later uses them to choose where the user goes. Sharing
 * reads the "posturl" and "content" extras, or the first item the fragment has loaded, and sends
 * plain text to the system chooser. A static companion reference points at the latest live
 * instance.
 */
package com.melnoto.userapp.newsDetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ShareCompat

import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.BaseActivity
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.notification.NotificationActivity
import com.jakewharton.rxbinding2.view.clicks

import javax.inject.Inject

import org.jetbrains.anko.startActivity

class NewsDetailsActivity : BaseActivity() {

    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * Rebuilt on every share tap: url, blank line, plain-text content ending in "...", blank line.
     */
    private var sbShareData: StringBuffer? = null

    companion object {
        var newsactivity: Activity? = null

    }

    /**
     * Holds the literal "null" when the extra is absent, so string comparisons never see a null.
     */
    var flag: String = ""

    /**
     * Only "0" or "1" count as coming from a notification; an absent extra gives "null", which
     * matches neither.
     */
    var is_read: String = ""

    override fun onInternetReconnected() {
        TODO("not implemented")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_details)

        // A missing "postId" extra gives "null" here, and toString() passes that text on to the
        // fragment.
        val postId = intent.getStringExtra("postId")
        val postUrl = intent.getStringExtra("posturl")
        val content = intent.getStringExtra("content")

        is_read = intent.getStringExtra("isread") ?: "null"
        val postType = intent.getStringExtra("posttype")

        flag = intent.getStringExtra("flag") ?: "null"


        // Shared static reference, overwritten by each newly created instance and cleared when
        // that instance is destroyed.
        newsactivity = this


        // Created before the toolbar is wired so the share click lambda can read this fragment's
        // itemList.
        val newsDetailsFragment = NewsDetailsFragment.newInstance(postId.toString(), flag, is_read,postType ?: "null")

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        if (flag.equals("0")) {

            toolbar.findViewById<TextView>(R.id.tvToolbarTitle).text = ""

        } else {

            toolbar.findViewById<TextView>(R.id.tvToolbarTitle).text = ""

        }

        setSupportActionBar(toolbar)


        toolbar?.let {

            // The back icon calls onBackPressed, so it follows the same flag and isread routing as
            // the system back key.
            it.findViewById<ImageView>(R.id.icBack).clicks().subscribe {
                onBackPressed()
            }

            // The notification icon view is used here as the share button.
            it.findViewById<ImageView>(R.id.ivNotification).setImageResource(R.drawable.share_icon)
            it.findViewById<ImageView>(R.id.ivNotification).clicks().subscribe {


                sbShareData = StringBuffer()
                // Without the "posturl" and "content" extras, the post the fragment loaded is shared.
                val post = newsDetailsFragment.itemList.firstOrNull()
                sbShareData!!.append(postUrl ?: post?.post_url)
                sbShareData!!.append("\n\n")
                // Html.fromHtml drops the markup, so content "<b>Hi</b>" is shared as "Hi...".
                sbShareData!!.append(Html.fromHtml(content ?: post?.content.orEmpty()).toString() + "...")
                sbShareData!!.append("\n\n")



                ShareCompat.IntentBuilder.from(this@NewsDetailsActivity)
                    .setText(sbShareData!!.toString())
                    .setType("text/plain")
                    .setChooserTitle("Share News...")
                    .startChooser()


            }
        }



        setupToolbar("", isBackVisible = true)

        supportFragmentManager.beginTransaction().replace(R.id.flNewsDetails, newsDetailsFragment).commit()


        (applicationContext as AppApplication).mComponent.inject(this)


    }


    /**
     * Routing examples: flag "0" just finishes; flag "1" with isread "0" opens
     * NotificationActivity; flag "2" with isread "null" restarts at MainActivity.
     */
    override fun onBackPressed() {


        if (flag == "0") {
            finish()
        } else {

            if (is_read == "0" || is_read == "1" ) {

                startActivityForResult(Intent(this, NotificationActivity::class.java), 2)
                finish()

            } else {

                if (flag.equals("2")) {
                    startActivity<MainActivity>()
                    // Finishes this activity and those below it in the task with the same
                    // affinity, leaving the new MainActivity.
                    finishAffinity()
                } else {

                    finish()
                }

            }


        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // If a newer instance has already replaced the reference, the reference is left as it is.
        if (newsactivity === this) newsactivity = null
    }


}
