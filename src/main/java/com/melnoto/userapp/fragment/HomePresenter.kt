/*
 * Fetches home-screen content (banner posts, a schedule list, paged video and post lists, a
 * date-filtered post list) and registers a device id, each by sending a multipart form to
 * EndPoints and handing the result to a FragmentView on the main thread. injectView must be called
 * before any fetch that sends a request, because each one first checks connectivity through the
 * view's context and later reports back to that view. The three paged fetches share one pageIndex
 * counter, so switching between them continues from the page the last one reached unless a swipe
 * resets it to 1. Every subscription is added to the view's composite disposable, and failures go
 * through handleFailure or handleException, which hide content and show an error empty view.
 */
package com.melnoto.userapp.fragment

import com.melnoto.userapp.AppApplication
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
 * Gets the API through constructor injection but SessionHolder through field injection, so the
 * field must be injected before any fetch runs, since every request body reads ACCESS_TOKEN from
 * it.
 */
class HomePresenter @Inject constructor(private val mApi: EndPoints) {

    @Inject
    lateinit var mSessionHolder: SessionHolder

    private lateinit var fragmentView: FragmentView
    /**
     * Next page number sent by the paged fetches; it starts at 1 and only changes on a swipe reset
     * or after a full page comes back.
     */
    private var pageIndex: Int = 1
    /**
     * Sent as the page size in the paged requests; the paged handlers treat a response of exactly
     * 10 items as a full page.
     */
    private var itemCount: Int = 10

    /**
     * Must run before any fetch, otherwise the first access to the lateinit fragmentView throws
     * UninitializedPropertyAccessException.
     */
    fun injectView(fragmentView: HomePresenter.FragmentView) {
        this.fragmentView = fragmentView
    }

    fun fetchLatLng() {

    }

