/*
 * Fetches the live link for the signed-in session and reports the result to an attached
 * FragmentView. injectView must be called first, because Getlivelink and every handler read the
 * lateinit fragmentView. Getlivelink checks connectivity, posts the access token as a multipart
 * form field, and delivers results on the main thread. A body with status "ok" is converted to
 * LinkData, and its live_link is passed to getlinkdata; other statuses and thrown errors end in
 * the same empty-view state with a generic message.
 */
package com.melnoto.userapp.activity

import android.util.Log

import com.melnoto.userapp.commons.extensions.getLinkObject
import com.melnoto.userapp.commons.extensions.isInternetAvailable
import com.melnoto.userapp.commons.extensions.log
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.shareddata.base.BaseView
import com.melnoto.userapp.shareddata.endPoints.EndPoints
import com.melnoto.userapp.shareddata.model.AddLink
import com.melnoto.userapp.shareddata.model.CommonPaginationResponse
import com.melnoto.userapp.shareddata.model.LinkData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

import okhttp3.MultipartBody

import retrofit2.Response

class AddLiveTvPresenter @Inject constructor(private val mApi: EndPoints) {

    /**
     * This is field-injected, so it is available only after the injector has run, not during
     * construction.
     */
    @Inject
    lateinit var mSessionHolder: SessionHolder
    private lateinit var fragmentView: FragmentView

    fun injectView(fragmentView: FragmentView) {
        this.fragmentView = fragmentView
    }

    fun Getlivelink() {
        // Without a connection, the view handles it and no request is made.
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
            return
        }

        val formBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // The access token is sent as the form field nrauth in a multipart form body.
        val body = formBuilder.addFormDataPart("nrauth",mSessionHolder.ACCESS_TOKEN.toString()).build()
        // doOnSubscribe shows the spinner once subscribed, and onNext and the error path hide it.
        // The subscription joins the view's mCompositeDisposable so it can be disposed along with
        // the view.
        mApi.get_live_link(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragmentView.showProgress(true) }
                .subscribeBy(

                        onError = {
                            if(fragmentView.mContext != null) {
                                it.printStackTrace()
                                handleException(it)
                            }
                        },
                        onNext = {
                            fragmentView.showProgress(false)
                            val link = it.body()
                            if (link != null) {
                                // A null body falls through with only the spinner hidden, while
                                // any status other than "ok" goes to handleFailure2.
                                if(link.status == "ok"){

                                    // getLinkObject is given an empty LinkData and its result is
                                    // cast back, so it must return a LinkData or the cast throws.
                                    val data = it.getLinkObject(LinkData()) as LinkData
                                    fragmentView.getlinkdata(data.live_link)

                                }else{
                                    handleFailure2(it)
                                }
                            }

                        }
                ).addTo(fragmentView.mCompositeDisposable)

    }

    private fun handleFailure1(response: Response<CommonPaginationResponse>) {
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(false, "Something unexpected happen")
    }

    /**
     * Logs the HTTP code and message, then hides content and progress and shows the empty view
     * with a generic message; handleException ends in the same state.
     */
    internal fun handleFailure2(response: Response<AddLink>) {
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(false, "Something unexpected happen")
    }


    internal fun handleException(e: Throwable) {
        Log.e("ERRORmessage", e.message.toString())
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(false, "Something unexpected happen")
    }

    /**
     * Implemented by the screen that hosts the presenter; getlinkdata receives only the live_link
     * string, not the whole LinkData.
     */
    interface FragmentView : BaseView {
        fun getlinkdata(linkdata:String)
        fun showErrorSnack(msg: String)
    }
}
