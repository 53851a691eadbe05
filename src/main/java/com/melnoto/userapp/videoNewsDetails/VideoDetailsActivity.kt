/*
 * Shows one video news post. It reads the post id and navigation flags from the launching intent,
 * asks VideoDetailsPresenter for the post, and fills the title, date, HTML body, author, category
 * tags and YouTube player in populateData, one of the VideoDetailsPresenter.View callbacks.
 * populateData then asks for related posts, which arrive in showrelateddata and feed a horizontal
 * list whose clicks reopen this activity for another post. itemList holds the current post for the
 * share button, while itemList1 is the list the related-post adapter holds. The flag and isread
 * extras decide where back navigation goes and whether the post is marked as read.
 */
package com.melnoto.userapp.videoNewsDetails

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.app.ShareCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.CallbackManager
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.gone
import com.melnoto.userapp.commons.extensions.idFromUrl
import com.melnoto.userapp.commons.extensions.isVisible
import com.melnoto.userapp.commons.extensions.newchangeToLocalDateFormate
import com.melnoto.userapp.commons.extensions.visible
import com.melnoto.userapp.commons.helper.YouTubeFailureRecoveryActivity
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.fragment.PostsItem
import com.melnoto.userapp.notification.NotificationActivity
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.disposables.CompositeDisposable

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_video_details.*

import org.jetbrains.anko.startActivity

class VideoDetailsActivity : YouTubeFailureRecoveryActivity(), YouTubePlayer.OnFullscreenListener, VideoDetailsPresenter.View
{

    private var fullscreen = false
    override fun showProgress(visibility: Boolean) {
        this.pbvideoNewsDetails.visibility = isVisible(visibility)
    }

    override fun showContent(visibility: Boolean) {
        this.svvideoContent.visibility = isVisible(visibility)
    }

    // Shows the empty view with the given message, and the retry button asks the presenter to
    // fetch the same postId again.
    override fun showEmptyView(visibility: Boolean, message: String) {
        this.llvideoNoItem.visibility = isVisible(visibility)
        this.tvNoItem.text = message
        btnRetry.clicks().subscribe { mPresenter.fetchVideoDetails(postId.toString()) }
    }

    // Reuses the empty view with the no-internet text, so its retry button also applies here.
    override fun handleNoInternet() {
        showEmptyView(true, getString(R.string.err_no_internet))
    }

    // Replaces the related posts with only those that have a non-empty video_link_txt. For
    // example, three posts of which one has an empty link leave two items.
    override fun showrelateddata(itemList: ArrayList<PostsItem>) {
        itemList1.clear()
        val newlist = ArrayList<PostsItem?>()
        itemList.forEach {
            if (it!!.video_link_txt!="") {
                newlist.add(it)
            }
        }
        itemList1.addAll(newlist)
        // The adapter is created in populateData around itemList1, so this needs populateData to
        // have run first, and notifying it redraws the filtered list.
        val adapter = viewPagerrelatedpost.adapter!!
        adapter.notifyDataSetChanged()
    }


    private var isloading = false

    override val mContext = this

    override val mCompositeDisposable = CompositeDisposable()
    // Placeholder title passed to setupToolbar in onCreate, before the post's own title is known.
    private var videoTitle = "Title is not available"
    // Set from the post's video link in populateData, and it stays empty when that link is empty.
    private var videoId: String = ""
    // Post to show, read from ARG_POST_ID, and 0 when the extra is missing.
    private var postId = 0
    private var eventId = 0
    private var authorId = 0
    // flag, isread and postyype come from string extras, and a missing extra becomes the text
    // "null" through toString(), which matches none of the "0", "1" or "2" checks.
    private var flag = ""
    private var isread = ""
    private var postyype = ""
    private var languagename = ""
    private var isAnalyticsSent = false
    private var callbackManager: CallbackManager? = null
    private var sbShareData: StringBuffer? = null
    private var linkcontent: ShareLinkContent? = null

    // Related posts held by the adapter, changed only in showrelateddata.
    val itemList1 = ArrayList<PostsItem?>()
    // Posts handed to populateData, and the share button reads its first entry.
    val itemList = ArrayList<PostsItem?>()


