/*
 * Drives sign-up under Robolectric: the number form, then the four-box code screen, then the main
 * screen, with results checked against the backend that AppTest exposes as api. enterNumber fills
 * the form and taps send. verifyScreen waits for the intent that sign-up starts and builds the
 * verification activity from it, so the extras arrive as sign-up sets them. typeCode fills one
 * character per box and taps verify. Assertions look at started intents, snackbar text, the
 * progress dialog and the stored session. The companion records exceptions from every thread, so
 * the SMS test can also fail on an error raised away from the test thread.
 */
package com.melnoto.userapp.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.melnoto.userapp.AppTest
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.MainScreen.useDeadApi
import com.melnoto.userapp.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SignUpTest : AppTest() {

    companion object {
        /** What killed a thread while this class ran, Play services' handler thread among them. */
        val died = mutableListOf<Throwable>()

        /**
         * Runs once before any test in the class. Because it replaces the JVM-wide default
         * handler, an uncaught exception on any thread without its own handler goes into died
         * instead of only being printed.
         */
        @BeforeClass
        @JvmStatic
        fun watchThreads() {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> died.add(e) }
        }
    }

    /**
     * Sets up the number screen, enters the mobile and a fixed name, then taps send. It returns
     * without waiting, so callers must idle for the network result themselves.
     */
    private fun enterNumber(mobile: String): EnterotpActivity {
        val screen = Robolectric.buildActivity(EnterotpActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etMobileNo).setText(mobile)
        screen.findViewById<EditText>(R.id.etName).setText("Asha")
        screen.findViewById<Button>(R.id.btnSendOtp).performClick()
        return screen
    }

    /** Signs up with the number, then opens the verification screen the way sign-up does. */
    private fun verifyScreen(mobile: String): VerifyActivity {
        val signUp = enterNumber(mobile)
        // Polls until sign-up has queued an activity start. Peeking leaves it queued, so
        // nextStartedActivity on the next line can still take it.
        idleUntil { shadowOf(signUp).peekNextStartedActivity() != null }
        val intent = shadowOf(signUp).nextStartedActivity
        return Robolectric.buildActivity(VerifyActivity::class.java, intent).setup().get()
    }

    /**
     * Puts the first four characters of code into the boxes in order; a code shorter than four
     * throws from substring.
     */
    private fun typeCode(screen: VerifyActivity, code: String) {
        listOf(R.id.etCharOne, R.id.etCharTwo, R.id.etCharThree, R.id.etCharFour).forEachIndexed { i, id ->
            screen.findViewById<EditText>(id).setText(code.substring(i, i + 1))
        }
        screen.findViewById<Button>(R.id.btnVerify).performClick()
    }

    @Test
    fun sendingTheNumberAsksForAnOtpAndOpensVerification() {
        val screen = enterNumber("9876543210")
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(VerifyActivity::class.java.name, next.component!!.className)
        assertEquals("9876543210", next.getStringExtra("mobile_no"))
        assertEquals("Asha", next.getStringExtra("name"))
        // The backend keeps the code it issued for each number, and that code has four characters,
        // one for each box.
        assertEquals(4, api.otpFor("9876543210")!!.length)
    }

    @Test
    fun anEmptyOrMalformedNumberSendsNothing() {
        // Each bad input must show its own snackbar and start nothing; the snackbar is let end
        // before the next case runs.
        for ((mobile, message) in listOf("" to "Please enter your mobile number",
                "12ab" to "Please enter a valid 10 digit mobile number")) {
            val screen = enterNumber(mobile)
            assertEquals(message, snackText(screen, message))
            assertNull(shadowOf(screen).nextStartedActivity)
            letSnackBarsEnd()
        }
        // The backend must hold no code for the malformed number, which shows the request never
        // reached it.
        assertNull(api.otpFor("12ab"))
    }

    @Test
    fun theRightCodeSavesTheContactAndOpensTheMainScreen() {
        val screen = verifyScreen("9000000001")
        typeCode(screen, api.otpFor("9000000001")!!)
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals("Asha", api.contact("9000000001")!!.name)
        // "verify" in firstTimeInstallApp is the value the splash test uses to mark a verified
        // user.
        assertEquals("verify", session().firstTimeInstallApp)
    }

    @Test
    fun aWrongOrMissingCodeKeepsTheUserOnVerification() {
        val screen = verifyScreen("9000000002")
        // Tapping verify with no code typed shows the validate_otp string and starts nothing.
        screen.findViewById<Button>(R.id.btnVerify).performClick()
        assertEquals(screen.getString(R.string.validate_otp), snackText(screen, screen.getString(R.string.validate_otp)))

        // Always differs from the issued code: if the issued code is 1111 this picks 2222,
        // otherwise 1111.
        val wrong = if (api.otpFor("9000000002") == "1111") "2222" else "1111"
        typeCode(screen, wrong)
        // The dialog closing means the verify call has come back, so the missing activity start
        // below is a real outcome and not a race.
        idleUntil { !screen.dialog.isShowing }
        assertNull(shadowOf(screen).nextStartedActivity)
        assertNull(api.contact("9000000002"))
        // An empty flag means no verified sign-up was stored.
        assertEquals("", session().firstTimeInstallApp)
    }

    @Test
    fun aFailedSendOrVerifyHidesProgressAndSaysSo() {
        // From here both the send call and the verify call are expected to fail; each screen must
        // show the error and dismiss its dialog.
        useDeadApi()
        val signUp = enterNumber("9000000004")
        assertEquals("Something unexpected happen", snackText(signUp, "Something unexpected happen"))
        assertFalse(signUp.dialog.isShowing)
        // Built directly with only the number extra, because the failed send starts no activity to
        // take an intent from.
        val verify = Robolectric.buildActivity(VerifyActivity::class.java,
            Intent(signUp, VerifyActivity::class.java).putExtra("mobile_no", "9000000004")).setup().get()
        typeCode(verify, "1234")
        assertEquals("Something unexpected happen", snackText(verify, "Something unexpected happen"))
        assertFalse(verify.dialog.isShowing)
    }

    @Test
    fun anSmsWithTheCodeFillsTheFieldsAndVerifies() {
        val screen = verifyScreen("9000000003")
        val code = api.otpFor("9000000003")!!
        val extras = Bundle()
        // Builds the broadcast that SmsRetriever delivers: a SUCCESS status plus the message text
        // that contains the code.
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is $code for the app")
        screen.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(extras))
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        // The fourth box holds the code's last character; for a code of 4821, substring(3) gives
        // "1".
        assertEquals(code.substring(3), screen.findViewById<EditText>(R.id.etCharFour).text.toString())
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Clears the JVM-wide handler before asserting, so later test classes do not add to the
        // list. An empty list means no thread died while the broadcast was handled.
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertEquals(listOf<Throwable>(), died)
    }
}
