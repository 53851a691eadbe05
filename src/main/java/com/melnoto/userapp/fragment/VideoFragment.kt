/*
 * Shows a paged, pull-to-refresh list of video posts in a RecyclerView, driven by VideoPresenter
 * through the FragmentView callbacks. The arguments bundle chooses between the date-range filtered
 * fetch and the plain fetch, and that choice is repeated for the first load, swipe refresh and
 * scroll paging. The isLoading flag is shared by the scroll listener, the presenter callbacks and
 * the error path, and it blocks new page requests while set. Posts that arrive are appended to
 * itemList, which is handed to VideoAdapter and redrawn with notifyDataSetChanged.
 */
package com.melnoto.userapp.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.isVisible
import com.melnoto.userapp.commons.extensions.snack
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.festival.VideoAdapter
import com.melnoto.userapp.shareddata.base.BaseFragment
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.festival_fragment.*
import javax.inject.Inject

class VideoFragment : BaseFragment(), VideoPresenter.FragmentView {
    private var startdate: String = ""
    private var enddate: String = ""
    private var isfilter: String = ""
    private var posttype: String = ""

    @Inject
    lateinit var mPresenter: VideoPresenter

    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * Hiding also stops the swipe spinner; the centre progress bar is only toggled while isLoading
     * is false, so swipe refresh and scroll paging leave it untouched.
     */
    override fun showProgress(visibility: Boolean) {
        if (!visibility) {
            slfestivalFeeds.isRefreshing = false
        }
        if (!isLoading) {
            pbfestivalFeeds.visibility = isVisible(visibility)
        }
    }

    /**
     * Visibility is only changed while no items are held, so a list already on screen stays
     * visible.
     */
    override fun showContent(visibility: Boolean) {
        if (itemList.isEmpty()) {
            festivalrecyclerview.visibility = isVisible(visibility)
        }
    }

    /**
     * With no items the message goes to the empty-state layout; otherwise it is shown as a
     * snackbar and the existing list is kept.
     */
    override fun showEmptyView(visibility: Boolean, message: String) {
        if (itemList.isEmpty()) {
            layoutNoItem.visibility = isVisible(visibility)
            tvNoItem.text = message
            btnRetry.visibility = View.GONE
            // Clicks call the plain fetchvideoList(false); the subscription is held in
            // mCompositeDisposable.
            btnRetry
                    .clicks()
                    .subscribe {
                        mPresenter.fetchvideoList(false)
                    }
                    .addTo(mCompositeDisposable)
        } else {
            showErrorSnack(message)
        }
    }

    /**
     * With an empty list only the spinners are stopped; with items a no-internet snackbar is
     * shown.
     */
    override fun handleNoInternet() {
        if (itemList.isEmpty()) {
            showProgress(false)
        } else {
            showErrorSnack(getString(R.string.err_no_internet))
        }
    }

    override fun onInternetReconnected() {

    }

    /**
     * Clears isLoading so scrolling can request again, and undoes the addNull done before a page
     * request.
     */
    fun showErrorSnack(message: String) {
        isLoading = false
        rlfestivalContent.snack(message)
        (festivalrecyclerview.adapter as VideoAdapter).removeNull()
        if (slfestivalFeeds.isRefreshing) {
            slfestivalFeeds.isRefreshing = false
        }
    }

    override val mContext: Context? get() = context

    /**
     * True while a refresh or page request is in flight; the scroll listener never requests while
     * it is set.
     */
    private var isLoading = false
    val itemList = arrayListOf<PostsItem?>()

    lateinit var mfragment: Fragment
    var previouspostion: Int = 0

    companion object {
        /**
         * Only the four strings go into the arguments bundle, under the keys below, and
         * onViewCreated reads them back.
         */
        fun newInstance(
            instance: Int,
            startdate: String,
            enddate: String,
            posttype: String,
            isfilter: String,
            context: Context
        ): VideoFragment {
            val mFragment = VideoFragment()
            val bundle = Bundle()
            bundle.putString(Start_Date, startdate)
            bundle.putString(End_Date, enddate)
            bundle.putString(Post_Type, posttype)
            bundle.putString(Filter, isfilter)
            mFragment.arguments = bundle
            return mFragment
        }

        const val Start_Date = "startdate"
        const val End_Date = "enddate"
        const val Post_Type = "posttype"
        const val Filter = "filter"

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.festival_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection, presenter binding and the first fetch only run when a context is attached;
        // the view is bound before any fetch.
        context?.let {
            (it.applicationContext as AppApplication).mComponent.inject(this)
            mPresenter.injectView(this)
            mSessionHolder.ACCESS_TOKEN = "ACCESS_TOKEN_PLACEHOLDER"
            arguments?.let {
                // The string template turns a missing argument into the text "null", so isfilter
                // equals "true" only when the argument was exactly "true".
                startdate = "${it.getString(Start_Date)}"
                enddate = "${it.getString(End_Date)}"
                isfilter = "${it.getString(Filter)}"
                posttype = "${it.getString(Post_Type)}"

                if (isfilter == "true") {
                    mPresenter.fetchfiltervideoList(false, startdate, enddate)
                } else {
                    mPresenter.fetchvideoList()
                }
            }
            mfragment = this
            setupUi()
        }
    }

    private fun setupUi() {
        // isLoading is set first so the scroll listener does not start a second request during the
        // refresh; true marks the fetch as a swipe.
        slfestivalFeeds.setOnRefreshListener {
            isLoading = true
            if (isfilter == "true") {
                mPresenter.fetchfiltervideoList(true, startdate, enddate)
            } else {
                mPresenter.fetchvideoList(true)
            }
        }
        festivalrecyclerview?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = VideoAdapter(
                itemList, {
                }, activity!!)
            // Load the next page once the last visible item is within three of the end
            RxRecyclerView.scrollEvents(this).subscribe {
                val mLayoutManager = layoutManager as LinearLayoutManager
                val itemCount = mLayoutManager.itemCount
                // Example: with 20 items, last visible position 17 gives 17+3=20 ≥ 20 and loads;
                // position 16 gives 19 and does not.
                if (itemCount > 0 && mLayoutManager.findLastVisibleItemPosition() + 3 >= itemCount && !isLoading) {
                    isLoading = true
                    (adapter as VideoAdapter).addNull()
                    if (isfilter == "true") {
                        mPresenter.fetchfiltervideoList(false, startdate, enddate)
                    } else {
                        mPresenter.fetchvideoList()
                    }
                }
            }.addTo(mCompositeDisposable)
        }
    }

    override fun setNewsList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {

    }

    override fun setFestivalList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        // resetFlag true keeps scroll paging blocked; false allows the next page.
        isLoading = resetFlag
        // A swipe result replaces the list; a page result first removes the trailing addNull entry
        // before appending.
        if (isFromSwipe) {
            this.itemList.clear()
        } else {
            (festivalrecyclerview.adapter as VideoAdapter).removeNull()
        }

        val list: ArrayList<PostsItem> = arrayListOf()
        for (mitem in itemList) {
            // Posts with an empty video_link_txt are dropped, so a page can add nothing.
            if (mitem.video_link_txt != "") {
                list.add(mitem)
            }
        }
        this.itemList.addAll(list)
        festivalrecyclerview.adapter?.notifyDataSetChanged()
    }

    /**
     * Blocks scroll-triggered loads until setFestivalList or showErrorSnack clears isLoading.
     */
    override fun resetPaginationFlag() {
        isLoading = true
    }
}
