/*
 * Shows the full detail page of one news post with a horizontal strip of related posts, acting as
 * the view half of NewsDetailsPresenter. Once the view exists, onViewCreated injects dependencies,
 * reads the arguments packed by newInstance and asks the presenter to fetch the post. The
 * presenter then answers through the View callbacks for progress, content, errors and the empty
 * state. showNewsFeedContent binds the first post, may report a notification as read, requests
 * related posts and attaches an adapter over itemList1, which showrelateddata later refills in
 * place. Facebook share results come back through onActivityResult into the CallbackManager
 * created in onViewCreated.
 */
package com.melnoto.userapp.newsDetails

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.github.tommykw.tagview.DataTransform
import com.github.tommykw.tagview.TagView
import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.BaseActivity
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.newchangeToLocalDateFormate
import com.melnoto.userapp.commons.extensions.BigloadImage
import com.melnoto.userapp.commons.extensions.gone
import com.melnoto.userapp.commons.extensions.isVisible
import com.melnoto.userapp.commons.extensions.snack
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.fragment.CategoriesItem
import com.melnoto.userapp.fragment.PostsItem
import com.melnoto.userapp.fragment.TagsItem
import com.melnoto.userapp.shareddata.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.fragment_news_details.view.*

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import javax.inject.Inject

/**
 * Implements the presenter's View contract; after injectView the presenter drives the screen
 * states through this instance.
 */
class NewsDetailsFragment : BaseFragment(), NewsDetailsPresenter.View {
    /**
     * Every post list passed to showNewsFeedContent is appended here.
     */
    val itemList: ArrayList<PostsItem> = arrayListOf()
    /**
     * Backing list shared with RelatedPostAdapter; showrelateddata refills it in place so the
     * adapter keeps the same reference, and a tap on a related post passes this list to the detail
     * pager.
     */
    val itemList1: ArrayList<PostsItem?> = arrayListOf()
    private var postId =""
    private var categoryName =""
    private var authorname =""
    private var authorid=0
    /**
     * Read from the arguments and falls back to "0" when absent; together with isread it decides
     * whether showNewsFeedContent reports the post as read.
     */
    private var flag: String ="0"
    private var datechangeformate=""
    private var isread: String =""
    private var posttype: String =""
    private var eventType: Int=0
    private var flagcheck: Int=0
    private var sbShareData: StringBuffer? = null
    /**
     * -1 means no position was given to newInstance.
     */
    private var fragmentPosition: Int = -1
    private var languagename :String =""
    private var isloading=false     // is loading flag
    private lateinit var relatedpostAdapter:RelatedPostAdapter
    /**
     * Passed to openPostNewsDetails when a related post is tapped; nothing in this class changes
     * it from 0.
     */
    private var tabIndex :Int = 0
    var shareDialog: ShareDialog? = null
    private var isAnalyticsSent: Boolean = false
    private lateinit var linkcontent: ShareLinkContent

    @Inject
    lateinit var mPresenter: NewsDetailsPresenter
    @Inject
    lateinit var mSessionHolder: SessionHolder


    lateinit var dialog: Dialog

    lateinit var logindialog: Dialog

    companion object {
        const val POST_ID = "postId"
        const val Flag = "flag"
        const val IS_READ = "isread"
        const val POSTTYPE = "posttype"
        const val CONTENT = "content"

        const val FRAGMENT_POSITION = "fragmentPosition"
        const val POSTURL = "posturl"

        /**
         * Packs every value into the arguments bundle, which onViewCreated reads back, so the
         * values survive the fragment being recreated; position defaults to -1.
         */
        fun newInstance(postId: String,flag:String,isread:String,posttype:String,position: Int = -1): NewsDetailsFragment {
            val fragment = NewsDetailsFragment()
            val bundle = Bundle()
            bundle.putString(POST_ID, postId)
            bundle.putString(Flag, flag)
            bundle.putString(IS_READ, isread)
            bundle.putString(POSTTYPE, posttype)
            bundle.putInt(FRAGMENT_POSITION, position)
            fragment.arguments = bundle
            return fragment
        }
        /**
         * Held in the companion, so these dialogs are shared by every instance of the fragment
         * rather than owned by one.
         */
        var feedbackdialog : Dialog? = null

        var publisherratingdialog : Dialog? = null

        var contentratingdialog : Dialog? = null

    }

    /**
     * Replaces the related posts and redraws them; the adapter must already have been attached by
     * showNewsFeedContent, because the !! throws otherwise.
     */
    override fun showrelateddata(itemList: ArrayList<PostsItem>) {
        itemList1.clear()
        itemList1.addAll(itemList)
        requireView().viewPagerrelatedpost.adapter!!.notifyDataSetChanged()
    }

