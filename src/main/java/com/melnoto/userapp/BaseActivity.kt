/*
 * Gives every activity built on it a shared disposable container, a reconnection callback and one
 * toolbar setup routine. Subscriptions added to mCompositeDisposable live until onDestroy, where
 * they are cleared and the container is disposed. A result for REQUEST_CODE_NO_INTERNET is routed
 * to onInternetReconnected, which each subclass implements. setupToolbar looks up the toolbar
 * views in the current layout, sets each one's visibility from its own flag, and then installs the
 * toolbar as the action bar.
 */
package com.melnoto.userapp

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.melnoto.userapp.commons.extensions.gone
import com.melnoto.userapp.commons.extensions.isVisible

import io.reactivex.disposables.CompositeDisposable

/*
    Base Activity in which handling of Internet Turn ON/OFF and
    setup of toolbar could be done; as commonly used in whole project
*/

abstract class BaseActivity : AppCompatActivity() {

    companion object {
        /**
         * Used both as the request code and as the expected result code in onActivityResult, so
         * the screen that reports reconnection must finish with resultCode 1001.
         */
        const val REQUEST_CODE_NO_INTERNET = 1001
    }

    /*Abstract fun called when there is internet connection again*/
    abstract fun onInternetReconnected()

    /**
     * Holds subscriptions tied to this activity and is emptied only in onDestroy; once it is
     * disposed, RxJava disposes any later addition at once.
     */
    val mCompositeDisposable = CompositeDisposable()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must equal 1001, so any other result for this request, such as a cancel,
        // leaves the callback uncalled.
        if (requestCode == REQUEST_CODE_NO_INTERNET && REQUEST_CODE_NO_INTERNET == resultCode) {
            onInternetReconnected()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes the held subscriptions, and dispose() then marks the container itself
        // as finished.
        mCompositeDisposable.clear()
        mCompositeDisposable.dispose()
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Every parameter has a default, so callers name only the flags they change; with no
     * arguments, only isSearchVisible, isNotiVisible and iscalanderVisible are true.
     */
    fun setupToolbar(title: String = "",
                     isTitleCenter: Boolean = false,
                     isBackVisible: Boolean = false,
                     isSearchTextVisible: Boolean = false,
                     isSearchVisible: Boolean = true,
                     isNotiVisible: Boolean = true,
                     isAppTitleIcon: Boolean = false,
                     isSearchVisible1: Boolean = false,
                     isback:Boolean = false,
                     iscalanderVisible:Boolean = true,
                     hideTitles:Boolean = false,
                     isquiz:Boolean = false
    ) {
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        // Layouts without R.id.toolbar are left untouched, and each child view is looked up
        // nullably so a layout may omit it.
        if (toolbar != null) {
            /*Toolbar elements*/
            val tvToolbarTitle: TextView? = findViewById(R.id.tvToolbarTitle)
            val tvBack: TextView? = findViewById(R.id.tvBack)
            val LogoSignApp: ImageView? = findViewById(R.id.LogoSignApp)
            val icBack: ImageView? = findViewById(R.id.icBack)
            val ivSearchIcon: ImageView? = findViewById(R.id.ivSearchIcon)
            val ivSearchIcon1: ImageView? = findViewById(R.id.ivSearchIcon1)
            val ivNotification: ImageView? = findViewById(R.id.ivNotification)
            val ivcalanderIcon: ImageView? = findViewById(R.id.ivcalanderIcon)
            val etSearchText: EditText? = findViewById(R.id.etSearchText)

            // The title's visibility follows isTitleCenter rather than a separate show-title flag,
            // and the text is set either way.
            tvToolbarTitle?.visibility = isVisible(isTitleCenter)
            tvToolbarTitle?.text = title
            tvBack?.visibility = isVisible(isback)
            LogoSignApp?.visibility = isVisible(isAppTitleIcon)
            icBack?.visibility = isVisible(isBackVisible)
            ivSearchIcon?.visibility = isVisible(isSearchVisible)
            ivSearchIcon1?.visibility = isVisible(isSearchVisible1)
            ivNotification?.visibility = isVisible(isNotiVisible)
            ivcalanderIcon?.visibility = isVisible(iscalanderVisible)
            etSearchText?.visibility = isVisible(isSearchTextVisible)
            setSupportActionBar(toolbar)

            // This runs after the visibility settings above, so hiding the title here acts after
            // isTitleCenter's setting.
            if (hideTitles) {
                tvToolbarTitle!!.gone()
            }
        }
    }


}
