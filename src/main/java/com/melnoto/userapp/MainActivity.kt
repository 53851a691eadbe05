/*
 * Hosts the main screen: a bottom bar of three tabs (home, video, news) that swap a fragment into
 * R.id.container, a navigation drawer with contact, notification-settings, share and
 * cache-clearing rows, and toolbar icons for search, date filtering and notifications. The
 * selected tab is kept in AppApplication.prefs.sethomevalue as "home", "video" or "news". Every
 * tab click, the filter dialog's OK button and the back button read that value and then rewrite
 * it, so it has to stay in step with the fragment on screen. onCreate injects mPresenter and
 * mSessionHolder and binds this activity as the presenter's view. After that, the presenter's
 * callbacks copy the notification flags and the live link into mSessionHolder, and the settings
 * dialog sends changes back through notification_setting. A ForceUpdateChecker started at the end
 * of onCreate may call onUpdateNeeded.
 */
package com.melnoto.userapp

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView
import com.melnoto.userapp.activity.ContactActivity
import com.melnoto.userapp.commons.helper.ForceUpdateChecker
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.fragment.HomeNewFragment
import com.melnoto.userapp.fragment.NewFrament
import com.melnoto.userapp.fragment.PostsItem
import com.melnoto.userapp.fragment.VideoFragment
import com.melnoto.userapp.notification.NotificationActivity
import com.melnoto.userapp.notification.NotificationData
import com.melnoto.userapp.notification.NotificationPresenter
import com.melnoto.userapp.notification.ProgressDialogshow
import com.melnoto.userapp.search.SearchActivity
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.rxkotlin.addTo

import java.io.File
import java.util.ArrayList
import java.util.Calendar

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.notification_dialog.*
import kotlinx.android.synthetic.main.recordfilterdilog.*
import kotlinx.android.synthetic.main.samacharapodialog.*

import org.jetbrains.anko.startActivity

/**
 * Serves as the drawer's item listener, the notification presenter's view and the update checker's
 * listener, so each of those collaborators calls back into this one activity.
 */
class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    NotificationPresenter.FragmentView, ForceUpdateChecker.OnUpdateNeededListener {

    /**
     * Builds a dialog the user cannot close with back or an outside tap. Update hands updateUrl to
     * redirectStore, and No, thanks finishes this activity. Calling setCancelable(false) after
     * show() still applies to the dialog that is already showing.
     */
    override fun onUpdateNeeded(updateUrl: String) {
        val dialog = AlertDialog.Builder(this)
            .setTitle("New version available")
            .setMessage("Please, update app to new version to continue reposting.")
            .setPositiveButton("Update") { _, _ ->
                redirectStore(updateUrl)
            }
            .setNegativeButton("No, thanks") { _, _ ->
                finish()
            }.create()
        dialog.show()
        dialog.setCancelable(false)
    }

