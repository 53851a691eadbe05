/*
 * Runs paged post searches against the EndPoints API by posting a multipart form of session
 * fields, the query, the page and the count, then routes the results to one of two views.
 * fetchSearchNews subscribes itself and moves a FragmentView through progress, content, empty and
 * snack states. fetchSearchSuggestions instead hands its caller an Observable for an ActivityView.
 * Both views and the SessionHolder are late-initialised, so field injection and the matching
 * injectView must happen before either fetch. Both fetches read the shared pageIndex, only
 * fetchSearchNews advances it, and resetPageIndex rewinds it to 1.
 */
package com.melnoto.userapp.search

import com.melnoto.userapp.commons.extensions.getObjectList
import com.melnoto.userapp.commons.extensions.isInternetAvailable
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.fragment.PostsItem
import com.melnoto.userapp.shareddata.base.BaseView
import com.melnoto.userapp.shareddata.endPoints.EndPoints
import com.melnoto.userapp.shareddata.model.CommonPaginationResponse

import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

import okhttp3.MultipartBody

import retrofit2.Response

class SearchPresenter @Inject
constructor(private val mApi: EndPoints) {

    // One-based page sent as the "page" field; it grows by one after each full page and is read by
    // both fetch methods.
    private var pageIndex: Int = 1
    private lateinit var fragmentView: FragmentView
    private lateinit var activityView: ActivityView
    // Page size sent as "count"; a response with exactly this many items is taken to mean more
    // pages may follow.
    private var itemCount: Int = 10
    @Inject
    lateinit var mSessionHolder: SessionHolder

    interface FragmentView : BaseView{
        fun setSearchItems(itemList: ArrayList<PostsItem>, resetFlag: Boolean = false)

        fun showNoDataSnack(message: String)
    }

    interface ActivityView : BaseView {
        fun setSearchItems(itemList: ArrayList<PostsItem>)
    }


    // Call before a new query so the next request asks for page 1 again, which also makes failures
    // show the empty view rather than a snack.
    fun resetPageIndex() {
        pageIndex = 1
    }

    fun injectView(activityView: ActivityView) {
        this.activityView = activityView
    }

    fun injectView(fragmentView: FragmentView) {
        this.fragmentView = fragmentView
    }

    // When offline, only handleNoInternet runs and nothing is requested. Otherwise the current
    // pageIndex is sent, and the result decides whether to advance it. With itemCount 10, ten
    // items move the page from 1 to 2 and are passed on with the default flag. Three items are
    // passed with resetFlag true and the page stays put. Zero items on page 1 show the empty view
    // instead.
    fun fetchSearchNews(searchItem: String, posttype: String) {
        if (!fragmentView.mContext.isInternetAvailable())
            fragmentView.handleNoInternet()
        else {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                    .addFormDataPart("device_id", mSessionHolder.DEVICE_ID.toString())
                    .addFormDataPart("brand", mSessionHolder.BRAND.toString())
                    .addFormDataPart("model", mSessionHolder.MODEL.toString())
                    .addFormDataPart("os_version", mSessionHolder.OS_VERSION.toString())
                    .addFormDataPart("user_id", mSessionHolder.USER_ID.toString())
                    .addFormDataPart("user_email", mSessionHolder.user_EmailID.toString())
                    .addFormDataPart("search", searchItem)
                    .addFormDataPart("page", pageIndex.toString())
                    .addFormDataPart("count", itemCount.toString())
                    .addFormDataPart("post_type", posttype)
                    .build()



            // Callbacks run on the main thread so they can touch views, and the subscription joins
            // the fragment's composite disposable so the fragment can dispose it.
            mApi.fetchSearchItems(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        fragmentView.showEmptyView(false)
                        fragmentView.showProgress(true)
                    }
                    .subscribeBy(
                            onError = { if (fragmentView.mContext != null) {
                                it.printStackTrace(); handleException(it, pageIndex) }
                            },
                            onNext = { response ->
                                val handled = if (fragmentView.mContext != null) {
                                    fragmentView.showProgress(false)
                                    response.body()?.let {
                                        if (it.status == "ok") {
                                            fragmentView.showContent(true)
                                            val itemList = response.getObjectList(PostsItem()) as ArrayList<PostsItem>
                                            if (itemList.size == itemCount) {
                                                pageIndex++
                                                fragmentView.setSearchItems(itemList)
                                            } else
                                                if (itemList.size <= 0 && pageIndex <= 1) {
                                                    fragmentView.showContent(false)
                                                    fragmentView.showProgress(false)
                                                    fragmentView.showEmptyView(true, "Search item not found")
                                                } else {
                                                    fragmentView.setSearchItems(itemList, true)
                                                }
                                        } else handleFailure(response, pageIndex)
                                    }
                                } else null
                                // No context or no body: treat as a failed response
                                handled ?: handleFailure(response, pageIndex)
                            }
                    ).addTo(fragmentView.mCompositeDisposable)
        }
    }

    // Builds the same form as fetchSearchNews from the current pageIndex but never changes it.
    // Offline, it calls handleNoInternet and returns null. Otherwise it returns an unsubscribed
    // stream that shows activity progress on subscribe. materialize wraps each value, error and
    // completion in a Notification, so the caller receives errors as items instead of a
    // terminating error.
    fun fetchSearchSuggestions(query: String, serchtype: String): Observable<Notification<Response<CommonPaginationResponse>>>? {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                .addFormDataPart("device_id", mSessionHolder.DEVICE_ID.toString())
                .addFormDataPart("brand", mSessionHolder.BRAND.toString())
                .addFormDataPart("model", mSessionHolder.MODEL.toString())
                .addFormDataPart("os_version", mSessionHolder.OS_VERSION.toString())
                .addFormDataPart("user_id", mSessionHolder.USER_ID.toString())
                .addFormDataPart("user_email", mSessionHolder.user_EmailID.toString())
                .addFormDataPart("search", query)
                .addFormDataPart("page", pageIndex.toString())
                .addFormDataPart("count", itemCount.toString())
                .addFormDataPart("post_type", serchtype)
                .build()


        return if (!activityView.mContext.isInternetAvailable()) {
            activityView.handleNoInternet()
            null
        } else
            mApi.fetchSearchItems(body)
                    .doOnSubscribe { activityView.showProgress(true) }
                    .materialize()
    }

    // Page 1 failures replace the screen with an empty view carrying the HTTP status message,
    // while later pages keep loaded items and show a snack. The pageIndex parameter shadows the
    // field.
    private fun handleFailure(response: Response<CommonPaginationResponse>, pageIndex: Int) {
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        if (pageIndex == 1) fragmentView.showEmptyView(message = response.message())
        else fragmentView.showNoDataSnack(response.message())
    }

    // Same split as handleFailure, using the throwable's localized message.
    private fun handleException(e: Throwable, pageIndex: Int) {
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        if (pageIndex == 1) fragmentView.showEmptyView(message = e.localizedMessage)
        else fragmentView.showNoDataSnack(e.localizedMessage)
    }

}
