/*
 * Sends the user's notification requests to the server and passes the results to an attached
 * fragment view. Each public method checks connectivity and builds a multipart form from the
 * session tokens. It then subscribes on the main thread and adds the subscription to the view's
 * mCompositeDisposable, so disposing that container cancels the call. injectView must run before
 * any request method, because each one reads fragmentView. The list call also keeps paging state
 * across calls. Any failed or rejected response ends in one of four handlers that hide content and
 * progress and show the same generic empty-view message.
 */
package com.melnoto.userapp.notification

import android.util.Log

import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.commons.extensions.getLinkObject
import com.melnoto.userapp.commons.extensions.getObjectList
import com.melnoto.userapp.commons.extensions.getnotificationObject
import com.melnoto.userapp.commons.extensions.isInternetAvailable
import com.melnoto.userapp.commons.extensions.log
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.fragment.PostsItem
import com.melnoto.userapp.shareddata.base.BaseView
import com.melnoto.userapp.shareddata.endPoints.EndPoints
import com.melnoto.userapp.shareddata.model.AddLink
import com.melnoto.userapp.shareddata.model.CommonPaginationResponse
import com.melnoto.userapp.shareddata.model.LinkData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.util.ArrayList

import javax.inject.Inject

import okhttp3.MultipartBody

import retrofit2.Response

/**
 * mApi comes through the constructor, while mSessionHolder is field-injected. Both must be in
 * place before a request is built, since every form reads ACCESS_TOKEN from the session.
 */
class NotificationPresenter @Inject constructor(private val mApi: EndPoints) {

    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * The 1-based page number sent as "page". It moves forward only after a full page arrives and
     * goes back to 1 on a swipe refresh.
     */
    private var pageIndex = 1
    /**
     * The page size sent as "count". It is also the yardstick for whether another page may follow.
     */
    private var itemCount = 10

    /**
     * Set only through injectView and read by every request and failure handler.
     */
    private lateinit var fragmentView: FragmentView
    fun injectView(fragmentView: FragmentView) {
        this.fragmentView = fragmentView
    }

    interface FragmentView : BaseView {
        fun showErrorSnack(msg: String)

        /**
         * The presenter passes resetFlag as true only for a page shorter than itemCount, which is
         * the last page.
         */
        fun setNewsList(
            itemList: ArrayList<PostsItem>,
            resetFlag: Boolean = false,
            isFromSwipe: Boolean = false,
        )

        fun setNotification(notificationData: NotificationData)

        fun getlinkdata(linkdata: String)
        fun resetPaginationFlag()
    }

    interface ActivityView : BaseView {

        fun getuserlogoutdata(userlogincookie: String)
    }

    /**
     * Sends the three setting values with the access token and registration id. On an "ok" status
     * it hands the parsed NotificationData to setNotification.
     */
    fun notification_setting(
        main_noti_status: String,
        text_noti: String,
        video_noti: String,
    ) {
        if (fragmentView == null) return
        val view: FragmentView = fragmentView

        if (!view.mContext.isInternetAvailable()) {
            view.handleNoInternet()
        } else {
            log("reg_id::" + AppApplication.refreshtoken.setrefreshtoken)

            val requestBody =
                MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                    .addFormDataPart("regi_id", mSessionHolder.refreshedToken.toString())
                    .addFormDataPart("main_noti_status",main_noti_status)
                    .addFormDataPart("text_noti", text_noti)
                    .addFormDataPart("video_noti", video_noti)
                    .build()
                // observeOn moves the callbacks below to the main thread, so they may touch the
                // view.
                val apiCall = mApi.notification_setting(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Progress is switched on at subscription and switched off either in the "ok"
                    // branch or by a failure handler.
                    view.showProgress(true)

                }

            apiCall.subscribeBy (
                onNext =  { response ->

                    if (response.body() != null && response.body()!!.status == "ok") {
                            view.showProgress(false)
                            Log.e("dda",response.toString())

                            // The extension converts the response into the passed NotificationData
                            // instance, and the result is cast back to that type.
                            val notificationData =
                                response.getnotificationObject(NotificationData()) as NotificationData


                            view.setNotification(notificationData)

                        } else {
                            // Reached both when the body is null and when the status is not "ok".
                            handleFailure(response)
                        }

                },
                onError = {
                    handleException(it)

                }
            ).addTo(view.mCompositeDisposable)

        }
    }