    // Hides search, calendar and logo, keeps the back controls, and turns the notification icon
    // into a share button.
    private fun setupToolbar(title: String) {
        this.tvToolbarTitle.gone()
        this.tvToolbarTitle.text = title
        this.icBack.visible()
        this.icBack.clicks().subscribe {
            onBackPressed()
        }
        this.tvBack.visible()
        this.ivSearchIcon.gone()
        this.etSearchText.gone()
        this.ivcalanderIcon.gone()
        this.LogoSignApp.gone()
        this.ivNotification.visible()
        ivNotification.setImageResource(R.drawable.share_icon)

        ivNotification.clicks().subscribe {
            // itemList stays empty until populateData runs, so there is nothing to share before.
            if (itemList.isEmpty()) return@subscribe

            // Shared text is the post URL, a blank line, the body with HTML removed and "..."
            // appended, then a blank line.
            sbShareData = StringBuffer()
            sbShareData!!.append(itemList[0]!!.post_url)
            sbShareData!!.append("\n\n")
            sbShareData!!.append(Html.fromHtml(itemList[0]!!.content).toString()).append("...")
            sbShareData!!.append("\n\n")

            // Opens the system chooser with that text as plain text.
            ShareCompat.IntentBuilder
                .from(this)
                .setText(sbShareData!!.toString())
                .setType("text/plain")
                .setChooserTitle("Share News...")
                .startChooser()

        }


    }




    var shareDialog: ShareDialog? = null

    companion object {
        /**
         * Intent extra keys, of which onCreate reads ARG_POST_ID, ARG_FLAG, POST_TYPE and ISREAD.
         */
        const val ARG_POST_ID = "postId"
        const val ARG_VIDEO_ID = "videoId"
        const val ARG_VIDEO_TITLE = "videoTitle"
        const val ARG_FLAG = "flag"
        const val ISREAD = "isread"
        const val POST_TYPE = "postype"
        const val LanguageName = "languagename"
        const val AuthorID = "authorid"
        const val EVENT_ID = "eventId"
        /**
         * Request code given to the YouTube error dialog for recoverable initialization errors.
         */
        private const val RECOVERY_DIALOG_REQUEST = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as AppApplication).mComponent.inject(this)
        // injectView comes after component injection because mPresenter is only set by it.
        mPresenter.injectView(this)
        // The layout must be set before setupToolbar and doLayout touch its views.
        setContentView(R.layout.activity_video_details)
        postId = intent.getIntExtra(ARG_POST_ID, 0)

        flag = intent.getStringExtra(ARG_FLAG).toString()
        postyype = intent.getStringExtra(POST_TYPE).toString()
        isread = intent.getStringExtra(ISREAD).toString()

        // The post arrives later through the View callbacks, so the toolbar is set up here with
        // the placeholder title and again in populateData.
        mPresenter.fetchVideoDetails(postId.toString())

