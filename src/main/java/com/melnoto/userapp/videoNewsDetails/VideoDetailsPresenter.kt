/*
 * Loads a video post's details and a list of related videos, and reports a post as read, by
 * posting multipart form bodies that carry the session access token to EndPoints. injectView must
 * run before any fetch, because each request reads the view's context for a connectivity check and
 * adds its subscription to the view's composite disposable. Responses are observed on the main
 * thread. A body with status "ok" drives the view. A null body, another status or a stream error
 * goes through the shared handlers, which hide content and progress and show the empty view.
 */
package com.melnoto.userapp.videoNewsDetails

import android.annotation.SuppressLint
import android.util.Log
import com.melnoto.userapp.AppApplication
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
import okhttp3.MultipartBody
import retrofit2.Response
import javax.inject.Inject

class VideoDetailsPresenter @Inject constructor(private val mApi: EndPoints){

    /**
     * Field-injected apart from the constructor; its token, device and user values are read afresh
     * each time a request body is built.
     */
    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * Set by injectView; as a lateinit property, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mView: View

    fun injectView(mView: View) {
        this.mView = mView
    }

    /**
     * Requests the single video post with the given postId; position defaults to -1 and is handed
     * unchanged to populateData.
     */
    @SuppressLint("CheckResult")
    fun fetchVideoDetails(postId:String,position: Int =-1 ) {


        // Offline, it returns before building a body, so no request is made and the progress and
        // content state are left untouched.
        if(!mView.mContext.isInternetAvailable()){
            mView.handleNoInternet()
            return
        }
        val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                .addFormDataPart("post_id", postId)
                .addFormDataPart("post_type", "video")
                .build()

        mApi.get_post(multipartBody)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    mView.showContent(false)
                    mView.showEmptyView(false)
                    mView.showProgress(true)
                }

