/*
 * Drives a two-tab search screen in which typed text, after a pause, fetches suggestions from the
 * presenter into a list shown in a RecyclerView. The search icon or the keyboard search action
 * instead hands the query to the current tab's fragment. The tab index picks searchtype, "post"
 * for tab 0 and "video" otherwise, and both the fragment and the presenter receive it. After each
 * explicit search the suggestion subscription is disposed and rebuilt. postItems is shared by the
 * adapter and the subscription.
 */
package com.melnoto.userapp.search

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.BaseActivity
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.getObjectList
import com.melnoto.userapp.commons.extensions.gone
import com.melnoto.userapp.commons.extensions.hideKeyboard
import com.melnoto.userapp.commons.extensions.isVisible
import com.melnoto.userapp.commons.extensions.visible
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.fragment.PostsItem
import com.melnoto.userapp.newsDetails.NewsDetailsActivity
import com.melnoto.userapp.shareddata.RxSearchObs
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_search.*

import org.jetbrains.anko.startActivity

class SearchActivity : BaseActivity(),
    SearchPresenter.ActivityView {
    @Inject
    lateinit var mPresenter: SearchPresenter

    @Inject
    lateinit var mSessionHolder: SessionHolder
    /**
     * Holds the live suggestion subscription; it is first assigned by initSearchObserver at the
     * end of onCreate, and it is disposed before each rebuild and in onDestroy.
     */
    private lateinit var disposable: Disposable
    /**
     * Search category sent to the fragment and the presenter; tab selection and initSearchObserver
     * keep it in step with the visible tab.
     */
    private var searchtype=""
    override val mContext: Context?
        get() = this

    override fun showContent(visibility: Boolean) {
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
    }

    override fun showProgress(visibility: Boolean) {
        pbSearchItems.visibility = isVisible(visibility)
        // Also pushes the state to progressSubject, so its subscribers see every change.
        progressSubject.onNext(visibility)
    }

    override fun handleNoInternet() {
    }

    override fun onInternetReconnected() {
        TODO("not implemented")
    }

    override fun setSearchItems(itemList: ArrayList<PostsItem>) {

    }

    val progressSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val fragmentList = ArrayList<SearchFragment>()
    /**
     * The adapter holds this same list, so it is changed in place and then the adapter is
     * notified; it is never reassigned.
     */
    private val postItems = ArrayList<PostsItem?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as AppApplication).mComponent.inject(this)

        // Runs after injection, because mPresenter is only set by the inject call above.
        mPresenter.injectView(this)

        // The synthetic view references used below exist only after the layout is set, so
        // setupTabs and the click bindings must follow this call.
        setContentView(R.layout.activity_search)
        setupToolbar(
            "", false, true, true, true, false, false,
            false, false, false, true, false
        )
        icBack.clicks()
            .subscribe {
                onBackPressed()
            }
        // Fills fragmentList, which the search handlers index by vpContent.currentItem.
        setupTabs()
        ivSearchIcon.clicks()
            .subscribe {
                val searchText = etSearchText.text.toString()
                if (vpContent.currentItem==0){
                    searchtype="post"
                }else if(vpContent.currentItem==1){
                    searchtype="video"
                }
                // The current tab's fragment runs the full search, then the suggestion list is
                // cleared and hidden; for example, on tab 1 searchtype becomes "video" and
                // fragmentList[1] gets it.
                fragmentList[vpContent.currentItem].fetchSearchItem(searchText,searchtype)
                postItems.clear()
                rvSearchResult.gone()
                hideKeyboard(this)
                showProgress(false)
                // Replaces the old suggestion stream with a fresh one, so searchtype is reset from
                // the current tab.
                disposable.dispose()
                initSearchObserver()
            }

        // Same steps as the icon click. Returning true consumes every editor action, not only
        // search.
        etSearchText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchText = etSearchText.text.toString()
                if (vpContent.currentItem==0){
                    searchtype="post"
                }else if(vpContent.currentItem==1){
                    searchtype="video"
                }
                fragmentList[vpContent.currentItem].fetchSearchItem(searchText,searchtype)
                postItems.clear()
                rvSearchResult.gone()
                hideKeyboard(this)
                showProgress(false)
                disposable.dispose()
                initSearchObserver()
            }
            true
        }
        rvSearchResult.layoutManager = LinearLayoutManager(this)
        // A tapped row opens post details only on the Posts tab; null entries are ignored.
        rvSearchResult.adapter = SearchResultAdapter(postItems) { position ->
            val postItem = postItems[position]
            when (postItem) {
                null -> return@SearchResultAdapter
                else -> {
                    if (vpContent.currentItem==0){
                        startActivity<NewsDetailsActivity>("postId" to postItem.id.toString())
                    }else if(vpContent.currentItem==1){
                    }
                }
            }
        }

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Assumes the tab is non-null and keeps the pager and searchtype in step with the
                // tab.
                vpContent.currentItem = tab!!.position
                if (tab.position == 0) {
                    searchtype="post"
                } else {
                    searchtype="video"
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        // Starts suggestions only once the views, tabs and list exist.
        initSearchObserver()
    }

    fun initSearchObserver() {
        if (vpContent.currentItem == 0) {
            searchtype = "post"
        } else {
            searchtype = "video"
        }

        // The stream waits for 300 ms without typing and drops queries of two characters or fewer.
        // switchMap then drops the earlier request when newer text arrives, and results come back
        // on the main thread.
        disposable = RxSearchObs.fromView(etSearchText)
            .debounce(300, TimeUnit.MILLISECONDS)
            .filter(SearchQueryFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap {
                mPresenter.fetchSearchSuggestions(it, searchtype)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                showProgress(false)
            }, onNext = { result ->
                when {
                    // A value result replaces the list and shows it; an error result only hides
                    // the progress bar.
                    result.isOnNext -> {
                        showProgress(false)
                        postItems.clear()
                        rvSearchResult.visible()
                        postItems.addAll(result.value?.getObjectList(PostsItem()) as ArrayList<PostsItem?>)
                        rvSearchResult.adapter?.notifyDataSetChanged()
                    }

                    result.isOnError -> {
                        showProgress(false)
                    }

                }
            })
    }

    private fun setupTabs() {
        val tabTitles = arrayListOf("Posts", "Videos")

        // One fragment per title, in order, so index 0 is Posts and index 1 is Videos, matching
        // the currentItem checks.
        tabTitles.mapTo(fragmentList) {
            SearchFragment.getInstance(it)
        }
        val userTabsAdapter = SearchFragmentPagerAdapter(supportFragmentManager, tabTitles, fragmentList)
        vpContent.adapter = userTabsAdapter
        vpContent.offscreenPageLimit = 1
        tabs.setupWithViewPager(vpContent)

    }


    override fun onBackPressed() {
        // With an empty login the screen simply closes. On the first login the flag is cleared,
        // MainActivity opens and finishAffinity closes this task's activities.
        if (mSessionHolder.uSerLogin!!.equals("")) {
            finish()
        } else {
            if (mSessionHolder.checkfirsttimeLogin.equals("true")) {
                mSessionHolder.checkfirsttimeLogin = "false"
                startActivity<MainActivity>()
                finishAffinity()
            } else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any pending suggestion request from reaching the views after destruction.
        disposable.dispose()
    }
}
