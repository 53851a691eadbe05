/*
 * Sends an OTP to a mobile number, checks the OTP the user enters, and saves a name against a
 * mobile number, each as a multipart form call through the injected EndPoints API. injectView must
 * run before any request method, because each one reads the view's context for a connectivity
 * check and then reports back through that view on the Android main thread. Every subscription is
 * added to the view's CompositeDisposable, so the view controls when the requests are disposed.
 * Rejected statuses and stream errors both end in the same sequence: content and progress are
 * hidden and an empty view shows a generic message.
 */
package com.melnoto.userapp.activity

import android.util.Log
import com.melnoto.userapp.commons.extensions.isInternetAvailable
import com.melnoto.userapp.commons.extensions.log
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.shareddata.base.BaseView
import com.melnoto.userapp.shareddata.endPoints.EndPoints
import com.melnoto.userapp.shareddata.model.CommonPaginationResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import okhttp3.MultipartBody
import retrofit2.Response

class OtpVerifyPresenter @Inject constructor(private val mApi: EndPoints) {


    /**
     * Field-injected after construction; each request reads ACCESS_TOKEN from it at build time and
     * sends it as the nrauth form part.
     */
    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * lateinit, so calling any request method before injectView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentView: FragmentView

    fun injectView(fragmentView: FragmentView) {
        this.fragmentView = fragmentView
    }

    fun SendOTP(mobileno: String) {

        // When offline, no body is built and no progress is shown; the view alone handles the
        // case.
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("mobile_no", mobileno)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                .build()

            // observeOn moves the callbacks to the main thread, so they can touch the view
            // directly.
            mApi.sendotp(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragmentView.showProgress(true) }
                .subscribeBy(

                    onNext = { response ->
                        fragmentView.showProgress(false)
                        val responseData = response.body()

                        responseData?.let {
                            // The status must equal "ok" exactly, case included; any other value
                            // goes to handleFailure2. A null body, which Retrofit returns for
                            // non-2xx codes, skips both branches, so only the spinner is hidden.
                            if (it.status.equals("ok")) {
                                fragmentView.sendotp("OTP Send Successfully")
                            } else {
                                handleFailure2(response)
                            }
                        }
                    },
                    onError = {
                        if (fragmentView.mContext != null) {
                            // onNext never ran on this path, so handleException is what hides the
                            // progress shown in doOnSubscribe.
                            it.printStackTrace()
                            handleException(it)
                        }
                    }
                )
                .addTo(fragmentView.mCompositeDisposable)
        }
    }

    fun VerifyOTP(mobileno: String, enterotp: String) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {
            // Uses the same mobile_no key as SendOTP, with the entered code added as otp_no.
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("mobile_no", mobileno)
                .addFormDataPart("otp_no", enterotp)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                .build()

            mApi.verifyotp(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragmentView.showProgress(true) }
                .subscribeBy(

                    onNext = { response ->
                        fragmentView.showProgress(false)
                        val responseData = response.body()

                        responseData?.let {
                            if (it.status.equals("ok")) {
                                fragmentView.verifyotp("Verified Successfully!")
                            } else {
                                handleFailure2(response)
                            }
                        }
                    },
                    onError = {
                        if (fragmentView.mContext != null) {
                            it.printStackTrace()
                            handleException(it)
                        }
                    }
                )
                .addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * This form uses the key "mobile", not "mobile_no", and always sends email as an empty value.
     */
    fun SaveContactDetails(mobile: String, name: String) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("mobile", mobile)
                .addFormDataPart("name", name)
                .addFormDataPart("email", "")
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN.toString())
                .build()

            mApi.save_contactDetails(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragmentView.showProgress(true) }
                .subscribeBy(

                    onNext = { response ->
                        fragmentView.showProgress(false)
                        val responseData = response.body()

                        responseData?.let {
                            // Success is either of two exact status strings. For example, "Data
                            // Updated !!!" reaches savedata, while "ok" here counts as a failure.
                            if (it.status.equals("Data Added !!!") || it.status.equals("Data Updated !!!")) {
                                fragmentView.savedata("Save Data Successfully!")
                            } else {
                                handleFailure2(response)
                            }
                        }
                    },
                    onError = {
                        if (fragmentView.mContext != null) {
                            it.printStackTrace()
                            handleException(it)
                        }
                    }
                )
                .addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * Logs the HTTP code and message, then shows the generic empty view.
     */
    private fun handleFailure1(response: Response<CommonPaginationResponse>) {
        log("ERROR : status : " + response.code() + " \n message : " + response.message())
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }

    private fun handleFailure2(response: Response<CommonPaginationResponse>) {
        // Logs the HTTP code and message from the Response, not the body's status, so a 200 reply
        // with a rejected status logs code 200.
        log("ERROR : status : " + response.code() + " \n message : " + response.message())
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }

    /**
     * This method handle Exception
     */
    private fun handleException(throwable: Throwable) {
        // A throwable with no message logs the text "null", because toString on a null String?
        // returns "null".
        Log.e("ERRORmessage", throwable.message.toString())
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }

    /**
     * The screen contract, extending BaseView with one callback per successful call; each callback
     * receives a fixed confirmation text built by the presenter.
     */
    interface FragmentView : BaseView {
        fun showErrorSnack(msg: String)
        fun sendotp(sendotpmsg: String)
        fun verifyotp(verifymsg: String)
        fun savedata(verifymsg: String)

    }
}
