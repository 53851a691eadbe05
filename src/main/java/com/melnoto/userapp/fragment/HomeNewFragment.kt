/*
 * Shows a home feed in one RecyclerView that mixes a header section, a video section and a paged
 * list of posts. onViewCreated injects dependencies, binds this view to the presenter, builds the
 * UI and asks for the banner data. Results come back through setNewsList, setScheduleList and
 * setVideoList, which all edit the shared itemList1 and rebuild or refresh the adapter. isLoading
 * gates scroll paging, and a null entry in itemList1 is the loading row that the adapter's addNull
 * and removeNull put in and take out.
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
import com.melnoto.userapp.videoNewsDetails.VideoDetailsActivity
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView

import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.home_fragment_layout.*

import org.jetbrains.anko.support.v4.startActivity

import javax.inject.Inject

class HomeNewFragment : BaseFragment(), HomePresenter.FragmentView {

    /**
     * Filled only in onViewCreated, so any call that arrives before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: HomePresenter

    @Inject
    lateinit var mSessionHolder: SessionHolder
    /**
     * Only ever assigned 0 here, so the adapters built in setNewsList and setScheduleList get
     * isViewMore true, and a swipe in setVideoList always puts the header row back.
     */
    private var tabIndex: Int = 0


    /**
     * Every adapter built here is given this same list, so in-place edits followed by
     * notifyDataSetChanged show up without rebuilding the adapter.
     */
    val itemList1 = arrayListOf<PostsItem?>()
    private var fm: FragmentManager? = null
    /**
     * True while a page request is pending or paging is blocked; the scroll listener fetches only
     * when it is false.
     */
    var isLoading = false
    /**
     * Set by swipe refresh so that setScheduleList drops the video row when the list holds only
     * the two section rows.
     */
    private var ontimeload = false

    /**
     * headerPosts and videoitem are reassigned rather than refilled, so an adapter built earlier
     * keeps the old list until it is rebuilt.
     */
    private var headerPosts: ArrayList<PostsItem> = ArrayList()
    private  var videoitem : ArrayList<PostsItem> = ArrayList()
    private var firsttimeloading = false
    private var videoid=""
    private  var titlename=""
    companion object {

        /**
         * Only the four strings go into the arguments Bundle, under the keys below; instance and
         * context are not stored.
         */
        fun newInstance(
            instance: Int,
            startdate: String,
            enddate: String,
            posttype: String,
            isfilter: String,
            context: Context ): HomeNewFragment {
            val fragment = HomeNewFragment()
            val args = Bundle()
            args.putString(Start_Date, startdate)
            args.putString(End_Date, enddate)
            args.putString(Post_Type, posttype)
            args.putString(Filter, isfilter)
            fragment.arguments = args
            return fragment
        }

        const val Start_Date = "startdate"
        const val End_Date = "enddate"
        const val Post_Type = "posttype"
        const val Filter = "filter"

    }

    override val mContext: Context?
        get() = context

    /**
     * Override Methods
     */

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View?{
        return inflater.inflate(R.layout.home_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the fragment has no context, nothing is injected and no data is requested.
        context?.let {
            (it.applicationContext as AppApplication).mComponent.inject(this)
            // This must come after inject, because mPresenter is lateinit.
            mPresenter.injectView(this)
            mSessionHolder.ACCESS_TOKEN = "ACCESS_TOKEN_PLACEHOLDER"

            // The adapter and refresh listener are set up before any fetch, so results always find
            // a view to fill.
            setupUi()
            mPresenter.fetchhomebanner()
            mPresenter.insert_regi_id()
        }
    }


    override fun onInternetReconnected() {
    }

    /**
     * With an empty feed, only the spinner stops. Otherwise showErrorSnack also clears isLoading
     * and removes the loading row.
     */
    override fun handleNoInternet() {
        if (itemList1.isEmpty())
            showProgress(false)
        else showErrorSnack(getString(R.string.err_no_internet))
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
       }

    /**
     * Hiding always stops the swipe spinner. The centre progress bar changes only when no page is
     * loading, so paging never shows it.
     */
    override fun showProgress(visibility: Boolean) {
        if (!visibility) slscheduleFeeds.isRefreshing = false
        if (!isLoading)
            pbNewsFeeds.visibility = isVisible(visibility)
    }

    override fun showContent(visibility: Boolean) {
        if (itemList1.isEmpty())
            schedulerecyclerview.visibility = isVisible(visibility)
    }

    override fun resetPaginationFlag() {
        isLoading = true
    }


    /**
     * add(1, …) needs at least one row already in the list, or it throws
     * IndexOutOfBoundsException. Example: with 11 rows the list grows to 12, so the row is removed
     * at once and the first video page is requested.
     */
    override fun setScheduleList(
        itemList: ArrayList<PostsItem>,
        resetFlag: Boolean,
        isFromSwipe: Boolean
    ) {
        videoitem.clear()
        // placeholder row for the video section
        itemList1.add(1, PostsItem(-2))
        if (itemList1.size >= 12)
        {
            itemList1.removeAt(1)
            mPresenter.fetchallvideo(true)

        }
        else if(itemList1.size==2 && ontimeload)
        {
            ontimeload = false
            itemList1.removeAt(1)
            mPresenter.fetchallvideo(true)
        }
        // The clear above empties the old list object, which an earlier adapter may still be
        // showing.
        videoitem = itemList
        // Nothing more is shown if the fragment is no longer attached when the data arrives.
        val fragmentManager = lifecycleActivity?.supportFragmentManager ?: return
        fm = fragmentManager

        with(schedulerecyclerview) {

            adapter = HomeNewFeedAdapter(
                    itemList1,
                    isViewMore = (tabIndex == 0),
                    fm = fm,
                headerlistData = headerPosts,
                videolistData = videoitem,
                 {
                    val item = itemList1[it]
                },
                {

                    val item = itemList1[it]

                   // Opens the detail pager on the full list at the tapped position.
                   DetailViewPagerActivity.openPostNewsDetails(lifecycleActivity!!,itemList1, it, tabIndex)

                },
            lifecycleActivity
            )


        }

    }

    /**
     * Trace: on an empty list the header row is added (size 1) and kept, and only the fetch runs.
     * With one or more rows already present, it is removed again. Every branch requests the first
     * video page.
     */
    override fun setNewsList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        // placeholder row for the header section
        itemList1.add(0, PostsItem(-1))
        // Blocks scroll paging until the first video page arrives, so the header row alone
        // doesn't ask for that page a second time.
        isLoading = true
        if(itemList1.size>=12)
        {
            itemList1.removeAt(0)
            mPresenter.fetchallvideo(true)
        }
        else if(itemList1.size>=2)
        {
            itemList1.removeAt(0)
            mPresenter.fetchallvideo(true)
        }

        else{
            mPresenter.fetchallvideo(true)
        }

        // Returning here also leaves headerPosts unchanged.
        val fragmentManager = lifecycleActivity?.supportFragmentManager ?: return
        fm = fragmentManager
        headerPosts = itemList

        with(schedulerecyclerview) {
            adapter = HomeNewFeedAdapter(
                itemList1,
                isViewMore = (tabIndex == 0),
                fm = fm,
                headerlistData = headerPosts,
                videolistData = videoitem,
                {

                    val item = itemList1[it]
                },
                {

                    val item = itemList1[it]

                    // The !! throws if the tapped row is the null loading row.
                    startActivity<VideoDetailsActivity>(
                            "flag" to "0",
                            "postId" to itemList1[it]!!.id,
                            "isread" to "",
                            "postype" to ""
                    )
                },
                lifecycleActivity
            )
        }


    }

    override fun setVideoList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        // The presenter decides through resetFlag whether paging stays blocked after this page.
        isLoading = resetFlag
        if (isFromSwipe) {

            // itemList1[0] throws if the list is empty. Example: [null, a, b] becomes [header,
            // null], because the header row goes in front of the kept null.
            if (itemList1[0] == null) {

                itemList1.clear()
                itemList1.add(0, null)

            } else {

                itemList1.clear()
            }

            if (tabIndex == 0)
                itemList1.add(0, PostsItem(-1))

        } else {
            // Outside a swipe, the loading row is removed before the page is appended, so it does
            // not end up in the middle of the list.
            with(schedulerecyclerview.adapter as HomeNewFeedAdapter) {
                removeNull()
            }
        }
        itemList1.addAll(itemList)

        schedulerecyclerview.adapter?.notifyDataSetChanged()
    }


    /**
     * Util Methods
     */

    fun showErrorSnack(message: String) {
        // Clearing the flag and dropping the loading row lets the scroll listener try the next
        // page again; a swipe refresh that could not run stops its spinner.
        isLoading = false
        slscheduleFeeds.isRefreshing = false
        // The cast requires the current adapter to be a HomeNewFeedAdapter.
        if (null in itemList1) (schedulerecyclerview.adapter as HomeNewFeedAdapter).removeNull()
        rlscheduleContent.snack(message)
    }

    private fun setupUi() {

        // A refresh blocks paging and starts the whole chain again from the banner fetch.
        slscheduleFeeds.setOnRefreshListener {
            isLoading = true
            ontimeload =true

            mPresenter.fetchhomebanner()

        }

        schedulerecyclerview?.apply {
            layoutManager = LinearLayoutManager(context)
            // This first adapter has no FragmentManager and isViewMore false. The setNews and
            // setSchedule paths replace it once data arrives.
            adapter = HomeNewFeedAdapter(
                itemList1,
                isViewMore = false,
                fm = null,
                headerlistData = headerPosts,
                videolistData = videoitem,
                {
                    val item = itemList1[it]
                },
                {

                    // The check keeps a tap on the loading row from starting an activity.
                    if (itemList1[it] != null) {
                       startActivity<VideoDetailsActivity>(
                               "flag" to "0",
                               "postId" to itemList1[it]!!.id,
                               "isread" to "",
                               "postype" to ""
                       )
                    }



                },
                lifecycleActivity
            )

            // load the next page once the last visible item is within 3 of the end
            RxRecyclerView.scrollEvents(this)
                .subscribe {

                    // Example: with 20 items and the last visible row at position 17, 17 + 3 >= 20
                    // triggers a load. At position 16, 19 < 20 does not.
                    if ((layoutManager as LinearLayoutManager).itemCount > 0 && (layoutManager as LinearLayoutManager)
                            .findLastVisibleItemPosition() + 3 >= (layoutManager as LinearLayoutManager).itemCount && !isLoading
                    ) {

                        // This is set before addNull, so scroll events that fire during the
                        // request don't add more loading rows or fetch again.
                        isLoading = true
                        with(adapter as HomeNewFeedAdapter) {
                            addNull()
                        }
                       // Passes false here, while the setNews and setSchedule paths pass true.
                       mPresenter.fetchallvideo(false)
                    }

                }.addTo(mCompositeDisposable)
        }
    }

}