    /**
     * Loads one page of notifications and lets the view decide, through resetFlag and isFromSwipe,
     * how to merge it.
     */
    fun fetchNotificationList(isFromSwipe: Boolean = false) {
        val view: FragmentView = fragmentView
        if (!view.mContext.isInternetAvailable()) {
            view.handleNoInternet()
        } else {
            // A swipe refresh restarts from the first page, so the view receives page 1 again.
            if (isFromSwipe) {
                pageIndex = 1
            }


            val requestBody =
                MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                    .addFormDataPart("regi_id", mSessionHolder.refreshedToken.toString())
                    .addFormDataPart("count", itemCount.toString())
                    .addFormDataPart("page", pageIndex.toString())
                    .build()
            val apiCall =
                mApi.get_notification_list(requestBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        view.showProgress(true)
                    }

            apiCall.subscribeBy(
                onNext = { response ->
                    view.showProgress(false)
                    if (response.body() != null) {
                        if (response.body()!!.status == "ok") {
                            view.showContent(true)


                            val notificationList =
                                response.getObjectList(PostsItem()) as ArrayList<PostsItem>

                            // With itemCount 10, a full page of 10 moves pageIndex from 1 to 2 and
                            // is delivered with resetFlag false. A page of 7 leaves pageIndex as
                            // it is and is delivered with resetFlag true.
                            if (notificationList.size == itemCount) {
                                pageIndex++
                                view.setNewsList(notificationList, isFromSwipe = isFromSwipe)
                            } else {
                                // An empty result on the first page shows the empty view. An empty
                                // result on a later page, say page 3, still reaches setNewsList
                                // with resetFlag true.
                                if (notificationList.size <= 0 && pageIndex <= 1) {
                                    view.showContent(false)
                                    view.showProgress(false)
                                    view.showEmptyView(true, "No notification available")
                                } else {
                                    view.setNewsList(notificationList, true, isFromSwipe = isFromSwipe)
                                }
                            }
                        } else {
                            // The body exists here, so the non-null assertion holds.
                            log("ERROR : status : ${response.body()!!.status}")
                            handleFailure1(response)
                        }
                    } else {
                        handleFailure1(response)
                    }
                },
                onError = {
                    if (view.mContext != null) {
                        it.printStackTrace()
                        handleException(it)
                    }
                }
            ).addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * Marks all notifications as read, sending only the token and registration id. On success it
     * reports through showErrorSnack with the literal text "true".
     */
    fun notification_readall() {
        if (fragmentView == null) return
        val view: FragmentView = fragmentView
        if (!view.mContext.isInternetAvailable()) {
            view.handleNoInternet()
        } else {

            val requestBody =
                MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                    .addFormDataPart("regi_id", mSessionHolder.refreshedToken.toString())

                    .build()

            val apiCall = mApi.notification_read_all(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view.showProgress(true)
                }

            apiCall.subscribeBy(
                onNext =  { response ->

                    if (response.body() != null && response.body()!!.status == "ok") {
                        view.showProgress(false)
                        view.showErrorSnack("true")
                    } else {
                        handleFailure1(response)
                    }

                },
                onError = {
                    handleException(it)

                }
            ).addTo(view.mCompositeDisposable)


        }

    }

    /**
     * Fetches the live link with only the access token. No progress indicator is shown for this
     * call.
     */
    fun Getlivelink() {
        val view: FragmentView? = fragmentView
        if (view == null) return
        if (!view.mContext.isInternetAvailable()) {
            view.handleNoInternet()
        } else {


            val requestBody =
                MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                    .build()

            val apiCall = mApi.get_live_link(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {

                }

            apiCall.subscribeBy(
                onNext =  { response ->

                    // An empty body is ignored here
                    if (response.body() != null) {
                        if (response.body()!!.status == "ok") {

                            // The live_link field of the parsed LinkData is what the view
                            // receives.
                            val linkData = response.getLinkObject(LinkData()) as LinkData

                            view.getlinkdata(linkData.live_link)

                        } else {
                            // Used only for a non-"ok" status. A null body falls through without
                            // touching the view.
                            handleFailure2(response)
                        }
                    }

                },
                onError = {
                    if (view.mContext != null) {
                        it.printStackTrace()
                        handleException(it)
                    }
                }
            ).addTo(fragmentView.mCompositeDisposable)

        }
    }
    /**
     * Handles failures of the list and read-all calls, whose responses carry
     * CommonPaginationResponse. It logs the HTTP code and message first.
     */
    private fun handleFailure1(response: Response<CommonPaginationResponse>) {
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }
    /**
     * Same reset as handleFailure1, for the settings call's NotificationResponse.
     */
    private fun handleFailure(response: Response<NotificationResponse>) {
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }

    /**
     * Logs the message and resets the view as the failure handlers do.
     */
    internal fun handleException(e: Throwable) {

        // A null message is logged as the text "null".
        Log.e("ERRORmessage", e.message.toString())
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }
    /**
     * Same reset as the other handlers, for the live-link call's AddLink response.
     */
    internal fun handleFailure2(response: Response<AddLink>) {
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }

}