    /**
     * Passes the URL to whichever app handles ACTION_VIEW for it. FLAG_ACTIVITY_NEW_TASK starts
     * that app in its own task rather than on top of this one.
     */
    private fun redirectStore(updateUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Each field holds the dialog of its kind most recently built by this activity.
     */
    var notificationdialog: Dialog? = null
    var samachardialog: Dialog? = null
    var filerdialog: Dialog? = null

    /**
     * Filled by mComponent.inject(this) in onCreate. Because it is lateinit, any read before that
     * call throws.
     */
    @Inject
    lateinit var mPresenter: NotificationPresenter

    /**
     * Holds the three notification flags and the live link. The presenter callbacks write them,
     * and notificationdialog reads them to seed its switches.
     */
    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * The single progress dialog that showProgress toggles. onCreate assigns it right after
     * binding the presenter.
     */
    lateinit var dialogshow: Dialog
    /**
     * Created and started at the end of onCreate, with this activity as both its context and its
     * listener.
     */
    lateinit var ForceUpdate: ForceUpdateChecker

    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var drawer: DrawerLayout
    private var isLoading = false
    /**
     * Set by the first back press on the home tab and cleared 2000 ms later. A second press while
     * it is true lets the activity exit.
     */
    private var doubleBackToExitPressedOnce: Boolean = false
    var checkvalue = ""
    var vikramsavant = "2075"

    /**
     * Copy of the launch intent's "shareintent" extra. onCreate reads it once to pick the first
     * tab.
     */
    var shareintent = ""

    /**
     * Stores the live link reported by the presenter in the session holder. This activity never
     * reads liveTvlink back itself.
     */
    override fun getlinkdata(linkdata: String) {
        mSessionHolder.liveTvlink = linkdata
    }

    /**
     * This and the other presenter callbacks with empty bodies below have no effect on this screen
     * when the presenter calls them.
     */
    override fun setNewsList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {

    }

    /**
     * Converts each server flag to a boolean where only the exact string "0" means off; "1" or any
     * other text means on. The next dialog built by notificationdialog starts its switches from
     * these values.
     */
    override fun setNotification(notificationData: NotificationData) {

        mSessionHolder.allNotification = !notificationData.main_noti_status.equals("0")
        mSessionHolder.videoNotification = !notificationData.video_noti.equals("0")
        mSessionHolder.textNotification = !notificationData.txt_noti.equals("0")
    }

    override fun resetPaginationFlag() {

    }

    override fun showContent(visibility: Boolean) {
    }

    /**
     * Gives the presenter this activity as its context.
     */
    override val mContext: Context?
        get() = this

    override fun showEmptyView(visibility: Boolean, message: String) {
    }

    override fun showErrorSnack(msg: String) {
    }

    /**
     * Shows the one dialogshow instance for true and dismisses it for false. It depends on
     * onCreate having already built that dialog.
     */
    override fun showProgress(visibility: Boolean) {
        if (visibility) {
            dialogshow.show()
        } else {
            dialogshow.dismiss()
        }
    }

    override fun handleNoInternet() {
    }

    override fun onInternetReconnected() {
    }

    /**
     * Drawer menu items only close the drawer. Returning true marks the tapped item as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawer.closeDrawer(Gravity.START)
        return true
    }


    /**
     * Sets up the screen in this order: layout and toolbar, toolbar icon streams, the drawer
     * toggle, the first tab, injection and presenter binding, the progress dialog, tab and
     * drawer-row streams, cache handling, the update check and the notification subscription.
     * Injection must come before mPresenter.injectView and before any dialog or callback that
     * touches mPresenter or mSessionHolder.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupToolbar("", false, false, false, false, false, true, false, false, false, false, false)
        // Each tap opens SearchActivity. The subscription is added to mCompositeDisposable.
        ivSearchIcon!!.clicks()
            .subscribe { startActivity<SearchActivity>() }.addTo(mCompositeDisposable)
        ivcalanderIcon!!.clicks()
            .subscribe {
                // Each tap builds a new dialog; the field keeps only the latest one.
                filerdialog = CalanderAapodialog(this)
                filerdialog!!.show()
            }
        ivNotification!!.clicks()
            .subscribe { startActivity<NotificationActivity>() }.addTo(mCompositeDisposable)
        setSupportActionBar(findViewById(R.id.toolbar))
        drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        // Ties the drawer to the toolbar's navigation button. The two string resources are the
        // descriptions the toggle uses for the open and close actions.
        toggle = ActionBarDrawerToggle(
            this,
            drawer,
            toolbar,
            R.string.drawer_open,
            R.string.drawer_close
        )
        // As a drawer listener, the toggle follows slide, open and close events and updates its
        // icon to match.
        drawer.addDrawerListener(toggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // getStringExtra yields null when the extra is missing, which is taken as "null". So
        // any launch without the extra set to "true" opens the home tab.
        shareintent = intent.getStringExtra("shareintent") ?: "null"

        // A launch with shareintent equal to "true" starts on the video tab. The icons, label
        // colours and sethomevalue are all set for video, so the later tab handlers treat video as
        // already selected.
        if (shareintent.equals("true")) {

            imgnews.setImageResource(R.drawable.home_grey)
            imgdlive.setImageResource(R.drawable.video_red)
            imgnewdlive.setImageResource(R.drawable.news_grey)
            tvnews.setTextColor(resources.getColor(R.color.colorGrayText))
            tvvideo.setTextColor(resources.getColor(R.color.selectedcolor))
            tvnewvideo.setTextColor(resources.getColor(R.color.colorGrayText))
            setupToolbar("", false, false, false, false, false, true, false, false, false, false, false)
            // Passes empty start and end strings and "false". The filter dialog's OK button passes
            // the picked dates and "true" instead.
            val taHomeFragment = VideoFragment.newInstance(0, "", "", "video", "false", this)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, taHomeFragment)
                .commit()
            AppApplication.prefs.sethomevalue = "video"
        } else {

            imgnews.setImageResource(R.drawable.home_red)
            imgdlive.setImageResource(R.drawable.video_grey)
            imgnewdlive.setImageResource(R.drawable.news_grey)
            tvnews.setTextColor(resources.getColor(R.color.selectedcolor))
            tvvideo.setTextColor(resources.getColor(R.color.colorGrayText))
            tvnewvideo.setTextColor(resources.getColor(R.color.colorGrayText))
            setupToolbar("", false, false, false, false, false, true, false, false, false, false, false)
            val taHomeFragment = HomeNewFragment.newInstance(0, "", "", "post", "false", this)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, taHomeFragment)
                .commit()
            AppApplication.prefs.sethomevalue = "home"
        }





        (application as AppApplication).mComponent.inject(this)
        // mPresenter exists only after the inject call above. Binding this activity as the view
        // before Getlivelink lets the presenter's callbacks reach it.
        mPresenter.injectView(this)
        mPresenter.Getlivelink()
        // showProgress uses this dialog, so it needs this line to have run first.
        dialogshow = ProgressDialogshow.progressDialog(this)

        // Each tab handler does nothing when its tab is already selected, so a repeated tap does
        // not rebuild the fragment. Otherwise it highlights its own icon and label, greys out the
        // other two, replaces the container's fragment and records the new tab in sethomevalue.
        llvideo!!.clicks()
            .subscribe {
                if (AppApplication.prefs.sethomevalue != "video") {
                    imgnews.setImageResource(R.drawable.home_grey)
                    imgdlive.setImageResource(R.drawable.video_red)
                    imgnewdlive.setImageResource(R.drawable.news_grey)
                    tvnews.setTextColor(resources.getColor(R.color.colorGrayText))
                    tvvideo.setTextColor(resources.getColor(R.color.selectedcolor))
                    tvnewvideo.setTextColor(resources.getColor(R.color.colorGrayText))
                    setupToolbar("", false, false, false, false, false, true, false, false, false, false, false)
                    val taHomeFragment = VideoFragment.newInstance(0, "", "", "video", "false", this)
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, taHomeFragment)
                        .commit()
                    AppApplication.prefs.sethomevalue = "video"
                }
            }

        llhome!!.clicks()
            .subscribe {

                if (AppApplication.prefs.sethomevalue != "home") {
                    imgnews.setImageResource(R.drawable.home_red)
                    imgdlive.setImageResource(R.drawable.video_grey)
                    imgnewdlive.setImageResource(R.drawable.news_grey)
                    tvnews.setTextColor(resources.getColor(R.color.selectedcolor))
                    tvvideo.setTextColor(resources.getColor(R.color.colorGrayText))
                    tvnewvideo.setTextColor(resources.getColor(R.color.colorGrayText))
                    setupToolbar("", false, false, false, false, false, true, false, false, false, false, false)
                    val taHomeFragment = HomeNewFragment.newInstance(0, "", "", "post", "false", this)
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, taHomeFragment)
                        .commit()
                    AppApplication.prefs.sethomevalue = "home"
                }
            }
        llnewsvideo!!.clicks()
            .subscribe {

                // The news tab uses NewFrament with the same "post" type as home. Here, only the
                // fragment class tells the two tabs apart.
                if (AppApplication.prefs.sethomevalue != "news") {
                    imgnews.setImageResource(R.drawable.home_grey)
                    imgdlive.setImageResource(R.drawable.video_grey)
                    imgnewdlive.setImageResource(R.drawable.news_red)
                    tvnews.setTextColor(resources.getColor(R.color.colorGrayText))
                    tvvideo.setTextColor(resources.getColor(R.color.colorGrayText))
                    tvnewvideo.setTextColor(resources.getColor(R.color.selectedcolor))
                    setupToolbar("", false, false, false, false, false, true, false, false, false, false, false)
                    val taHomeFragment = NewFrament.newInstance(0, "", "", "post", "false", this)
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, taHomeFragment)
                        .commit()
                    AppApplication.prefs.sethomevalue = "news"
                }
            }
        // Drawer rows close the drawer first and then act.
        contactuslayout.clicks()
            .subscribe {
                drawer.closeDrawer(Gravity.START)
                startActivity<ContactActivity>()
            }
        // Builds a new settings dialog on every tap, so its switches show mSessionHolder's values
        // at that moment.
        notificationlayout.clicks()
            .subscribe {
                drawer.closeDrawer(Gravity.START)
                notificationdialog = notificationdialog(this)
                notificationdialog!!.show()
            }

        // Builds a new share dialog on each tap and keeps it in samachardialog.
        imgsamacharaapo.clicks()
            .subscribe {
                drawer.closeDrawer(Gravity.START)
                samachardialog = samacharaapodialog(this)
                samachardialog!!.show()
            }

        handleCacheSetting()

        // Captured once. Each tap below deletes the contents of this directory and then the
        // directory itself. The toast appears whenever no exception is thrown, even if deleteDir
        // returns false, because its result is ignored.
        val dir = cacheDir
        cachelayout.clicks()
            .subscribe {
                drawer.closeDrawer(Gravity.START)
                try {
                    deleteDir(dir)
                    val toast = Toast.makeText(this, "Clear Cache", Toast.LENGTH_SHORT)
                    toast.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        // The checker gets this activity as both context and update listener. check() is called
        // only after with and onUpdateNeeded have set them.
        ForceUpdate = ForceUpdateChecker(this, this)

        ForceUpdate
            .with(this)
            .onUpdateNeeded(this)
            .check();

        setupNotificationCallback()
    }

    /**
     * Subscribes to cachelayout clicks and runs deleteDir on the cache directory for each click.
     * Errors while setting up the subscription and errors during each deletion are both printed
     * and swallowed.
     */
    private fun handleCacheSetting() {
        try {
            val dir = this@MainActivity.cacheDir
            cachelayout.clicks()
                .subscribe {
                    try {
                        deleteDir(dir)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    // Deletes a file, or a directory with everything inside it
    fun deleteDir(dir: File?): Boolean {
        // Recurses post-order, so every child is removed before its parent; File.delete fails on a
        // directory that is not empty. The first child that fails to delete stops the walk with
        // false and leaves the rest in place. Example: for cache/a/x.tmp it deletes x.tmp, then a,
        // then cache. A null path, or a path that is neither a directory nor a file, returns
        // false.
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            return dir.delete()
        } else if (dir != null && dir.isFile) {
            return dir.delete()
        } else {
            return false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (AppApplication.prefs.sethomevalue != "home") {
                if (AppApplication.prefs.sethomevalue == "video") {

                }
            }
        }
    }

    /**
     * The toggle's icon has to match the drawer's restored open or closed state, so it is synced
     * only after creation has finished.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Sync the toggle state after onRestoreInstanceState has occurred.
        toggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwards configuration changes so the toggle can update its drawer indicator.
        toggle.onConfigurationChanged(newConfig)
    }

    /**
     * Lets the toggle take the navigation button to open or close the drawer. Other items fall
     * through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (toggle.onOptionsItemSelected(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds a full-screen notification settings dialog but does not show it; the caller stores
     * and shows it. Its three switches start from the flags in mSessionHolder.
     */
    fun notificationdialog(context: Context): Dialog {
        val inflater = LayoutInflater.from(context)
        var params: WindowManager.LayoutParams? = null
        val view = inflater.inflate(R.layout.notification_dialog, null)
        val dialog = Dialog(context)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        // The transparent window background lets the inflated layout draw its own shape. The
        // existing window attributes are reused, and only their gravity is changed to centre.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val window = dialog.window
        if (window != null) {
            params = window.attributes
        }
        if (params != null) {
            params.gravity = Gravity.CENTER
        }
        if (window != null) {
            window.attributes = params
        }
        // MATCH_PARENT for both width and height replaces the default dialog size, so the layout
        // covers the whole window.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val notification = dialog.findViewById<SwitchCompat>(R.id.allnotification)
        notification.setChecked(mSessionHolder.allNotification)

        val textNotification = dialog.findViewById<SwitchCompat>(R.id.textnotification)
        textNotification.setChecked(mSessionHolder.textNotification)

        val videoNotification = dialog.findViewById<SwitchCompat>(R.id.videonotification)
        videoNotification.setChecked(mSessionHolder.videoNotification)

        // While the master switch is off, the text and video switches stay disabled. This matches
        // what the master switch's listener does when it changes.
        if (!notification.isChecked) {
            textNotification.isEnabled = (false);
            videoNotification.isEnabled = (false);
        }

        // The master switch sends all three flags together, then forces both child switches to
        // match and enables or disables them. The children react only to click listeners, which
        // setChecked does not fire, so this sends no extra requests.
        notification.setOnCheckedChangeListener { btn, isChecked ->
            if (isChecked) {
                mPresenter.notification_setting("1", "1", "1")
                textNotification.setChecked(true)
                videoNotification.setChecked(true)
                textNotification.isEnabled = (true);
                videoNotification.isEnabled = (true);
            } else {
                mPresenter.notification_setting("0", "0", "0")
                textNotification.setChecked(false)
                videoNotification.setChecked(false)
                textNotification.isEnabled = (false);
                videoNotification.isEnabled = (false);
            }
        }

        // A user tap on the text switch sends master "1", its own new state, and the video flag
        // taken from mSessionHolder rather than from the video switch. Example: turning text off
        // while the session says video is on sends "1", "0", "1".
        textNotification.setOnClickListener {
            val videonotification = if (mSessionHolder.videoNotification) "1" else "0";
            if (textNotification.isChecked) mPresenter.notification_setting(
                "1",
                "1",
                videonotification
            ) else mPresenter.notification_setting("1", "0", videonotification)
        }

        // Mirrors the text handler with the roles swapped. Example: turning video on while the
        // session's text flag is false sends "1", "0", "1".
        videoNotification.setOnClickListener {
            val textnotification = if (mSessionHolder.textNotification) "1" else "0";
            if (videoNotification.isChecked) mPresenter.notification_setting(
                "1",
                textnotification,
                "1"
            ) else mPresenter.notification_setting("1", textnotification, "0")
        }


        // setCancelable(false) stops the system from closing the dialog on back, so this listener
        // handles back itself. It consumes only the back key and returns false for every other key
        // so they pass through.
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // To dismiss the dialog when the back-button is pressed.
                dialog.dismiss()
                return@setOnKeyListener true
            }
            // Otherwise, do nothing else
            else
                return@setOnKeyListener false
        }

        // The close icon is the only other way to dismiss this dialog.
        dialog.ivcloseIcon.clicks()
            .subscribe {
                dialog.dismiss()
            }


        return dialog
    }

    /**
     * Builds a full-screen dialog with email, imgwhatsapp and close buttons, using the same window
     * setup as notificationdialog. Each action button dismisses the dialog before starting its
     * intent.
     */
    fun samacharaapodialog(context: Context): Dialog {
        val inflater = LayoutInflater.from(context)
        var params: WindowManager.LayoutParams? = null
        val view = inflater.inflate(R.layout.samacharapodialog, null)
        val dialog = Dialog(context)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (window != null) {
            params = window.attributes
        }
        if (params != null) {
            params.gravity = Gravity.CENTER
        }
        if (window != null) {
            window.attributes = params
        }
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // To dismiss the dialog when the back-button is pressed.
                dialog.dismiss()
                return@setOnKeyListener true
            }
            // Otherwise, do nothing else
            else
                return@setOnKeyListener false
        }

        dialog.imgemailsend.clicks()
            .subscribe {
                dialog.dismiss()
                // ACTION_SENDTO with a mailto URI opens a compose screen already addressed to the
                // fixed recipient.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:newsdesk@example.com") // only email apps should handle this
                startActivity(intent)

            }

        dialog.imgwhatsapp.clicks()
            .subscribe {
                dialog.dismiss()
                // Opens the fixed link in whichever app handles ACTION_VIEW for that URI.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("http://share.example/whatsapp")
                startActivity(intent)
            }

        dialog.ivclose.clicks()
            .subscribe {
                dialog.dismiss()
            }




        return dialog
    }

