/*
 * Shows search results for a query in one RecyclerView, building a post list or a video list
 * depending on the search type. The host activity calls fetchSearchItem, which resets the
 * presenter's paging and the shared itemList and then asks the presenter for the first page. The
 * presenter answers through the FragmentView callbacks: setSearchItems appends a page, and
 * showEmptyView, showNoDataSnack and handleNoInternet report the other outcomes. A scroll listener
 * asks for further pages near the end of the list, using isLoading and the adapters'
 * addNull/removeNull to mark a request in flight. Injection happens in onViewCreated and must come
 * before any presenter call.
 */
package com.melnoto.userapp.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.gone
import com.melnoto.userapp.commons.extensions.isVisible
import com.melnoto.userapp.commons.extensions.log
import com.melnoto.userapp.commons.extensions.snack
import com.melnoto.userapp.fragment.PostsItem
import com.melnoto.userapp.newsDetails.NewsDetailsActivity
import com.melnoto.userapp.shareddata.base.BaseFragment
import com.melnoto.userapp.videoNewsDetails.VideoDetailsActivity
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import org.jetbrains.anko.startActivity

class SearchFragment : BaseFragment(), SearchPresenter.FragmentView {

    /**
     * getInstance stores the tag in the arguments bundle under SEARCH_ITEM, and initData later
     * reads it back into searchTag.
     */
    companion object {
        private const val SEARCH_ITEM = "searchItem"
        fun getInstance(tag: String): SearchFragment = SearchFragment().apply {
            arguments = Bundle().apply {
                putString(SEARCH_ITEM, tag)
            }
        }
    }

    /**
     * True while a next-page request is pending. It blocks further scroll-triggered fetches and
     * stops showProgress from touching the full-screen bar; showErrorSnack clears it and
     * setSearchItems sets it from resetFlag.
     */
    var isLoading = false
    @Inject
    lateinit var mPresenter: SearchPresenter
    private var isApiEnable: Boolean = false

    private var searchTag: String= ""
    /**
     * Only "post" and "video" are acted on; with any other value initUi creates no adapter and
     * setSearchItems adds nothing.
     */
    var searchtype:String = ""
    /**
     * The same list object is handed to whichever adapter initUi creates, so the fragment mutates
     * it directly and then notifies the adapter. Elements are nullable, and the post click handler
     * checks for null before use.
     */
    private val itemList: ArrayList<PostsItem?> = arrayListOf()
    var searchItem:String=""
    override val mContext: Context?
        get() = context

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection and initUi run only while the fragment has a context; initUi uses requireView,
        // so it must run after onCreateView has returned the layout.
        context?.let {
            (it.applicationContext as AppApplication)
                    .mComponent
                    .inject(this)

            mPresenter.injectView(this)
            initData()
            initUi()
        }

        // The cast requires the host to be SearchActivity; any other host throws
        // ClassCastException here.
        val searchActivtiy = (lifecycleActivity as SearchActivity)