            setupToolbar(videoTitle)
            doLayout()
    }


    // Branches are tried in order, so flag "0" always just finishes. For example, flag "1" with
    // isread "0" opens NotificationActivity, while flag "1" with isread "" opens MainActivity and
    // closes this and the activities below it with the same affinity, and any other mix only
    // finishes.
    override fun onBackPressed() {
        when {
            flag == "0" -> {
                finish()
            }
            (isread == "0" || isread == "1"  ) -> {
                startActivityForResult(Intent(this, NotificationActivity::class.java), 2)
                finish()
            }
            flag == "1" -> {
                startActivity<MainActivity>()
                finishAffinity()
            }
            else -> {
                finish()
            }
        }
    }


    // Sizes the player for the current fullscreen state. It runs from onCreate, onFullscreen and
    // onConfigurationChanged, so the views must already be inflated.
    private fun doLayout() {
        val playerLayoutParams = player.layoutParams as LinearLayout.LayoutParams
        if (fullscreen) {
            // When in fullscreen, the visibility of all other views than the player should be set to GONE and the player should be laid out across the whole screen.
            playerLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            playerLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT

            llVideoContent.gone()
            llToolbar.gone()
        }
        else {
            llToolbar.visible()
            llVideoContent.visible()

            // This params sets the player on top and below others views laid out of the player.
            val playerParams = llVideoContent.layoutParams
            val toolbarParams = llToolbar.layoutParams
            // Outside fullscreen the player spans the width at its natural height, and the toolbar
            // and content are shown again.
            playerParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            toolbarParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            playerLayoutParams.width = playerParams.width
            playerLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            playerParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            toolbarParams.height = LinearLayout.LayoutParams.WRAP_CONTENT

            llParent.orientation = LinearLayout.VERTICAL
        }
    }

    /** Player initialization methods */
    override fun onFullscreen(isFullscreen: Boolean) {
        // Keeps the player's state so doLayout can hide or show the other views.
        fullscreen = isFullscreen
        doLayout()
    }

    // Runs only for configuration changes the activity handles itself, keeping the player layout
    // in step.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        doLayout()
    }

    override fun getYouTubePlayerProvider(): YouTubePlayer.Provider {
        return player
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        // With the custom-layout flag, fullscreen layout is left to onFullscreen and doLayout.
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT)
        player.setOnFullscreenListener(this)
        // A restored player keeps its video, and otherwise the session setting picks between
        // loadVideo, which starts playback, and cueVideo, which only loads it.
        if (!wasRestored) {
            if (mSessionHolder.IS_VIDEO_AUTOPLAY){
                player.loadVideo(videoId.idFromUrl())
            }else{
                player.cueVideo(videoId.idFromUrl())
            }
        }
    }

    @Inject
    lateinit var mSessionHolder: SessionHolder
    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, youTubeInitializationResult: YouTubeInitializationResult?) {

        // A null result is ignored.
        if (youTubeInitializationResult == null) return
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            val errorMessage = String.format("There was an error initializing the YouTubePlayer (%1\$s)", youTubeInitializationResult.toString())
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
    @Inject
    lateinit var mPresenter: VideoDetailsPresenter


    // Only the first post is shown, and it is also kept in itemList for sharing.
    override fun populateData(item: ArrayList<PostsItem>, position: Int) {
        itemList.addAll(item)
        tvVideoNewsTitle.text = Html.fromHtml(item[0]!!.title)
        tvVideoNewsDate.text = item[0]!!.date.newchangeToLocalDateFormate()
        tvVideoNewsDesc.loadDataWithBaseURL(null, item[0]!!.content, "text/html", "UTF-8", null)
        try {
            // An empty or missing author list falls back to the publisher name.
            ivPublisherIcon.text = item[0]!!.author.orEmpty()[0].name
        }catch (e: IndexOutOfBoundsException){
            ivPublisherIcon.text = Html.fromHtml("Gujarat Darshan Samachar")
        }

        // For example, a link ending in "?v=abc" yields "abc", and a link without "?" gives
        // lastIndexOf -1, so its first two characters are dropped.
        if (item[0]!!.video_link_txt!="") {
            // Skips the "?v=" part of the link
            videoId = item[0]!!.video_link_txt.substring(item[0]!!.video_link_txt.lastIndexOf("?")+3)
        }


        setupToolbar(item[0]!!.title)



        // The listener does the same as the activity's own initialization callbacks, and videoId
        // must be set before this call.
        player.initialize("YOUR_YOUTUBE_API_KEY", object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
                player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT)
                player.setOnFullscreenListener(this@VideoDetailsActivity)
                if (!wasRestored) {
                    if (mSessionHolder.IS_VIDEO_AUTOPLAY){
                        player.loadVideo(videoId.idFromUrl())
                    }else{
                        player.cueVideo(videoId.idFromUrl())
                    }
                }
            }

            override fun onInitializationFailure(provider: YouTubePlayer.Provider, result: YouTubeInitializationResult) {
                if (result.isUserRecoverableError()) {
                    result.getErrorDialog(this@VideoDetailsActivity, RECOVERY_DIALOG_REQUEST).show();
                } else {
                    val errorMessage = String.format("There was an error initializing the YouTubePlayer (%1\$s)", result.toString())
                    Toast.makeText(this@VideoDetailsActivity, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        })

        // The transform compares each tag with the last category of item[0], so only that tag has
        // no separator.
        tagcategoryview.setcategoryTags(item[0]!!.categories!!,CategoryTagTransform(item))


        // Related posts arrive later in showrelateddata, filling itemList1, which the adapter
        // below holds.
        mPresenter.fetchrelateddata()
        viewPagerrelatedpost?.apply {
            layoutManager = LinearLayoutManager(context)
            // The second assignment replaces the first, making the list horizontal.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = VideoRelatedPostAdapter(itemList1, {
                // Finishing first keeps a single details screen, and the new one gets flag "0", so
                // its back button only finishes.
                finish()
                startActivity<VideoDetailsActivity>("flag" to "0", ARG_POST_ID to itemList1[it]!!.id,"isread" to "","postype" to "")

            }, this@VideoDetailsActivity)
        }
        viewPagerrelatedpost.isNestedScrollingEnabled=false
        // Marks the post read only when opened with flag "1" or "2" and isread "0".
        if ((flag == "1" || flag == "2" )  && (isread == "0")) {
            mPresenter.notification_Read_Status(postId.toString(), postyype)
        }


    }

    // Encodes form-style in UTF-8, so "a b" becomes "a+b", and the checked exception is rethrown
    // unchecked.
    fun urlEncode(s: String): String {
        try {
            return URLEncoder.encode(s, "UTF-8")
        }catch (e: UnsupportedEncodingException) {
            Log.wtf("wtf", "UTF-8 should always be supported", e)
            throw RuntimeException("URLEncoder.encode() failed for $s")
        }
    }

    // Asks the package manager for the named package's info, and a missing package throws
    // NameNotFoundException, which maps to false.
    fun iswhatsappAppInstalled(): Boolean {
        try {
            getPackageManager()?.getApplicationInfo("com.whatsapp", 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }
}
