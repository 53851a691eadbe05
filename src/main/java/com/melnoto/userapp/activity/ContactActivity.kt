package com.melnoto.userapp.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.melnoto.userapp.R

import kotlinx.android.synthetic.main.activity_contact.*

/**
 * "Contact us": shows the newsroom's mail address; the back icon closes the screen.
 */
class ContactActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)

        icBack.setOnClickListener { finish() }
    }
}