    /**
     * Always asks get_banners for page 1 with count 10 of type post, independent of pageIndex, and
     * delivers the list through setNewsList; when offline it only calls handleNoInternet and sends
     * nothing.
     */
    fun fetchhomebanner(isFromSwipe: Boolean = false) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {

            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                .addFormDataPart("post_type", "post")
                .addFormDataPart("page", "1")
                .addFormDataPart("count", "10")
                .build()
            // Results are observed on the Android main thread so the view callbacks below can
            // touch the UI; the progress indicator is shown when the subscription starts.
            mApi.get_banners(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragmentView.showProgress(true) }
                .subscribeBy(
                    onNext = {

                        val responseBody = it.body()
                        if (responseBody == null) {
                            // Retrofit returns a null body for non-2xx or empty responses, so this
                            // path reports the HTTP code and message instead of parsing.
                            handleFailure(it)
                        } else if (responseBody.status.equals("ok")) {
                            // Progress is hidden only on this success path; the failure paths hide
                            // it themselves through handleFailure.
                            val newsList = it.getObjectList(PostsItem()) as ArrayList<PostsItem>
                            fragmentView.showProgress(false)
                            fragmentView.showContent(true)
                            fragmentView.setNewsList(newsList)

                        } else {
                            log("ERROR : status : " + responseBody.status);handleFailure(it)
                        }
                    },
                    onError = {
                        if (fragmentView.mContext != null) {
                            // Network and parsing errors arrive here rather than in onNext; they
                            // are reported to the view only when it still has a context.
                            it.printStackTrace();handleException(it)
                        }
                    }
                ).addTo(fragmentView.mCompositeDisposable)

        }

    }

    /**
     * Uses the same get_banners call as the banner fetch but with post_type video, shows no
     * progress indicator, and sends the list to setScheduleList.
     */
    fun fetchhomeSchedule() {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {

            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                .addFormDataPart("post_type", "video")
                .addFormDataPart("page", "1")
                .addFormDataPart("count", "10")
                .build()
            mApi.get_banners(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {  }
                .subscribeBy(
                    onNext = {

                        val responseBody = it.body()
                        if (responseBody == null) {
                            handleFailure(it)
                        } else if (responseBody.status.equals("ok")) {
                            val scheduleList = it.getObjectList(PostsItem()) as ArrayList<PostsItem>
                            fragmentView.showContent(true)
                            fragmentView.setScheduleList(scheduleList)

                        } else {
                            log("ERROR : status : " + responseBody.status);handleFailure(it)
                        }
                    },
                    onError = {
                        if (fragmentView.mContext != null) {
                            it.printStackTrace();handleException(it)
                        }
                    }
                ).addTo(fragmentView.mCompositeDisposable)

        }
    }

    /**
     * Pages through video posts: for example, with pageIndex 1 a response of 10 items moves
     * pageIndex to 2 and appends with resetFlag false, and a later response of 4 items leaves
     * pageIndex at 2 and calls setVideoList with resetFlag true.
     */
    fun fetchallvideo(isFromSwipe: Boolean = false) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {
            // A swipe refresh restarts from the first page; without a swipe the request continues
            // from the shared pageIndex.
            if (isFromSwipe) {
                pageIndex = 1
            }
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                .addFormDataPart("post_type", "video")
                .addFormDataPart("page", pageIndex.toString())
                .addFormDataPart("count", itemCount.toString())
                .build()
            mApi.get_recent_posts(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragmentView.showProgress(true) }
                .subscribeBy(
                    onNext = {

                        fragmentView.showProgress(false)
                        val responseBody = it.body()
                        if (responseBody == null) {
                            handleFailure(it)
                        } else if (responseBody.status.equals("ok")) {
                            fragmentView.showContent(true)
                            var newsList = it.getObjectList(PostsItem()) as ArrayList<PostsItem>
                            // Exactly 10 items counts as a full page, so more may follow and the
                            // counter advances for the next call.
                            if (newsList.size == 10) {
                                pageIndex++
                                fragmentView.setVideoList(newsList, false, isFromSwipe)
                            } else if (newsList.size <= 0 && pageIndex <= 0) {
                                fragmentView.showContent(false)
                                fragmentView.showProgress(false)
                                fragmentView.showEmptyView()
                            } else {
                                fragmentView.setVideoList(newsList, true, isFromSwipe)
                            }
                        } else {
                            log("ERROR : status : " + responseBody.status);handleFailure(it)
                        }
                    },
                    onError = {
                        if (fragmentView.mContext != null) {
                            it.printStackTrace();handleException(it)
                        }
                    }
                ).addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * Same paging and branching as fetchallvideo, but requests type post; the results also go to
     * setVideoList.
     */
    fun fetchnewpost(isFromSwipe: Boolean = false) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {
            if (isFromSwipe) {
                pageIndex = 1
            }
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                .addFormDataPart("post_type", "post")
                .addFormDataPart("page", pageIndex.toString())
                .addFormDataPart("count", itemCount.toString())
                .build()
            mApi.get_recent_posts(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragmentView.showProgress(true) }
                .subscribeBy(
                    onNext = {

                        fragmentView.showProgress(false)
                        val responseBody = it.body()
                        if (responseBody == null) {
                            handleFailure(it)
                        } else if (responseBody.status.equals("ok")) {
                            fragmentView.showContent(true)
                            var newsList = it.getObjectList(PostsItem()) as ArrayList<PostsItem>
                            if (newsList.size == 10) {
                                pageIndex++
                                fragmentView.setVideoList(newsList, false, isFromSwipe)
                            } else if (newsList.size <= 0 && pageIndex <= 0) {
                                fragmentView.showContent(false)
                                fragmentView.showProgress(false)
                                fragmentView.showEmptyView()
                            } else {
                                fragmentView.setVideoList(newsList, true, isFromSwipe)
                            }
                        } else {
                            log("ERROR : status : " + responseBody.status);handleFailure(it)
                        }
                    },
                    onError = {
                        if (fragmentView.mContext != null) {
                            it.printStackTrace();handleException(it)
                        }
                    }
                ).addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * Adds the start and end dates exactly as given to the paged post request; any date format is
     * left to the server. Paging and result handling match fetchnewpost.
     */
    fun fetchfilterpost(isFromSwipe: Boolean = false, startdate: String, endate: String) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {
            if (isFromSwipe) {
                pageIndex = 1
            }
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                .addFormDataPart("post_type", "post")
                .addFormDataPart("start_date", startdate)
                .addFormDataPart("end_date", endate)
                .addFormDataPart("page", pageIndex.toString())
                .addFormDataPart("count", itemCount.toString())
                .build()
            mApi.get_recent_posts(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragmentView.showProgress(true) }
                .subscribeBy(
                    onNext = {

                        fragmentView.showProgress(false)
                        val responseBody = it.body()
                        if (responseBody == null) {
                            handleFailure(it)
                        } else if (responseBody.status.equals("ok")) {
                            fragmentView.showContent(true)
                            var newsList = it.getObjectList(PostsItem()) as ArrayList<PostsItem>
                            if (newsList.size == 10) {
                                pageIndex++
                                fragmentView.setVideoList(newsList, false, isFromSwipe)
                            } else if (newsList.size <= 0 && pageIndex <= 0) {
                                fragmentView.showContent(false)
                                fragmentView.showProgress(false)
                                fragmentView.showEmptyView()
                            } else {
                                fragmentView.setVideoList(newsList, true, isFromSwipe)
                            }
                        } else {
                            log("ERROR : status : " + responseBody.status);handleFailure(it)
                        }
                    },
                    onError = {
                        if (fragmentView.mContext != null) {
                            it.printStackTrace();handleException(it)
                        }
                    }
                ).addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * Sends the current refresh token from AppApplication as regi_id; no progress indicator is
     * shown, but a failure still switches the view to its error state.
     */
    fun insert_regi_id(isFromSwipe: Boolean = false) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                .addFormDataPart("regi_id",  AppApplication.refreshtoken.setrefreshtoken.toString())
                .build()
            mApi.insert_regi_id(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {  }
                .subscribeBy(
                    onNext = {

                        val responseBody = it.body()
                        if (responseBody == null) {
                            handleFailure(it)
                        } else if (responseBody.status.equals("ok")) {
                            log("ERROR : status : " + responseBody.toString())
                            // On success the session records that registration worked and keeps
                            // the token that was sent, read again from AppApplication at this
                            // point.
                            mSessionHolder.registerSucsess = "true"
                            mSessionHolder.refreshedToken = AppApplication.refreshtoken.setrefreshtoken.toString()

                        } else {
                            log("ERROR : status : " + responseBody.status);handleFailure(it)
                        }
                    },
                    onError = {
                        if (fragmentView.mContext != null) {
                            it.printStackTrace();handleException(it)
                        }
                    }
                ).addTo(fragmentView.mCompositeDisposable)

        }
    }

    /**
     * Used when a response arrives without a body or with a status other than ok; logs the HTTP
     * code and message, then hides content and progress and shows the error empty view.
     */
    private fun handleFailure(response: Response<CommonPaginationResponse>) {
        log("ERROR : status : " + response.code() + " \n message : " + response.message())
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(false, "error")
    }

    /**
     * Used for errors thrown in the stream; takes the same view steps as handleFailure but logs
     * the exception message, since there is no HTTP response.
     */
    private fun handleException(e: Throwable) {
        log("ERROR : message : " + e.message)
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(false, "error")
    }

    /**
     * The view contract this presenter drives; mContext, mCompositeDisposable, the progress,
     * content and empty-view calls, and handleNoInternet come from BaseView. In the paged fetches
     * resetFlag is passed as true when a page has fewer than 10 items.
     */
    interface FragmentView : BaseView {
        fun setNewsList(itemList: ArrayList<PostsItem>, resetFlag: Boolean = false, isFromSwipe: Boolean = false)
        fun setVideoList(itemList: ArrayList<PostsItem>, resetFlag: Boolean = false, isFromSwipe: Boolean = false)
        fun setScheduleList(itemList: ArrayList<PostsItem>, resetFlag: Boolean = false, isFromSwipe: Boolean = false)
        fun resetPaginationFlag()
    }
}
