/*
 * Shows a paged list of notification posts, filled by an injected NotificationPresenter that calls
 * back through the FragmentView methods below. onViewCreated injects dependencies, binds this view
 * to the presenter, builds the list and then asks for the first page, so the presenter is only
 * used after injection. The shared isLoading flag gates pagination: swipe refresh and scrolling
 * near the end set it, and setNewsList, showErrorSnack and resetPaginationFlag set it again.
 * Tapping an item opens a news or video detail screen and finishes the host activity.
 */
package com.melnoto.userapp.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.isVisible
import com.melnoto.userapp.commons.extensions.snack
import com.melnoto.userapp.fragment.PostsItem
import com.melnoto.userapp.newsDetails.NewsDetailsActivity
import com.melnoto.userapp.shareddata.base.BaseFragment
import com.melnoto.userapp.videoNewsDetails.VideoDetailsActivity
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_notification.*

import org.jetbrains.anko.startActivity

class NotificationFragment : BaseFragment(), NotificationPresenter.FragmentView {

    /*
    * Pagination flag
    * */
    private var isLoading = false

    @Inject
    lateinit var mPresenter: NotificationPresenter

    /**
     * Same list object handed to NotificationAdapter, so changes here appear after
     * notifyDataSetChanged.
     */
    private val itemList = ArrayList<PostsItem?>()

    override val mContext: Context?
        get() = context

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            (it.applicationContext as AppApplication).mComponent.inject(this)
            mPresenter.injectView(this)
            setupUi()
            mPresenter.fetchNotificationList(false)
        }
    }

    /*
    * setup ui component, click-actions, swipe-to-refresh etc.
    * */
    private fun setupUi() {
        slNewsFeeds.setOnRefreshListener {
            // Set before the request so showProgress does not show the centre bar over the swipe
            // spinner.
            isLoading = true
            mPresenter.fetchNotificationList(true)
        }

        rvNewsFeeds?.let { nonNullRVObject ->
            nonNullRVObject.layoutManager = LinearLayoutManager(nonNullRVObject.context)

            nonNullRVObject.adapter = NotificationAdapter(
                itemList,
                { adapterPosition ->
                    itemList.get(adapterPosition)?.let {
                        // Only post_type "post" opens NewsDetailsActivity with the id as a string;
                        // any other type goes to VideoDetailsActivity with the id passed
                        // unconverted.
                        if (it.post_type == "post"){
                            requireActivity().startActivity<NewsDetailsActivity>(
                                "postId" to it.id.toString(),
                                "flag" to "2",
                                "isread" to it.is_read,
                                "posttype" to it.post_type
                            )
                        }else{
                            val intn = Intent(lifecycleActivity,VideoDetailsActivity::class.java)
                            intn.putExtra("flag","2")
                            intn.putExtra("postId",it.id)
                            intn.putExtra("postype",it.post_type)
                            intn.putExtra("isread",it.is_read)
                            startActivity(intn)
                        }
                        // Runs after either branch, closing the host activity once a detail screen
                        // is launched.
                        lifecycleActivity!!.finish()
                    }
                },lifecycleActivity
            )

            /*
             * Set on-scroll listener of RecyclerView
             * For pagination
             * */
            RxRecyclerView.scrollEvents(nonNullRVObject).subscribe {
                val layoutManager = nonNullRVObject.layoutManager as LinearLayoutManager
                val totalItemsCount = layoutManager.itemCount
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // Loads the next page when the last visible row is within three of the end: with
                // 20 items, last visible position 17 gives 20 <= 20 and loads, while 16 gives 20
                // <= 19 and waits.
                if (totalItemsCount > 0 && (totalItemsCount <= lastVisibleItemPosition + 3) && !isLoading) {
                    // Set before the call so further scroll events during the request start no
                    // duplicate loads.
                    isLoading = true
                    (nonNullRVObject.adapter as NotificationAdapter).addNull()
                    mPresenter.fetchNotificationList(false)
                }

            }.addTo(mCompositeDisposable)

        }
    }

    override fun onInternetReconnected() {
        mPresenter.fetchNotificationList(false)
    }

    override fun handleNoInternet() {
        // With nothing shown yet only the progress is cleared; with items on screen the error
        // appears as a snackbar.
        if (itemList.isEmpty()) {
            showProgress(false)
        } else {
            val errorMsg = getString(R.string.err_no_internet)
            showErrorSnack(errorMsg)
        }
    }

    override fun showProgress(visibility: Boolean) {
        // Hiding always stops the swipe spinner, but the centre bar changes only when no load is
        // pending.
        if (!visibility)
            slNewsFeeds.isRefreshing = false
        if (!isLoading)
            pbNewsFeeds.visibility = isVisible(visibility)
    }

    override fun showContent(visibility: Boolean) {
        // Once items exist, this call leaves the list's visibility unchanged.
        if (itemList.isEmpty())
            rvNewsFeeds.visibility = isVisible(visibility)
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
        if (itemList.isEmpty()) {
            layoutNoItem.visibility = isVisible(visibility)
            tvNoItem.text = message
            btnRetry.visibility = View.GONE
            btnRetry.clicks().subscribe {
                mPresenter.fetchNotificationList(false)
            }.addTo(mCompositeDisposable)
        } else {
            showErrorSnack(message)
        }
    }

    override fun showErrorSnack(message: String) {
        // Clearing the flag and calling removeNull lets the next scroll retry the failed page.
        isLoading = false
        rlNewsContent.snack(message)
        (rvNewsFeeds.adapter as NotificationAdapter).removeNull()
        if (slNewsFeeds.isRefreshing)
            slNewsFeeds.isRefreshing = false
    }

    override fun setNewsList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        // The presenter's resetFlag becomes isLoading, so true stops further pagination until
        // cleared.
        this.isLoading = resetFlag
        // A swipe refresh replaces the list; a paged load calls removeNull before appending.
        if (isFromSwipe) {
            this.itemList.clear()
        } else
            (rvNewsFeeds.adapter as NotificationAdapter).removeNull()
        this.itemList.addAll(itemList)
        rvNewsFeeds.adapter?.notifyDataSetChanged()
    }

    override fun resetPaginationFlag() {
        isLoading = true
    }

    override fun getlinkdata(linkdata: String) {
    }

    companion object {
        /**
         * Both arguments are ignored; a fresh fragment without arguments is returned.
         */
        fun newInstance(instance: Int, context: Context) = NotificationFragment()
    }

    override fun setNotification(notificationData: NotificationData) {
    }
}
