/*
 * A full-screen launch screen offers three animated GIF buttons and asks the presenter for a live
 * TV link as soon as it is created. The presenter reports back through the FragmentView callbacks:
 * getlinkdata stores the link both in tvlink and in the session. The other callbacks show or hide
 * a shared progress dialog, or show errors as a snackbar. Two buttons open MainActivity with a
 * "shareintent" extra of "false" or "true". The third button passes the stored link to
 * YoutubeLiveVideoActivity.
 */
package com.melnoto.userapp.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.BaseActivity
import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.snack
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.notification.ProgressDialogshow
import com.jakewharton.rxbinding2.view.clicks

import javax.inject.Inject

import pl.droidsonroids.gif.GifImageView

class FirstLoadActivity : BaseActivity() , AddLiveTvPresenter.FragmentView {
    @Inject
    lateinit var mPresenter: AddLiveTvPresenter

    @Inject
    lateinit var mSessionHolder: SessionHolder
    lateinit var dialog: Dialog
    private var tvlink:String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_about)
        // The dialog is created before the presenter runs, because showProgress reads this
        // lateinit field and would throw if it were not yet set.
        dialog = ProgressDialogshow.progressDialog(this@FirstLoadActivity)
        (applicationContext as  AppApplication).mComponent.inject(this)
        // mPresenter exists only after the inject call above, and the view is attached before
        // Getlivelink is issued.
        mPresenter.injectView(this)
        mSessionHolder.ACCESS_TOKEN = "ACCESS_TOKEN_PLACEHOLDER"
        mPresenter.Getlivelink()
        val newsnews=findViewById<GifImageView>(R.id.newsnews)
        newsnews.clicks().subscribe {
            var i = Intent(this@FirstLoadActivity, MainActivity::class.java)
            i.putExtra("shareintent","false")
            startActivity(i)
        }
        val newsdlive=findViewById<GifImageView>(R.id.newsdlive)
        newsdlive.clicks().subscribe {
            var i = Intent(this@FirstLoadActivity, MainActivity::class.java)
            i.putExtra("shareintent","true")
            startActivity(i)
        }
      val newlivetv=findViewById<GifImageView>(R.id.newlivetv)
        newlivetv.clicks().subscribe {
            var i = Intent(this@FirstLoadActivity, YoutubeLiveVideoActivity::class.java)
                 // This reads tvlink when the button is clicked, so before getlinkdata has run it
                 // still holds its initial value.
                 i.putExtra("videourl",tvlink)
                startActivity(i)
        }


    }

    override fun showErrorSnack(msg: String) {
        val parentLayout: LinearLayout = findViewById(R.id.loginlayout)
        parentLayout.snack(msg)
    }


    /**
     * Result callback from the presenter; keeping the link in mSessionHolder as well makes it
     * available outside this activity.
     */
    override fun getlinkdata(linkdata: String) {
        tvlink=linkdata
        mSessionHolder.liveTvlink = linkdata
    }


    override val mContext: Context?
        get() = this

    override fun onInternetReconnected() {

    }

    /**
     * One dialog instance is reused, so true shows it and false dismisses it.
     */
    override fun showProgress(visibility: Boolean) {
        if (visibility) {
            dialog.show()
        } else {
            dialog.dismiss()
        }
    }

    override fun showContent(visibility: Boolean) {
    }

    /**
     * An empty result is shown as a snackbar on the same layout that showErrorSnack uses.
     */
    override fun showEmptyView(visibility: Boolean, message: String) {
        val parentLayout: LinearLayout = findViewById(R.id.loginlayout)
        parentLayout.snack(message)

    }

    override fun handleNoInternet() {
        val msg = getString(R.string.err_no_internet)
        showErrorSnack(msg)

    }

}
