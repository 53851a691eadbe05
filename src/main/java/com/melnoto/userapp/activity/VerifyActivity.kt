/*
 * Runs a screen that checks a four-digit one-time code. The user either types one digit into each
 * of four boxes or the code is filled in from an incoming SMS. Either way, the mobile number and
 * the joined code go to the injected presenter. The presenter answers through the FragmentView
 * callbacks: a passed check triggers a contact save, and a finished save updates the session and
 * opens MainActivity. An SMS receiver is registered when the screen is created and removed after
 * the first message arrives or when the activity is destroyed.
 */
package com.melnoto.userapp.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.Task
import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.BaseActivity
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.closeKeyboard
import com.melnoto.userapp.commons.extensions.snack
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.notification.ProgressDialogshow
import com.melnoto.userapp.service.SmsBroadcastReceiver
import com.jakewharton.rxbinding2.view.clicks

import java.util.regex.Pattern

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_verify.*

class VerifyActivity : BaseActivity(), OtpVerifyPresenter.FragmentView,
    SmsBroadcastReceiver.SmsBroadcastReceiverListener {


    // Non-null only while this receiver is registered on this context; onOTPReceived and onDestroy
    // both test it before unregistering.
    var smsReceiver: SmsBroadcastReceiver? = null
    private val REQ_USER_CONSENT = 200
    // Read from the launching intent in onCreate and sent with every verify and save call.
    var mobileno: String = ""
    var name: String = ""

    // Built in onCreate and toggled by showProgress, so no presenter callback may arrive before
    // onCreate assigns it.
    lateinit var dialog: Dialog


    @Inject
    lateinit var mPresenter: OtpVerifyPresenter

    @Inject
    lateinit var mSessionHolder: SessionHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android throws if a window feature is requested after setContentView has added content,
        // so this call must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_verify)
        (applicationContext as AppApplication).mComponent.inject(this)
        mPresenter.injectView(this)
        mSessionHolder.ACCESS_TOKEN = "YOUR_ACCESS_TOKEN"
        dialog = ProgressDialogshow.progressDialog(this)
        // The mobile number extra is required; if it is absent, the !! throws and the activity
        // fails in onCreate.
        mobileno = intent.getStringExtra("mobile_no")!!
        // If the name extra is missing, !! throws NullPointerException, and the catch sets name to
        // an empty string instead.
        name = try {
            intent.getStringExtra("name")!!
        } catch (e: NullPointerException) {
            ""
        }
        initData()


        // Each click hides the keyboard from all four boxes before validating and submitting.
        btnVerify.clicks().subscribe {

            closeKeyboard(this, etCharOne)
            closeKeyboard(this, etCharTwo)
            closeKeyboard(this, etCharThree)
            closeKeyboard(this, etCharFour)

            validateData()
        }

        startSmsUserConsent()
    }

    private fun validateData() {
        try {
            // All four boxes must hold text; if any is empty, a snackbar is shown and nothing is
            // sent.
            if (TextUtils.isEmpty(etCharOne.text.toString()) || TextUtils.isEmpty(etCharTwo.text.toString()) || TextUtils.isEmpty(
                    etCharThree.text.toString()
                ) || TextUtils.isEmpty(etCharFour.text.toString())
            ) {
                verifylayout.snack(resources.getString(R.string.validate_otp))
            } else {
                // The boxes are joined in order, so "4", "8", "2", "1" becomes "4821".
                val sOtp: String = etCharOne.text.toString() + etCharTwo.text.toString() +
                        etCharThree.text.toString() + etCharFour.text.toString()
                mPresenter.VerifyOTP(mobileno, sOtp)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //edittext textchange
    private fun initData() {
        try {
            etCharOne.addTextChangedListener(etCharOneWatcher)
            etCharTwo.addTextChangedListener(etCharTwoWatcher)
            etCharThree.addTextChangedListener(etCharThreeWatcher)
            etCharFour.addTextChangedListener(etCharFourWatcher)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Runs for typed input and also for setText from onOTPReceived, so an SMS fill walks focus
    // across the boxes too.
    private val etCharOneWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // Only a length of exactly one moves focus on; clearing a box to length 0 leaves focus
            // where it is.
            if (s.length == 1) {
                etCharOne.clearFocus()
                etCharTwo.requestFocus()
                etCharTwo.isCursorVisible = true
            }
        }
    }

    private val etCharTwoWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            if (s.length == 1) {
                etCharTwo.clearFocus()
                etCharThree.requestFocus()
                etCharThree.isCursorVisible = true
            }
        }
    }
    private val etCharThreeWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            if (s.length == 1) {
                etCharThree.clearFocus()
                etCharFour.requestFocus()
                etCharFour.isCursorVisible = true
            }
        }
    }
    private val etCharFourWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // The last box has no box after it, so focus moves to the verify button and the
            // keyboard is closed for every box.
            if (s.length == 1) {
                etCharFour.clearFocus()
                btnVerify.requestFocus()

                closeKeyboard(this@VerifyActivity, etCharOne)
                closeKeyboard(this@VerifyActivity, etCharTwo)
                closeKeyboard(this@VerifyActivity, etCharThree)
                closeKeyboard(this@VerifyActivity, etCharFour)
            }
        }
    }

    override fun showErrorSnack(msg: String) {
        verifylayout.snack(msg)
    }

    // Called when the code check passes; it asks the presenter to save the number and name, which
    // leads to savedata.
    override fun verifyotp(verifymsg: String) {
        Toast.makeText(this, verifymsg, Toast.LENGTH_SHORT).show()

        mPresenter.SaveContactDetails(mobileno, name)

    }

    override fun sendotp(sendotpmsg: String) {
    }

    // Last step of the flow: stores "verify" in the session, opens MainActivity with shareintent
    // "false", and finishes this screen so Back does not return to it.
    override fun savedata(verifymsg: String) {

        mSessionHolder.firstTimeInstallApp = "verify"

        val intent = Intent(this@VerifyActivity, MainActivity::class.java)
        intent.putExtra("shareintent", "false")
        startActivity(intent)
        finish()
    }

    override val mContext: Context?
        get() = this@VerifyActivity

    override fun showContent(visibility: Boolean) {
    }

    override fun showProgress(visibility: Boolean) {
        // Called by the presenter around its requests; the same dialog instance is shown and
        // dismissed each time.
        if (visibility)
            dialog.show()
        else
            dialog.dismiss()

    }

    override fun showEmptyView(visibility: Boolean, message: String) {
        verifylayout.snack(message)
    }

    override fun handleNoInternet() {
        showErrorSnack(getString(R.string.err_no_internet))
    }

    override fun onInternetReconnected() {
    }

    // Registers the receiver for SMS_RETRIEVED_ACTION before starting the retriever, so a message
    // that arrives right after the start is still caught. The toasts only report whether the
    // retriever task started.
    private fun startSmsUserConsent() {
        smsReceiver = SmsBroadcastReceiver()
        smsReceiver!!.initOTPListener(this)

        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        registerReceiver(smsReceiver, intentFilter)

        val task: Task<Void> = SmsRetriever.getClient(this).startSmsRetriever()
        task.addOnSuccessListener {
            Toast.makeText(
                applicationContext,
                "OTP Send Successfully",
                Toast.LENGTH_LONG
            ).show()
        }
        task.addOnFailureListener {
            Toast.makeText(
                applicationContext,
                "On OnFailure",
                Toast.LENGTH_LONG
            ).show()
        }
    }


    private fun getOtpFromMessage(message: String) {
        // This will match the first 4 digit number in the message
        val pattern = Pattern.compile("(|^)\\d{4}")
        val matcher = pattern.matcher(message)
        if (matcher.find()) {
            etCharOne.setText(matcher.group(0)[0].toString())
            etCharTwo.setText(matcher.group(0)[1].toString())
            etCharThree.setText(matcher.group(0)[2].toString())
            etCharFour.setText(matcher.group(0)[3].toString())
            mPresenter.VerifyOTP(mobileno, matcher.group(0))
        }
    }

    override fun onOTPReceived(otp: String?) {
        // Finds the first run of four digits; both alternatives in the group match empty, so a
        // match can start anywhere. For example, "Code 4821 valid" yields "4821", which is split
        // across the four boxes and sent for verification.
        val pattern = Pattern.compile("(|^)\\d{4}")
        val matcher = pattern.matcher(otp)
        if (matcher.find()) {
            etCharOne.setText(matcher.group(0)[0].toString())
            etCharTwo.setText(matcher.group(0)[1].toString())
            etCharThree.setText(matcher.group(0)[2].toString())
            etCharFour.setText(matcher.group(0)[3].toString())
            mPresenter.VerifyOTP(mobileno, matcher.group(0))
        }
        // Unregisters after the first message and sets the field to null, so onDestroy does not
        // unregister the same receiver again.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver)
            smsReceiver = null
        }
    }

    // Only tells the user about the timeout; the receiver stays registered until onDestroy.
    override fun onOTPTimeOut() {
        showToast("OTP Time out")
    }


    override fun onDestroy() {
        super.onDestroy()
        // The receiver was registered on this context, so it is unregistered here as well
        if (smsReceiver != null)
            unregisterReceiver(smsReceiver)
    }

    private fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
