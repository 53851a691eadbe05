/*
 * Receives SMS Retriever broadcasts and forwards the result to the listener set through
 * initOTPListener. That call must happen before a broadcast arrives, or the non-null assertions
 * below throw.
 */
package com.melnoto.userapp.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsBroadcastReceiver : BroadcastReceiver() {
    var smsBroadcastReceiverListener: SmsBroadcastReceiverListener? = null

    fun initOTPListener(listener: SmsBroadcastReceiverListener) {
        this.smsBroadcastReceiverListener = listener
    }

    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == SmsRetriever.SMS_RETRIEVED_ACTION) {
            val extras = intent.extras
            // Missing extras throw here. A missing status, or a status code other than SUCCESS or
            // TIMEOUT, leaves the listener uncalled.
            val status = extras!![SmsRetriever.EXTRA_STATUS] as Status?
            val statusCode = status?.statusCode
            statusCode?.let {
                // On success the full message text is passed on, not an extracted code, so the
                // listener must find the code in it.
                if (it == CommonStatusCodes.SUCCESS) {
                    // Get SMS message contents
                    val otp = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String
                    smsBroadcastReceiverListener!!.onOTPReceived(otp)

                } else if (it == CommonStatusCodes.TIMEOUT) {
                    // Waiting for SMS timed out
                    smsBroadcastReceiverListener!!.onOTPTimeOut()
                }
            }

        }
    }

    interface SmsBroadcastReceiverListener {
        fun onOTPReceived(otp: String?)
        fun onOTPTimeOut()
    }
}
