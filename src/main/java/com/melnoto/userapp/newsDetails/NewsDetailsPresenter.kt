/*
 * Loads one post, a first page of related posts, and reports that a post was read, through the
 * injected EndPoints, and pushes the results to an attached View. The caller attaches the View
 * with injectView first, and each request method does nothing while view is null. Each request
 * checks connectivity through the view's context, builds a multipart form with the session token,
 * and observes results on the Android main thread. It then adds the subscription to the view's
 * composite disposable so the view can cancel it. Errors, null bodies and statuses other than "ok"
 * go to shared handlers that hide content and progress and show an empty view.
 */
package com.melnoto.userapp.newsDetails

import android.util.Log
import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.getObjectList
import com.melnoto.userapp.commons.extensions.isInternetAvailable
import com.melnoto.userapp.commons.extensions.log
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.fragment.PostsItem
import com.melnoto.userapp.shareddata.base.BaseView
import com.melnoto.userapp.shareddata.endPoints.EndPoints
import com.melnoto.userapp.shareddata.model.CommonPaginationResponse
import com.suprize.app.shareddata.model.GlobalResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import okhttp3.MultipartBody
import retrofit2.Response

/**
 * The endpoint client comes in through the constructor, but mSessionHolder is field-injected, so
 * both must be set before any request method runs.
 */
class NewsDetailsPresenter @Inject constructor(private val mApi: EndPoints) {


    /**
     * Stays null until injectView, and each request method is skipped while it is null.
     */
    var view: NewsDetailsPresenter.View? = null
    /**
     * Reading this before injection throws UninitializedPropertyAccessException, and every request
     * reads it once connectivity is confirmed.
     */
    @Inject
    lateinit var mSessionHolder: SessionHolder


    fun injectView(view: NewsDetailsPresenter.View) {
        this.view = view
    }

    fun fetchNewsDetails(postId: String, position: Int = -1) {

        // The callbacks use this captured view, but the failure handlers read this.view again, so
        // swapping the view mid-request splits where updates go.
        this.view?.let { view ->

            if (!view.mContext.isInternetAvailable()) {
                // When offline, the view's no-internet handling runs and no request, progress or
                // disposable is created.
                view.handleNoInternet()

            } else {

                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                    .addFormDataPart("post_id", postId.toString())
                    .addFormDataPart("post_type", "post")
                    .build()


                // Success is only a non-null body whose status equals exactly "ok"; any other case
                // hides the content through handleFailure1.
                mApi.get_post(requestBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // Clearing the empty view before showing progress means a retry after a
                        // failure does not leave the error state on screen.
                        view.showEmptyView(false)
                        view.showProgress(true)
                    }
                    .subscribeBy(onError = {
                        handleException(it)
                    }, onNext = {
                        view.showProgress(false)
                        if (it.body() != null) {
                            if (it.body()!!.status == "ok") {
                                view.showContent(true)
                                // The parsed list is cast to ArrayList because the View callbacks
                                // take that type; a different List type from getObjectList would
                                // throw ClassCastException here.
                                val mNewsFeedItemList: ArrayList<PostsItem> = it.getObjectList(PostsItem()) as ArrayList<PostsItem>
                                // The position given by the caller is passed through unchanged,
                                // and it defaults to -1.
                                view.showNewsFeedContent(itemList = mNewsFeedItemList, position = position)
                            } else {
                                handleFailure1(it)
                            }
                        } else {
                            handleFailure1(it)
                        }
                    }).addTo(view.mCompositeDisposable)

            }
        }
    }

