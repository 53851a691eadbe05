package com.melnoto.userapp.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.BaseActivity
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.closeKeyboard
import com.melnoto.userapp.commons.extensions.snack
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.notification.ProgressDialogshow
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_enterotp.*

/**
 * Sign-up: takes the mobile number and name, asks the server to send an OTP, and hands both to
 * VerifyActivity once it is sent.
 */
class EnterotpActivity : BaseActivity(), OtpVerifyPresenter.FragmentView {

    var mobileno: String = ""
    var name: String = ""

    lateinit var dialog: Dialog

    @Inject
    lateinit var mPresenter: OtpVerifyPresenter

    @Inject
    lateinit var mSessionHolder: SessionHolder

    override val mContext: Context?
        get() = this@EnterotpActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, or Android throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_enterotp)
        (applicationContext as AppApplication).mComponent.inject(this)
        // Injection on the line above must come first; mPresenter and mSessionHolder are lateinit.
        mPresenter.injectView(this)
        mSessionHolder.ACCESS_TOKEN = "YOUR_ACCESS_TOKEN"
        dialog = ProgressDialogshow.progressDialog(this)

        btnSendOtp.clicks().subscribe {
            closeKeyboard(this, etMobileNo)
            closeKeyboard(this, etName)

            validateData()
        }.addTo(mCompositeDisposable)
    }

    /**
     * A number must be exactly 10 digits; anything else shows a snack and sends nothing.
     */
    private fun validateData() {
        mobileno = etMobileNo.text.toString().trim()
        name = etName.text.toString().trim()
        if (TextUtils.isEmpty(mobileno)) {
            enterotplayout.snack("Please enter your mobile number")
        } else if (!mobileno.matches(Regex("[0-9]{10}"))) {
            enterotplayout.snack("Please enter a valid 10 digit mobile number")
        } else {
            mPresenter.SendOTP(mobileno)
        }
    }

    // The OTP is on its way: the code is entered on VerifyActivity, which gets the number and
    // name. This screen is finished so that back from the main screen later does not return here.
    override fun sendotp(sendotpmsg: String) {
        Toast.makeText(this, sendotpmsg, Toast.LENGTH_SHORT).show()

        val intent = Intent(this@EnterotpActivity, VerifyActivity::class.java)
        intent.putExtra("mobile_no", mobileno)
        intent.putExtra("name", name)
        startActivity(intent)
        finish()
    }

    override fun verifyotp(verifymsg: String) {
    }

    override fun savedata(verifymsg: String) {
    }

    override fun showErrorSnack(msg: String) {
        enterotplayout.snack(msg)
    }

    override fun showContent(visibility: Boolean) {
    }

    override fun showProgress(visibility: Boolean) {
        // The presenter toggles this one dialog for both showing and hiding progress.
        if (visibility)
            dialog.show()
        else
            dialog.dismiss()
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
        enterotplayout.snack(message)
    }

    override fun handleNoInternet() {
        showErrorSnack(getString(R.string.err_no_internet))
    }

    override fun onInternetReconnected() {
    }
}
