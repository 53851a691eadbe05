/*
 * Loads the video tab's posts page by page. fetch builds a multipart form with the session token,
 * post type, an optional date range, page and count, calls get_recent_posts, and reports the
 * result to the FragmentView on the main thread. pageIndex moves forward only after a full page,
 * so the next call asks for the following page. Each subscription joins the view's
 * CompositeDisposable and ends with it.
 */
package com.melnoto.userapp.fragment

import com.melnoto.userapp.commons.extensions.getObjectList
import com.melnoto.userapp.commons.extensions.isInternetAvailable
import com.melnoto.userapp.commons.extensions.log
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.shareddata.base.BaseView
import com.melnoto.userapp.shareddata.endPoints.EndPoints
import com.melnoto.userapp.shareddata.model.CommonPaginationResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import okhttp3.MultipartBody
import retrofit2.Response
import javax.inject.Inject

/**
 * Presenter for the video tab: pages of video posts from get_recent_posts, paged like
 * HomePresenter.fetchallvideo. injectView must run before any fetch method.
 */
class VideoPresenter @Inject constructor(private val mApi: EndPoints) {

    @Inject
    lateinit var mSessionHolder: SessionHolder

    private lateinit var fragmentView: FragmentView
    /**
     * Shared by fetchvideoList and fetchfiltervideoList; isFromSwipe resets it to 1.
     */
    private var pageIndex: Int = 1
    /**
     * Sent as count; handleResponse compares the reply size with the literal 10, so the two must
     * change together.
     */
    private var itemCount: Int = 10

    fun injectView(fragmentView: VideoPresenter.FragmentView) {
        this.fragmentView = fragmentView
    }

    fun fetchvideoList(isFromSwipe: Boolean = false) {
        fetch(isFromSwipe, null, null)
    }

    /**
     * The same as fetchvideoList with start_date and end_date added to the form, sent as given.
     */
    fun fetchfiltervideoList(isFromSwipe: Boolean = false, startdate: String, endate: String) {
        fetch(isFromSwipe, startdate, endate)
    }

    private fun fetch(isFromSwipe: Boolean, startdate: String?, endate: String?) {
        // With no connection nothing is sent and pageIndex stays as it is, so a retry asks for the
        // same page.
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {
            if (isFromSwipe) {
                pageIndex = 1
            }
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                .addFormDataPart("post_type", "video")
            // Dates are added only when both are given; the two public methods pass both or
            // neither.
            if (startdate != null && endate != null) {
                builder.addFormDataPart("start_date", startdate).addFormDataPart("end_date", endate)
            }
            val body = builder
                .addFormDataPart("page", pageIndex.toString())
                .addFormDataPart("count", itemCount.toString())
                .build()
            // doOnSubscribe shows progress when the call starts, and each handler below hides it
            // again.
            mApi.get_recent_posts(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragmentView.showProgress(true) }
                .subscribeBy(
                    onNext = { handleResponse(it, isFromSwipe) },
                    onError = {
                        if (fragmentView.mContext != null) {
                            // This branch runs only while the view still has a context; errors
                            // after that are dropped without touching the view.
                            it.printStackTrace();handleException(it)
                        }
                    }
                ).addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * A full page of 10 advances pageIndex and delivers resetFlag false; a short page, including
     * an empty one, delivers resetFlag true and leaves pageIndex as it is.
     */
    private fun handleResponse(response: Response<CommonPaginationResponse>, isFromSwipe: Boolean) {
        fragmentView.showProgress(false)
        val responseBody = response.body()
        if (responseBody == null) {
            // A null body, as Retrofit gives for an HTTP error reply, ends in the same empty view
            // as a status other than "ok".
            handleFailure(response)
        } else if (responseBody.status.equals("ok")) {
            fragmentView.showContent(true)
            val newsList = response.getObjectList(PostsItem()) as ArrayList<PostsItem>
            // Example: page 1 returns 10 posts, so pageIndex becomes 2 and resetFlag is false.
            // Page 2 then returns 4, so resetFlag is true and pageIndex stays at 2 for any later
            // call.
            if (newsList.size == 10) {
                pageIndex++
                fragmentView.setFestivalList(newsList, false, isFromSwipe)
            } else {
                fragmentView.setFestivalList(newsList, true, isFromSwipe)
            }
        } else {
            log("ERROR : status : " + responseBody.status);handleFailure(response)
        }
    }

    private fun handleFailure(response: Response<CommonPaginationResponse>) {
        log("ERROR : status : " + response.code() + " \n message : " + response.message())
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }

    private fun handleException(e: Throwable) {
        log("ERROR : message : " + e.message)
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }

    /**
     * Implemented by the video screen. setFestivalList receives each page, with resetFlag true
     * when the page came back short.
     */
    interface FragmentView : BaseView {
        fun setNewsList(itemList: ArrayList<PostsItem>, resetFlag: Boolean = false, isFromSwipe: Boolean = false)
        fun setFestivalList(itemList: ArrayList<PostsItem>, resetFlag: Boolean = false, isFromSwipe: Boolean = false)
        fun resetPaginationFlag()
    }
}