    /**
     * Builds the date filter dialog: two date fields, each opened from its icon or its text, plus
     * OK, cancel and close buttons. Only OK changes the screen, by rebuilding the current tab's
     * fragment with the chosen range.
     */
    fun CalanderAapodialog(context: Context): Dialog {
        val inflater = LayoutInflater.from(context)
        var params: WindowManager.LayoutParams? = null
        val view = inflater.inflate(R.layout.recordfilterdilog, null)
        val dialog = Dialog(context)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (window != null) {
            params = window.attributes
        }
        if (params != null) {
            params.gravity = Gravity.CENTER
        }
        if (window != null) {
            window.attributes = params
        }
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // To dismiss the dialog when the back-button is pressed.
                dialog.dismiss()
                return@setOnKeyListener true
            }
            // Otherwise, do nothing else
            else
                return@setOnKeyListener false
        }

        // Each picker opens on today's date, read from a fresh Calendar, not on the date already
        // in the field. The date the user picks overwrites the field's text.
        dialog.ivstartIcon.clicks()
            .subscribe {
                val c = Calendar.getInstance()
                val year = c.get(Calendar.YEAR)
                val month = c.get(Calendar.MONTH)
                val day = c.get(Calendar.DAY_OF_MONTH)
                val datePickerDialog = DatePickerDialog(this@MainActivity,
                    DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                        val month = month + 1
                        var date = ""
                        var month1 = ""
                        date = dayOfMonth.toString()
                        month1 = month.toString()
                        if (month <= 9) {
                            month1 = "0" + month.toString()
                        }
                        if (dayOfMonth <= 9) {
                            date = "0" + dayOfMonth
                        }
                        dialog.tvstartdate.text = "" + year + "-" + month1 + "-" + date
                    }, year, month, day
                )
                datePickerDialog.show()
            }
        // The end icon and both text fields below repeat the same picker code. Any change to the
        // date format must be made in all four listeners.
        dialog.ivenddateIcon.clicks()
            .subscribe {
                val c = Calendar.getInstance()
                val year = c.get(Calendar.YEAR)
                val month = c.get(Calendar.MONTH)
                val day = c.get(Calendar.DAY_OF_MONTH)
                val datePickerDialog = DatePickerDialog(this@MainActivity,
                    DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                        val month = month + 1
                        var date = ""
                        var month1 = ""
                        date = dayOfMonth.toString()
                        month1 = month.toString()
                        if (month <= 9) {
                            month1 = "0" + month.toString()
                        }
                        if (dayOfMonth <= 9) {
                            date = "0" + dayOfMonth
                        }
                        dialog.tvenddate.text = "" + year + "-" + month1 + "-" + date
                    }, year, month, day
                )
                datePickerDialog.show()
            }

        dialog.tvstartdate.clicks()
            .subscribe {
                val c = Calendar.getInstance()
                val year = c.get(Calendar.YEAR)
                val month = c.get(Calendar.MONTH)
                val day = c.get(Calendar.DAY_OF_MONTH)
                val datePickerDialog = DatePickerDialog(this@MainActivity,
                    DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                        val month = month + 1
                        var date = ""
                        var month1 = ""
                        date = dayOfMonth.toString()
                        month1 = month.toString()
                        if (month <= 9) {
                            month1 = "0" + month.toString()
                        }
                        if (dayOfMonth <= 9) {
                            date = "0" + dayOfMonth
                        }
                        dialog.tvstartdate.text = "" + year + "-" + month1 + "-" + date
                    }, year, month, day
                )
                datePickerDialog.show()
            }
        dialog.tvenddate.clicks()
            .subscribe {
                val c = Calendar.getInstance()
                val year = c.get(Calendar.YEAR)
                val month = c.get(Calendar.MONTH)
                val day = c.get(Calendar.DAY_OF_MONTH)
                val datePickerDialog = DatePickerDialog(this@MainActivity,
                    DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                        val month = month + 1
                        var date = ""
                        var month1 = ""
                        date = dayOfMonth.toString()
                        month1 = month.toString()
                        if (month <= 9) {
                            month1 = "0" + month.toString()
                        }
                        if (dayOfMonth <= 9) {
                            date = "0" + dayOfMonth
                        }
                        dialog.tvenddate.text = "" + year + "-" + month1 + "-" + date
                    }, year, month, day
                )
                datePickerDialog.show()
            }

        // The close icon and the cancel button only dismiss the dialog and leave the current
        // fragment as it is.
        dialog.ivrecordcloseIcon.clicks()
            .subscribe {
                dialog.dismiss()
            }

        dialog.imgcancle.clicks()
            .subscribe {
                dialog.dismiss()
            }

        // Dismisses the dialog first, then rebuilds the fragment for whichever tab sethomevalue
        // names. It passes both fields' text as start and end, plus "true". If the user never
        // picked a date, the field's initial layout text is passed unchanged. Any value other than
        // the three known tabs leaves the screen unchanged.
        dialog.imgoksend.clicks()
            .subscribe {
                dialog.dismiss()
                if (AppApplication.prefs.sethomevalue == "video") {
                    imgnews.setImageResource(R.drawable.home_grey)
                    imgdlive.setImageResource(R.drawable.video_red)
                    imgnewdlive.setImageResource(R.drawable.news_grey)
                    tvnews.setTextColor(resources.getColor(R.color.colorGrayText))
                    tvvideo.setTextColor(resources.getColor(R.color.selectedcolor))
                    tvnewvideo.setTextColor(resources.getColor(R.color.colorGrayText))
                    setupToolbar("", false, false, false, false, false, true, false, false, false, false, false)
                    val taHomeFragment = VideoFragment.newInstance(
                        0,
                        dialog.tvstartdate.text.toString(),
                        dialog.tvenddate.text.toString(),
                        "video",
                        "true",
                        this
                    )
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, taHomeFragment)
                        .commit()
                    // Writes back the tab that was already selected, keeping sethomevalue
                    // consistent with the rebuilt fragment.
                    AppApplication.prefs.sethomevalue = "video"
                } else if (AppApplication.prefs.sethomevalue == "home") {
                    imgnews.setImageResource(R.drawable.home_red)
                    imgdlive.setImageResource(R.drawable.video_grey)
                    imgnewdlive.setImageResource(R.drawable.news_grey)
                    tvnews.setTextColor(resources.getColor(R.color.selectedcolor))
                    tvvideo.setTextColor(resources.getColor(R.color.colorGrayText))
                    tvnewvideo.setTextColor(resources.getColor(R.color.colorGrayText))
                    setupToolbar("", false, false, false, false, false, true, false, false, false, false, false)
                    val taHomeFragment =
                        HomeNewFragment.newInstance(
                            0,
                            dialog.tvstartdate.text.toString(),
                            dialog.tvenddate.text.toString(),
                            "post",
                            "true",
                            this
                        )
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, taHomeFragment)
                        .commit()
                    AppApplication.prefs.sethomevalue = "home"
                } else if (AppApplication.prefs.sethomevalue == "news") {
                    imgnews.setImageResource(R.drawable.home_grey)
                    imgdlive.setImageResource(R.drawable.video_grey)
                    imgnewdlive.setImageResource(R.drawable.news_red)
                    tvnews.setTextColor(resources.getColor(R.color.colorGrayText))
                    tvvideo.setTextColor(resources.getColor(R.color.colorGrayText))
                    tvnewvideo.setTextColor(resources.getColor(R.color.selectedcolor))
                    setupToolbar("", false, false, false, false, false, true, false, false, false, false, false)
                    val taHomeFragment =
                        NewFrament.newInstance(
                            0,
                            dialog.tvstartdate.text.toString(),
                            dialog.tvenddate.text.toString(),
                            "post",
                            "true",
                            this
                        )
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, taHomeFragment)
                        .commit()
                    AppApplication.prefs.sethomevalue = "news"
                }
            }
        return dialog
    }

    /**
     * The CheckResult suppression allows the Disposable returned by subscribe below to be ignored.
     */
    @SuppressLint("CheckResult")
    private fun setupNotificationCallback() {
        (application as AppApplication).notificationPublishSubject
            .subscribe { value ->
                if (value == "noti") {
                    if (AppApplication.prefs.sethomevalue != "home") {
                        if (AppApplication.prefs.sethomevalue == "video") {
                        }
                    }
                }
            }
    }

    /**
     * Back from the video or news tab returns to the home tab instead of leaving the app. On home,
     * the first press arms doubleBackToExitPressedOnce for 2000 ms and shows a toast. A second
     * press within that window reaches super.onBackPressed.
     */
    override fun onBackPressed() {
        if (AppApplication.prefs.sethomevalue == "home") {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }

            doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Press back again to exit the app", Toast.LENGTH_SHORT).show()

            // An open drawer is closed on the arming press. The second press goes straight to
            // super.
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START)
            }
            // Handler() uses the current thread's looper, which is the main one during
            // onBackPressed, so the flag is reset on the UI thread.
            Handler().postDelayed(Runnable {
                doubleBackToExitPressedOnce = false

            }, 2000)
        } else {
            imgnews.setImageResource(R.drawable.home_red)
            imgdlive.setImageResource(R.drawable.video_grey)
            imgnewdlive.setImageResource(R.drawable.news_grey)
            tvnews.setTextColor(resources.getColor(R.color.selectedcolor))
            tvvideo.setTextColor(resources.getColor(R.color.colorGrayText))
            tvnewvideo.setTextColor(resources.getColor(R.color.colorGrayText))
            setupToolbar("", false, false, false, false, false, true, false, false, false, false, false)
            val taHomeFragment = HomeNewFragment.newInstance(0, "", "", "post", "false", this)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, taHomeFragment)
                .commit()
            AppApplication.prefs.sethomevalue = "home"
        }
    }

    /**
     * Walks the running processes and returns true for the first one that is in the foreground and
     * whose process name equals packageName exactly. A null list, or no match, returns false.
     */
    fun isAppRunning(context: Context, packageName: String): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val procInfos: List<ActivityManager.RunningAppProcessInfo>? = activityManager.runningAppProcesses
        if (procInfos != null) {
            for (processInfo in procInfos) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (processInfo.processName == packageName) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