                    .subscribeBy(
                            onNext = { response: Response<CommonPaginationResponse> ->

                                mView.showProgress(false)
                                if (response.body() != null) {
                                    // Progress is hidden before this branch, so both outcomes
                                    // start with the spinner gone; a non-"ok" status falls through
                                    // to handleFailure1 and the empty view.
                                    response.body()?.let {
                                        if (it.status == "ok")
                                        {
                                            mView.showContent(true)
                                            // getObjectList turns the response into PostsItem
                                            // entries, which are passed with the requested
                                            // position to the view.
                                            val itemList = response.getObjectList(PostsItem()) as ArrayList<PostsItem>
                                            mView.populateData(itemList,position)
                                        } else
                                            handleFailure1(response)
                                    }
                                } else
                                    handleFailure1(response)
                            },
                            onError = {
                                handleException(it)

                            }
                    ).addTo(mView.mCompositeDisposable)
    }

    /**
     * Asks for the first page of at most ten video posts, with no post_id, for the related list;
     * unlike fetchVideoDetails, subscribing only shows progress and leaves content and the empty
     * view as they were.
     */
    @SuppressLint("CheckResult")
    fun fetchrelateddata(isFromSwipe: Boolean = false ) {

        if(!mView.mContext.isInternetAvailable()){
            mView.handleNoInternet()
            return
        }
        val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                .addFormDataPart("post_type", "video")
                .addFormDataPart("page", "1")
                .addFormDataPart("count", "10")


                .build()

        mApi.get_post(multipartBody)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    mView.showProgress(true)
                }

                .subscribeBy(
                        onNext = { response: Response<CommonPaginationResponse> ->
                            if (response.body() != null) {
                                response.body()?.let {
                                    if (it.status == "ok")
                                    {
                                        val itemList = response.getObjectList(PostsItem()) as ArrayList<PostsItem>
                                        // Progress is hidden here only on success; every other
                                        // path clears it through handleFailure1 or
                                        // handleException.
                                        mView.showProgress(false)
                                        mView.showContent(true)

                                        mView.showrelateddata(itemList)
                                    }
                                    else
                                    {
                                        // The body's status is logged here, and handleFailure1
                                        // then logs the HTTP code and message as well.
                                        log("ERROR : status : " + response.body()?.status)
                                        handleFailure1(response)
                                    }
                                }
                            } else
                                handleFailure1(response)
                        },
                        onError = {
                            if (mView.mContext != null) {
                                // The stack trace is printed before the shared handler resets the
                                // view.
                                it.printStackTrace()
                                handleException(it)
                            }
                        }
                ).addTo(mView.mCompositeDisposable)
    }

    /**
     * Sends device, user and post identifiers to noti_read_status. Nothing is shown while it runs,
     * and success only logs the body. A failure still goes through the shared handlers, so it
     * replaces the current screen with the empty view.
     */
    @SuppressLint("CheckResult")
     fun notification_Read_Status(
        postId: String,
        posttype:String
    ) {

        if(!mView.mContext.isInternetAvailable()){
            mView.handleNoInternet()
            return
        }


        val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                .addFormDataPart("device_id", mSessionHolder.DEVICE_ID.toString())
                .addFormDataPart("brand", mSessionHolder.BRAND.toString())
                .addFormDataPart("model", mSessionHolder.MODEL.toString())
                .addFormDataPart("visit_from", "android")
                .addFormDataPart("os_version", mSessionHolder.OS_VERSION.toString())
                .addFormDataPart("user_id", mSessionHolder.USER_ID.toString())
                .addFormDataPart("user_email", mSessionHolder.user_EmailID.toString())
                .addFormDataPart("post_id", postId)
                .addFormDataPart("post_type", posttype)
                .addFormDataPart("regi_id", AppApplication.refreshtoken.setrefreshtoken.toString())
                .build()

        mApi.noti_read_status(multipartBody)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {

                }

                .subscribeBy(
                        onNext = { response: Response<CommonPaginationResponse> ->

                            if (response.body() != null) {
                                response.body()?.let {
                                    if (it.status == "ok") {

                                        Log.e("it1", it.toString())

                                    } else
                                        handleFailure1(response)
                                }
                            } else
                                handleFailure1(response)

                        },
                        onError = {
                            handleException(it)
                        }
                ).addTo(mView.mCompositeDisposable)
    }


    // region private functions
    private fun handleFailure(response: Response<GlobalResponse>) {
        // Same reset as handleFailure1, but for responses typed as GlobalResponse.
        log("ERROR : status : " + response.code() + " \n message : " + response.message())
        with (mView) {
            showContent(false)
            showProgress(false)

            showEmptyView(true ,"Something unexpected happen")
        }
    }
    /**
     * A failed response resets the view: content and progress hidden, and the empty view shown
     * with a fixed message. The status code and message only go to the log.
     */
    fun handleFailure1(response: Response<CommonPaginationResponse>) {
        log("ERROR : status : " + response.code() + " \n message : " + response.message())
        with (mView) {
            showContent(false)
            showProgress(false)
          showEmptyView(true ,"Something unexpected happen")
        }
    }

    /**
     * Handles errors delivered to onError; only the throwable's message is logged before the view
     * gets the same empty state as a failed response.
     */
    fun handleException(e: Throwable) {
        log("ERROR : message : " + e.message)
        with (mView) {
            showContent(false)
            showProgress(false)
            showEmptyView(true ,"Something unexpected happen")
        }
    }
    // endregion

    private fun handlelikeFailure(response: Response<CommonPaginationResponse>) {
        // Unlike the shared handlers, these only hide progress, leaving content and the empty view
        // as they are.
        log("ERROR : status : " + response.code() + " \n message : " + response.message())
        with (mView) {
            showProgress(false)
        }
    }

    private fun handlelikeException(e: Throwable) {
        log("ERROR : message : " + e.message)
        with (mView) {
            showProgress(false)
        }
    }

    // region View
    interface View : BaseView {
        /**
         * Receives the parsed posts together with the position given to fetchVideoDetails, which
         * is -1 when none was passed.
         */
        fun populateData(itemList: ArrayList<PostsItem>,position:Int = -1)

        /**
         * Receives the related video posts from fetchrelateddata after content has been made
         * visible.
         */
        fun showrelateddata(itemList: java.util.ArrayList<PostsItem>)
    }
    //endregion
}