    /**
     * The request always asks for page 1 with count 10 and sends no post_id.
     */
    fun fetchrelateddata(isFromSwipe: Boolean = false) {

        this.view?.let { view ->

            if (!view.mContext.isInternetAvailable()) {
                view.handleNoInternet()

            } else {

                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                    .addFormDataPart("post_type", "post")
                    .addFormDataPart("page", "1")
                    .addFormDataPart("count", "10")
                    .build()

                mApi.get_post(requestBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {

                        // Unlike fetchNewsDetails, this does not hide the empty view first.
                        view.showProgress(true)
                    }
                    .subscribeBy(onError = {
                        if (view.mContext != null) {
                            // The exception is printed and handled only while the view has a
                            // context.
                            it.printStackTrace()
                            handleException(it)
                        }
                    }, onNext = {
                        if (it.body() != null) {
                            if (it.body()!!.status == "ok") {
                                val mNewsFeedItemList: ArrayList<PostsItem> = it.getObjectList(PostsItem()) as ArrayList<PostsItem>
                                // Progress is hidden here only on success; the failure paths hide
                                // it through handleFailure1.
                                view.showProgress(false)
                                view.showContent(true)
                                view.showrelateddata(itemList = mNewsFeedItemList)

                            } else {
                                log("ERROR : status : ${it.body()!!.status}")
                                handleFailure1(it)
                            }
                        } else {
                            handleFailure1(it)
                        }
                    }).addTo(view.mCompositeDisposable)
            }
        }
    }

    /**
     * Sends device, user and post details to noti_read_status. On success it only logs the body,
     * and on failure it clears the page content like the other requests.
     */
    fun notification_Read_Status(postId: String, posttype: String) {

        view?.let { view ->

            if (!view.mContext.isInternetAvailable()) {
                // When offline this shows a snack instead of calling handleNoInternet; the !!
                // throws if the view has no context.
                view.showErrorSnack(view.mContext!!.getString(R.string.err_no_internet))
            } else {

                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                    .addFormDataPart("device_id", mSessionHolder.DEVICE_ID.toString())
                    .addFormDataPart("brand", mSessionHolder.BRAND.toString())
                    .addFormDataPart("model", mSessionHolder.MODEL.toString())
                    .addFormDataPart("visit_from", "android")
                    .addFormDataPart("os_version", mSessionHolder.OS_VERSION.toString())
                    .addFormDataPart("user_id", mSessionHolder.USER_ID.toString())
                    .addFormDataPart("user_email", mSessionHolder.user_EmailID.toString())
                    .addFormDataPart("post_id", postId.toString())
                    .addFormDataPart("post_type", posttype)
                    .addFormDataPart("regi_id", AppApplication.refreshtoken.setrefreshtoken.toString())
                    .build()

                mApi.noti_read_status(requestBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {

                    }
                    .subscribeBy(onError = {

                        handleException(it)
                    }, onNext = {

                        if (it.body() != null) {
                            if (it.body()!!.status == "ok") {

                                // Logs the whole success body at error level under the tag "it1".
                                Log.e("it1", it.body()!!.toString())

                            } else {

                                handleFailure1(it)

                            }
                        } else {
                            handleFailure1(it)
                        }
                    }).addTo(view.mCompositeDisposable)
            }
        }
    }


    /**
     * Same steps as handleFailure1, but for responses typed with GlobalResponse.
     */
    private fun handleFailure(response: Response<GlobalResponse>) {
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        this.view?.let {
            it.showContent(false)
            it.showProgress(false)
            it.showEmptyView(true, "Something unexpected happen")
        }
    }

    /**
     * Used for both null bodies and non-"ok" statuses. It logs the HTTP code and message, then
     * moves the view to its error state.
     */
    internal fun handleFailure1(response: Response<CommonPaginationResponse>) {
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        this.view?.let {
            it.showContent(false)
            it.showProgress(false)
            it.showEmptyView(true, "Something unexpected happen")
        }
    }

    /**
     * Used for stream errors, such as transport or parsing failures, that reach onError.
     */
    internal fun handleException(e: Throwable) {
        log("ERROR : message : ${e.message}")

        this.view?.let {
            it.showContent(false)
            it.showProgress(false)
            it.showEmptyView(true, "Something unexpected happen")
        }
    }

    /**
     * Unlike the other handlers, this keeps the content visible and reports the error with a
     * snack.
     */
    private fun handlelikeException(e: Throwable) {
        log("ERROR : message : ${e.message}")

        this.view?.let {
            it.showProgress(false)
            it.showErrorSnack("Something unexpected happen")
        }
    }


    /**
     * The presenter also calls mContext, mCompositeDisposable and the progress, content and
     * empty-view methods on this View, which it gets through BaseView.
     */
    interface View : BaseView {
        fun showErrorSnack(msg: String)
        fun showNewsFeedContent(itemList: ArrayList<PostsItem>, position: Int = -1)
        fun showrelateddata(itemList: ArrayList<PostsItem>)
    }
}
