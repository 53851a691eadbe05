/*
 * Shows a paged list of posts from HomePresenter, loading either a date-filtered feed or the plain
 * new feed depending on the "filter" argument. On view creation the fragment injects its
 * dependencies, registers itself with the presenter, requests the first page and then wires up
 * swipe refresh and scroll paging. The presenter answers through the FragmentView callbacks, which
 * fill itemList1. The adapter holds that same list, so notifyDataSetChanged shows every change.
 * The isLoading flag stops a new page request from starting while one is in flight.
 */
package com.melnoto.userapp.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.isVisible
import com.melnoto.userapp.commons.extensions.snack
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.newsDetails.DetailViewPagerActivity
import com.melnoto.userapp.shareddata.base.BaseFragment
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.home_fragment_layout.*
import javax.inject.Inject

class NewFrament: BaseFragment(), HomePresenter.FragmentView {

    override val mContext: Context?
        get() = context

    @Inject
    lateinit var mSessionHolder: SessionHolder
    @Inject
    lateinit var mPresenter: HomePresenter

    /**
     * The adapter is built on this same list, so edits here followed by a notify reach the screen;
     * a null entry is the loading row added by addNull.
     */
    val itemList1 = ArrayList<PostsItem?>()
    /**
     * While true, scrolling requests no further page and showProgress leaves the centre progress
     * bar alone.
     */
    var isLoading = false
    private var headerPosts = ArrayList<PostsItem>()
    private var videoitem = ArrayList<PostsItem>()
    private var videoid = ""
    private var titlename = ""
    private var fm: FragmentManager? = null
    var startdate = ""
    var enddate = ""
    var isfilter: String = ""
    private var firsttimeloading: Boolean = false
    private var ontimeload: Boolean = false
    private var posttype = ""
    private var tabIndex = 0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(
            R.layout.home_fragment_layout,
            container,
            false
        )

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no context the fragment is detached, and nothing is injected or fetched; injection
        // must precede any use of mPresenter.
        context?.let {
            (it.applicationContext as AppApplication).mComponent.inject(this)

            mPresenter.injectView(this)
            mSessionHolder.ACCESS_TOKEN = "YOUR_ACCESS_TOKEN"

            arguments?.let {
                // toString on a missing key yields the text "null", so an absent filter compares
                // unequal to "true" and the plain feed loads.
                startdate = it.getString(Start_Date).toString()
                enddate = it.getString(End_Date).toString()
                isfilter = it.getString(Filter).toString()
                posttype = it.getString(Post_Type).toString()

                if (isfilter == "true") {
                    mPresenter.fetchfilterpost(false, startdate, enddate)
                } else {
                    mPresenter.fetchnewpost()
                }
            }
            // Runs even when there are no arguments, in which case no first page is requested.
            setupUi()
        }
    }

    override fun setNewsList(
        itemList: ArrayList<PostsItem>,
        resetFlag: Boolean,
        isFromSwipe: Boolean
    ) {
    }

    override fun setScheduleList(
        itemList: ArrayList<PostsItem>,
        resetFlag: Boolean,
        isFromSwipe: Boolean
    ) {

    }

    override fun setVideoList(
        itemList: ArrayList<PostsItem>,
        resetFlag: Boolean,
        isFromSwipe: Boolean
    ) {
        // A true resetFlag keeps paging blocked after this page.
        isLoading = resetFlag
        // A swipe refresh replaces the whole list, while a paged result first drops the loading
        // row and then appends.
        if (isFromSwipe) {
            if (this.itemList1.getOrNull(0) == null) {
                this.itemList1.clear()

            } else {
                this.itemList1.clear()
            }
        } else {
            (schedulerecyclerview.adapter as HomeNewFeedAdapter).removeNull()
        }

        this.itemList1.addAll(itemList)
        schedulerecyclerview.adapter?.notifyDataSetChanged()
    }

    override fun resetPaginationFlag() {
        // Leaves isLoading set so the scroll listener never asks for another page.
        isLoading = true
    }

    override fun handleNoInternet() {
        // With nothing on screen only the spinners are stopped; otherwise the existing list stays
        // and a snackbar reports the error.
        if (this.itemList1.isEmpty()) {
            showProgress(false)
        } else {
            showErrorSnack(getString(R.string.err_no_internet))
        }
    }

    override fun showEmptyView(visibility: Boolean, message: String) {

    }

    override fun showProgress(visibility: Boolean) {
        // Hiding progress always stops the swipe spinner, but the centre bar changes only when no
        // page load is running.
        if (!visibility) {
            slscheduleFeeds.isRefreshing = false
        }
        if (isLoading == false)
            pbNewsFeeds.visibility = isVisible(visibility)
    }

    override fun showContent(visibility: Boolean) {
        // Visibility is changed only while the list is empty, so rows already shown are never
        // hidden.
        if (itemList1.isEmpty()) {
            schedulerecyclerview.visibility = isVisible(visibility)
        }
    }

    fun showErrorSnack(message: String) {
        // Clearing the flag and dropping the loading row lets the next scroll try the failed page
        // again; a swipe refresh that could not run stops its spinner.
        isLoading = false
        slscheduleFeeds.isRefreshing = false
        if (null in itemList1) (schedulerecyclerview.adapter as HomeNewFeedAdapter).removeNull()
        rlscheduleContent.snack(message)
    }

    companion object {
        const val Start_Date = "startdate"
        const val End_Date = "enddate"
        const val Filter = "filter"
        const val Post_Type = "posttype"
        private lateinit var sliderAdapter: SliderAdapter
        private var sliderStartOffset = IntArray(1) { 1000 }
        private var sliderDuration = IntArray(1) { 5 }


        /**
         * The four strings are stored under the same keys that onViewCreated reads back.
         */
        fun newInstance(
            instance: Int,
            startdate: String,
            enddate: String,
            posttype: String,
            isfilter: String,
            context: Context
        ): NewFrament {
            val fragment = NewFrament()
            val args = Bundle()
            args.putString("startdate", startdate)
            args.putString("enddate", enddate)
            args.putString("posttype", posttype)
            args.putString("filter", isfilter)

            fragment.arguments = args

            return fragment
        }
    }

    override fun onInternetReconnected() {
    }

    private fun setupUi() {


        slscheduleFeeds.setOnRefreshListener {
            // Marking a load in progress stops scroll paging from firing alongside the refresh.
            isLoading = true
            ontimeload = true
            if (isfilter == "true") {
                mPresenter.fetchfilterpost(true, startdate, enddate)
            } else {
                mPresenter.fetchnewpost(true)
            }

        }

        schedulerecyclerview?.let {
            with(it) {
                layoutManager = LinearLayoutManager(context)
                adapter = HomeNewFeedAdapter(itemList1, false, null, headerPosts, videoitem, {
                    val item = itemList1[it]

                }, {
                    // Taps on the null loading row are ignored; real rows open the detail pager
                    // with the full list and the tapped position.
                    if (itemList1[it] != null) {
                        DetailViewPagerActivity.openPostNewsDetails(
                            lifecycleActivity!!,
                            itemList1,
                            it,
                            tabIndex
                        )

                    }

                }, lifecycleActivity)
                // Load the next page when the last visible item is within 3 of the end
                RxRecyclerView.scrollEvents(this).subscribe {
                    val totalItemCount = (layoutManager as LinearLayoutManager).itemCount
                    var lastVisibleItemPosition =
                        (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    if (totalItemCount > 0) {
                        // With 20 items, a last visible position of 17 gives 20 <= 20 and fetches,
                        // while 16 gives 19 and does not.
                        if (totalItemCount <= (lastVisibleItemPosition + 3)) {
                            if (!isLoading) {
                                // Set before the request so repeated scroll events during the
                                // fetch add no second loading row or request.
                                isLoading = true

                                (adapter as HomeNewFeedAdapter).addNull()
                                if (isfilter == "true") {
                                    mPresenter.fetchfilterpost(false, startdate, enddate)
                                } else {
                                    mPresenter.fetchnewpost(false)
                                }
                            }
                        }
                    }
                }.addTo(mCompositeDisposable)
            }
        }
    }

}
