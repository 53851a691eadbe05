/*
 * A maintenance screen where both the toolbar back icon and the system back button close the whole
 * task instead of returning to an earlier screen.
 */
package com.melnoto.userapp.activity

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar

import com.melnoto.userapp.BaseActivity
import com.melnoto.userapp.R
import com.jakewharton.rxbinding2.view.clicks

class MaitanceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maitance)

        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(mToolbar)
        // findViewById can return null if the layout has no toolbar, so the back-icon wiring is
        // skipped in that case.
        if (mToolbar != null) {
            mToolbar.findViewById<ImageView>(R.id.icBack).clicks().subscribe {
                onBackPressed()
            }
        }
        setupToolbar(
            "Under Maintainanace", true,
            true, false, false
        )

    }


    override fun onBackPressed() {
        // finishAffinity also finishes the activities below this one in the task, so going back
        // leaves the app.
        finishAffinity()
        finish()
    }

    override fun onInternetReconnected() {
    }
}