    private var callbackManager: CallbackManager? = null

    /**
     * Null while the fragment is not attached to a context.
     */
    override val mContext: Context?
        get() = context
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news_details, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing is set up when context is null. Injection, the disposable container and the
        // Facebook callback manager are all created here, so every later callback that uses them
        // depends on this having run.
        context?.let { context ->
            (context.applicationContext as AppApplication).mComponent.inject(this)
            mPresenter.injectView(this)
            mCompositeDisposable = CompositeDisposable()

            arguments?.let {
                // An absent post id becomes the text "null" through toString, and that text is
                // what gets fetched.
                postId = it.getString(POST_ID).toString()
                fragmentPosition = it.getInt(FRAGMENT_POSITION, -1)
                flag = it.getString(Flag) ?: "0"
                isread = it.getString(IS_READ) ?: ""
                posttype = it.getString(POSTTYPE) ?: ""
                mPresenter.fetchNewsDetails(postId,fragmentPosition)
            }
            setupUi()
            callbackManager = CallbackManager.Factory.create()
        }
    }
    /**
     * Keeps the content scroll view hidden until the presenter calls showContent.
     */
    private fun setupUi() {
        requireView().svContent.gone()
    }
    override fun showProgress(visibility: Boolean) {
        requireView().pbNewsDetails.visibility = isVisible(visibility)
    }
    override fun showContent(visibility: Boolean) {
        requireView().svContent.visibility = isVisible(visibility)
    }
    /**
     * Hides the spinner first so the error is not shown next to a running progress bar.
     */
    override fun showErrorSnack(msg: String) {
        showProgress(false)

        requireView().llContent.snack(msg)
    }

     /**
      * Every value of checkvalue, matched or not, leads to the same snack of msg on llContent.
      */
     fun showErrormessgae(msg: String,checkvalue: String) {
         if(checkvalue.equals("1") )
         {
             requireView().llContent.snack(msg)

         }
         else if(checkvalue.equals("2") )
         {
             requireView().llContent.snack(msg)

         }else
         {
             requireView().llContent.snack(msg)

         }

    }

    override fun showEmptyView(visibility: Boolean, message: String) {
        requireView().llNoItem.visibility = isVisible(visibility)
        if (visibility) {
            requireView().svContent.gone()
            requireView().pbNewsDetails.gone()
            requireView().tvNoItem.text = message
            // Each tap refetches the same post; the subscription is owned by mCompositeDisposable,
            // which onViewCreated must have created.
            requireView().btnRetry.clicks()
                    .subscribe {
                        mPresenter.fetchNewsDetails(postId,fragmentPosition)
                    }
                    .addTo(mCompositeDisposable)
        }
    }

    /**
     * Retries the fetch with the same id and position when connectivity returns, while
     * handleNoInternet only stops the spinner.
     */
    override fun onInternetReconnected() {
        mPresenter.fetchNewsDetails(postId,fragmentPosition)
    }
    override fun handleNoInternet() {
        requireView().pbNewsDetails.gone()
    }
    /**
     * Renders only post[0], so an empty list throws. With no author the name is left blank, and
     * categories and tags must be non-null. itemList is never cleared, so repeated calls keep
     * appending to it.
     */
    override fun showNewsFeedContent(post: ArrayList<PostsItem>, position: Int) {
        itemList.addAll(post)
        // The block runs with the first post as receiver; the banner is loaded from the full
        // image, and only when thumbnailImages is non-null.
        post[0]?.run {
            thumbnailImages?.run {
                requireView().ivNewsBanner.BigloadImage(full)
            }
            // The view shows the date in the local format while the raw date is kept in
            // datechangeformate; the title goes through Html.fromHtml so entities and markup
            // render as text.
            requireView().tvNewsDate.text = post[0].date.newchangeToLocalDateFormate()
            requireView().tvNewsTitle.text = Html.fromHtml(post[0].title)
            datechangeformate = post[0].date
            requireView().ivPublisherIcon.text = post[0].author?.firstOrNull()?.name
            // Example: with categories whose ids are 4 then 7, item 4 becomes its title plus "  |
            // " and item 7 its bare title, so together they read as one separated line; any item
            // sharing the last id also loses the separator.
            requireView().tagcategoryview.setcategoryTags(post[0].categories!!, object : DataTransform<CategoriesItem> {
                override fun transfer(item: CategoriesItem): String {
                    // The last category is shown without a trailing separator
                    return if (post[0].categories!![post[0].categories!!.size-1].id == (item.id))
                    {
                         Html.fromHtml(item.title).toString()
                    } else{
                         Html.fromHtml(item.title+"  | ").toString()
                    }
                }
            })
            requireView().tagcategoryview.setcategoryClickListener(object : TagView.TagCategoryClickListener<CategoriesItem> {
                override fun onTagClick(tag: CategoriesItem) {

                }
            })


            // Any host other than DetailViewPagerActivity must be a BaseActivity, whose toolbar
            // gets an empty title and a back arrow; otherwise the cast throws.
            if (lifecycleActivity !is DetailViewPagerActivity) {
                (lifecycleActivity as BaseActivity).setupToolbar(title = "", isBackVisible = true)
            }


            // The description is HTML in a WebView with a default font size of 16, JavaScript
            // enabled and a single-column layout, so wide content is fitted to the view width
            // instead of scrolling sideways.
            val webSettings = requireView().tvNewsDesc.settings
            webSettings.defaultFontSize = 16
            val typeface = Typeface.createFromAsset(resources.assets, "calibri.ttf")
            webSettings.javaScriptEnabled = true
            webSettings.setFixedFontFamily(typeface.toString())
            requireView().tvNewsDesc.setHorizontalScrollBarEnabled(false)
            requireView().tvNewsDesc.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            requireView().tvNewsDesc.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, m: MotionEvent): Boolean {
                    // Swallow move events so the WebView does not scroll on its own
                    if (m.action == MotionEvent.ACTION_MOVE)
                        return true
                    return false
                }
            })

            // With a null base URL the post content is loaded as a UTF-8 HTML string rather than
            // fetched from an address.
            requireView().tvNewsDesc.loadDataWithBaseURL(null, post[0].content, "text/html", "UTF-8", null)
            // Looked up in this fragment's own view, so each page shows the tags of its own post.
            val tagView = requireView().findViewById<TagView>(R.id.tagview)
            tagView.setTags(post[0].tags!!, object : DataTransform<TagsItem> {
                override fun transfer(item: TagsItem): String {
                    return item.title
                }
            })
            tagView.setClickListener(object : TagView.TagClickListener<TagsItem>{
                override fun onTagClick(tag: TagsItem) {

                }

            })
        }

        // Only posts opened with flag "2" or "3" that arrive with isread "0" are reported to the
        // presenter as read; the default flag "0" never triggers it.
        if ((flag.equals("2") || flag.equals("3")) && isread.equals("0")) {
                mPresenter.notification_Read_Status(
                    postId = postId,
                    posttype = posttype
                )

        }


        // Requests the related posts; showrelateddata fills itemList1 once they arrive.
        mPresenter.fetchrelateddata()
        val viewPagerMain = requireView().viewPagerrelatedpost

        if (viewPagerMain != null) {
            // The second call replaces the first, so the list scrolls horizontally from left to
            // right.
            viewPagerMain.setLayoutManager(LinearLayoutManager(viewPagerMain.context))
            viewPagerMain.setLayoutManager(LinearLayoutManager(viewPagerMain.context, LinearLayoutManager.HORIZONTAL, false))
            // Tapping a related post opens the detail pager on the whole itemList1 at the tapped
            // position; nothing happens once the fragment has no activity.
            viewPagerMain.setAdapter(RelatedPostAdapter(itemList1, { position ->
                lifecycleActivity?.let {
                    DetailViewPagerActivity.openPostNewsDetails(
                            it, itemList1,
                            position,
                            tabIndex)
                }
            }, lifecycleActivity))
        }

        // Stops the horizontal list from passing its scrolling on to the enclosing scrolling
        // parent.
        requireView().viewPagerrelatedpost.setNestedScrollingEnabled(false);

    }


    /**
     * Percent-encodes s as form data in UTF-8, so "a b&c" becomes "a+b%26c". Every Java platform
     * must support UTF-8, so the catch only turns the checked exception into a RuntimeException.
     */
    fun urlEncode(s: String): String {
        return try {
            URLEncoder.encode(s, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            Log.wtf("wtf", "UTF-8 should always be supported", e)
            throw RuntimeException("URLEncoder.encode() failed for $s")

        }
    }
    /**
     * Hands each activity result to the Facebook CallbackManager so a pending share dialog can
     * report its outcome; the !! requires onViewCreated to have created the manager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        callbackManager!!.onActivityResult(requestCode, resultCode, intent)

    }

    /**
     * Reports the outcome of a Facebook share: a toast on success, and only a log entry on cancel
     * or error.
     */
    private val  callback: FacebookCallback<Sharer.Result> = object:FacebookCallback<Sharer.Result> {
        override fun onSuccess(result: Sharer.Result) {
            Toast.makeText(
                        lifecycleActivity,
                        "Successfully posted",
                        Toast.LENGTH_SHORT
                        ).show()
        }
        override fun onCancel() {
            Log.e("cancelled","Sharing cancelled")
        }
        override fun onError(error: FacebookException) {
            Log.e("error","${error.message}")
        }
    }

}
