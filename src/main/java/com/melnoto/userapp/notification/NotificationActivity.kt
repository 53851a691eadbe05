/*
 * Shows the notification screen by hosting a NotificationFragment inside flNotification. onCreate
 * wires the toolbar back and search icons as RxBinding click streams, injects the presenter,
 * builds the progress dialog and places the first fragment. The presenter reports back through the
 * FragmentView callbacks, and most of these are left empty here. showErrorSnack with "true" and
 * onActivityResult with request code 2 both swap in a fresh fragment, which reloads the list.
 * Leaving through onBackPressed emits "noti" on the application's notificationPublishSubject
 * before the activity finishes.
 */
package com.melnoto.userapp.notification

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.BaseActivity
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.isVisible
import com.melnoto.userapp.fragment.PostsItem
import com.jakewharton.rxbinding2.view.clicks

import java.util.ArrayList

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_notification.*

class NotificationActivity : BaseActivity(), NotificationPresenter.FragmentView {
    @Inject
    lateinit var mPresenter: NotificationPresenter
    private var isLoading = false
    lateinit var dialogshow: Dialog
    // Only a message equal to "true" has an effect: it replaces the current fragment with a new
    // NotificationFragment. Any other message is ignored, so no error is shown to the user.
    override fun showErrorSnack(msg: String) {
        if (msg.equals("true")) {
            val newsFeedFragment: Fragment =
                NotificationFragment.newInstance(0, this)
            supportFragmentManager.beginTransaction().replace(R.id.flNotification, newsFeedFragment)
                .commit()
        }
    }

    override val mContext: Context?
        get() = this

    override fun handleNoInternet() {
    }

    // dialogshow is a lateinit set in onCreate, so this must not run before onCreate has assigned
    // it.
    override fun showProgress(visibility: Boolean) {
        if (visibility) {
            dialogshow.show()
        } else {
            dialogshow.dismiss()

        }

    }

    override fun onInternetReconnected() {
    }

    override fun getlinkdata(linkdata: String) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        setSupportActionBar(toolbarnotification)

        if (toolbarnotification != null) {
            val backIconObservable =
                icnotiBack.clicks()
            backIconObservable.subscribe {
                onBackPressed()
            }


            tvnotiToolbarTitle.text = "Notification"

            updateUI()

            val searchIcObservable =
                ivnotiSearchIcon.clicks()
            // The search icon does not search: each click calls notification_readall on the
            // presenter.
            searchIcObservable.subscribe {

                mPresenter.notification_readall()


            }
        }
        (application as AppApplication).mComponent.inject(this)
        // This runs after mComponent.inject(this), which fills the lateinit mPresenter. The search
        // click handler subscribed above only reads mPresenter when clicked, so by then it is
        // already set.
        mPresenter.injectView(this)
        dialogshow = ProgressDialogshow.progressDialog(this)

        val newsFeedFragment: Fragment = NotificationFragment.newInstance(0, this)
        supportFragmentManager.beginTransaction().replace(R.id.flNotification, newsFeedFragment)
            .commit()
    }


    private fun updateUI() {
        icnotiBack.visibility = isVisible(true)
    }

    override fun setNotification(notificationData: NotificationData) {}
    override fun setNewsList(
        itemList: ArrayList<PostsItem>,
        resetFlag: Boolean,
        isFromSwipe: Boolean
    ) {
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
    }

    override fun showContent(visibility: Boolean) {
    }

    override fun resetPaginationFlag() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2 rebuilds the list; any other result just goes to the default
        // handling.
        if (requestCode == 2) {
            val newsFeedFragment: Fragment =
                NotificationFragment.newInstance(0, this)
            supportFragmentManager.beginTransaction().replace(R.id.flNotification, newsFeedFragment)
                .commit()

        }
    }

    // Publishes "noti" on the application-wide subject and then calls finish directly, without
    // calling super.onBackPressed.
    override fun onBackPressed() {
        (application as AppApplication).notificationPublishSubject.onNext("noti")
        finish()
    }


}