        // While the activity reports loading, the matching view is hidden, and it is shown again
        // when loading stops. For example, an empty list with the loader running leads to
        // showEmptyView(false).
        searchActivtiy.progressSubject.subscribe { isLoaderRunning ->

            if (itemList.isEmpty()) {
                log("progress subject : Arraylist empty : ")
                showEmptyView(visibility = !isLoaderRunning)
            }
            else {
                showContent(visibility = !isLoaderRunning)
            }
        }.addTo(mCompositeDisposable)
    }

    /**
     * searchtype is assigned before initUi because initUi chooses the adapter from it. Each call
     * builds a fresh adapter and adds another scroll subscription to mCompositeDisposable.
     */
    fun fetchSearchItem(searchItem: String, searchtype: String){
        this.searchtype = searchtype
        val tvSearchResult  = requireView().findViewById<TextView>(R.id.tvSearchResult)
        // The header stays blank until setSearchItems writes it back for the new query.
        tvSearchResult.text = ""
        initUi()
        // The scroll handlers read this field at event time, so they page through the new query
        // rather than the one captured when they were set up.
        this.searchItem = searchItem
        // Every new search starts from page 1. The list is cleared only when results exist, and
        // the adapter is then told the data changed so it drops the old rows.
        mPresenter.resetPageIndex()
        if(!itemList.isEmpty()) {
            itemList.clear()
            val rvSearchItems = requireView().findViewById<RecyclerView>(R.id.rvSearchItems)

            (rvSearchItems.adapter)?.notifyDataSetChanged()
        }
        mPresenter.fetchSearchNews(searchItem,searchtype)
    }

    /**
     * Hides the retry button and resets the hint text. Then, for "post" or "video", it installs a
     * LinearLayoutManager, the matching adapter over itemList and a scroll-driven pager.
     */
    private fun initUi(){
        val noContent = requireView()
                .findViewById<View>(R.id.llNoDataContent)
        noContent?.let {
            val btnRetry = noContent.findViewById<Button>(R.id.btnRetry)
            btnRetry.gone()

            val tvNoItem = noContent.findViewById<TextView>(R.id.tvNoItem)
            tvNoItem.text = "Type something to search..."
        }

        if(searchtype.equals("post")) {

            requireView().findViewById<RecyclerView>(R.id.rvSearchItems)
                    ?.also { rvSearchItems ->

                        rvSearchItems.layoutManager = LinearLayoutManager(rvSearchItems.context)

                        rvSearchItems.adapter = SearchFeedAdapter(itemList,
                                onShareClick = { },
                                onNewsFeedClick = {position->
                                    val item = itemList.get(position)
                                    item?.let {
                                        // The details screen gets flag "0", an empty isread and
                                        // the item's id, type, url and content; the url and
                                        // content are passed through string templates.
                                        val flag = "0"
                                        lifecycleActivity?.let {
                                            it.startActivity<NewsDetailsActivity>("postId" to item.id.toString(),
                                                    "flag" to flag ,"isread" to "","posttype" to item.post_type,"posturl" to "${item.post_url}",
                                                    "content" to "${item.content}")
                                        }

                                    }
                                }, activity = lifecycleActivity
                        )

                        // Load the next page once the list is scrolled near its end
                        RxRecyclerView.scrollEvents(rvSearchItems)
                                .subscribe {
                                    val totalItemCount = (rvSearchItems.layoutManager as LinearLayoutManager).itemCount
                                    val lastVisibleItemPosition = (rvSearchItems.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                                    if (totalItemCount > 0) {
                                        // The fetch starts once the last visible position is
                                        // within three of the end. With 20 items, last visible 17
                                        // gives 20 <= 20, so it fetches; last visible 16 gives 20
                                        // <= 19, so it does not.
                                        if (totalItemCount <= lastVisibleItemPosition + 3) {
                                            if (!isLoading) {
                                                // The flag is set before the placeholder row and the
                                                // request, so further scroll events in the same
                                                // gesture see isLoading and do not send duplicate
                                                // requests.
                                                isLoading = true
                                                (rvSearchItems.adapter as SearchFeedAdapter).addNull()
                                                mPresenter.fetchSearchNews(searchItem, searchtype)

                                            }
                                        }
                                    }
                                }.addTo(mCompositeDisposable)

                    }
        }
        else if(searchtype.equals("video")) {

            requireView().findViewById<RecyclerView>(R.id.rvSearchItems)
                    ?.also { rvSearchItems ->

                        rvSearchItems.layoutManager = LinearLayoutManager(rvSearchItems.context)

                        rvSearchItems.adapter = VideoSearchAdapter(itemList,
                                onItemClick = { position ->
                                    val item = itemList[position]
                                    requireActivity().startActivity<VideoDetailsActivity>("flag" to "0",
                                                    "postId" to item!!.id,
                                                    "isread" to "",
                                                    "postype" to "")
                                },
                        activity = rvSearchItems.context
                        )

                        // Load the next page once the list is scrolled near its end
                        RxRecyclerView.scrollEvents(rvSearchItems)
                                .subscribe {
                                    val totalItemCount = (rvSearchItems.layoutManager as LinearLayoutManager).itemCount
                                    val lastVisibleItemPosition = (rvSearchItems.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                                    if (totalItemCount > 0) {
                                        // Same paging threshold as the post list, with the video
                                        // adapter's own placeholder row.
                                        if (totalItemCount <= lastVisibleItemPosition + 3) {
                                            if (!isLoading) {
                                                isLoading = true
                                                (rvSearchItems.adapter as VideoSearchAdapter).addNull()
                                                mPresenter.fetchSearchNews(searchItem, searchtype)

                                            }
                                        }
                                    }
                                }.addTo(mCompositeDisposable)

                    }
        }
    }

    /**
     * Repeats the request for the current query and type without calling resetPageIndex.
     */
    override fun onInternetReconnected() {
        mPresenter.fetchSearchNews(searchItem,searchtype)
    }

    /**
     * With nothing loaded, only the progress bar is hidden. With results on screen, the snack also
     * clears isLoading and removes the placeholder row, so scrolling can trigger a new attempt.
     */
    override fun handleNoInternet() {
        if (itemList.isEmpty()) {
            showProgress(visibility = false)
        }
        else {
            val noInternetConnection = getString(R.string.err_no_internet)
            showErrorSnack(message = noInternetConnection)
        }
    }

    /**
     * An empty message skips the snackbar, but isLoading is still cleared and the placeholder row
     * is still removed.
     */
    private fun showErrorSnack(message: String) {
        log(" ERROR CAME : MESSAGE : "+message)
        isLoading =false
        if(message!="") {
            val rlContent = requireView().findViewById<RelativeLayout>(R.id.rlContent)
            rlContent.snack(message)
        }
        if(searchtype.equals("post")) {

            val rvSearchItems = requireView().findViewById<RecyclerView>(R.id.rvSearchItems)
            (rvSearchItems.adapter as SearchFeedAdapter).removeNull()
        }
        else if(searchtype.equals("video")){
            val rvSearchItems = requireView().findViewById<RecyclerView>(R.id.rvSearchItems)
            (rvSearchItems.adapter as VideoSearchAdapter).removeNull()
        }
    }

    private fun initData() {
        val arguments = arguments
        // searchTag changes only when the key is present, so a missing argument keeps the previous
        // value.
        if (arguments != null && (arguments.containsKey(SEARCH_ITEM))) {
            searchTag = arguments.getString(SEARCH_ITEM).toString()
        }
    }

    override fun showProgress(visibility: Boolean) {
        // While a next-page load runs, the placeholder row shows progress, so the full-screen bar
        // is left unchanged.
        if(!isLoading)
            requireView().findViewById<ProgressBar>(R.id.pbSearchItems)
                .visibility = isVisible(visibility)
    }

    override fun showContent(visibility: Boolean) {

        // Visibility changes only while no results are held; once itemList has entries, the list
        // keeps its current visibility.
        if (itemList.isEmpty()) {
            val rvSearchItems = requireView().findViewById<RecyclerView>(R.id.rvSearchItems)

            rvSearchItems.visibility = isVisible(visibility)
        }
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
        requireView().findViewById<View>(R.id.llNoDataContent)
            .visibility = isVisible(visibility)

        val tvNoItem = requireView().findViewById<TextView>(R.id.tvNoItem)
        tvNoItem.text = message

        requireView().findViewById<Button>(R.id.btnRetry)
            .gone()
    }

    override fun showNoDataSnack(message: String) {
        showErrorSnack(message = message)
    }

    /**
     * The placeholder row is removed before the new page is appended, so it never sits between
     * pages. isLoading takes resetFlag, so a true value keeps scroll paging blocked until
     * something clears it.
     */
    override fun setSearchItems(itemList: ArrayList<PostsItem>,resetFlag:Boolean) {
        isLoading = resetFlag
        if(searchtype.equals("post")) {

            val rvSearchItems = requireView().findViewById<RecyclerView>(R.id.rvSearchItems)
            (rvSearchItems.adapter as SearchFeedAdapter).removeNull()
            this.itemList.addAll(itemList)

            requireView().findViewById<RecyclerView>(R.id.rvSearchItems)
                ?.adapter?.notifyDataSetChanged()

            val tvSearchResult = requireView().findViewById<TextView>(R.id.tvSearchResult)
            tvSearchResult.text = "Search Results for: "+"\""+this.searchItem+"\" "
        }
        else if(searchtype.equals("video")){
            val rvSearchItems = requireView().findViewById<RecyclerView>(R.id.rvSearchItems)
            (rvSearchItems.adapter as VideoSearchAdapter).removeNull()
            // Only items whose video_link_txt is non-empty are kept. For example, a page of 10
            // with 3 empty links appends 7 rows.
            var videoList:ArrayList<PostsItem> = arrayListOf()
            for(item in itemList){
                if(item.video_link_txt!=""){
                    videoList.add(item)
                }
            }
            this.itemList.addAll(videoList)

            requireView().findViewById<RecyclerView>(R.id.rvSearchItems)
                ?.adapter?.notifyDataSetChanged()

            val tvSearchResult = requireView().findViewById<TextView>(R.id.tvSearchResult)
            tvSearchResult.text = "Search Results for: "+"\""+this.searchItem+"\" "
        }
    }
    /**
     * The argument is read again on every show or hide. isApiEnable becomes true only for the tag
     * "Posts" and is never set back to false here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        initData()
        println("searchTag" + " = " +  searchTag)
        if (searchTag == "Posts")
            isApiEnable = true
    }
}
