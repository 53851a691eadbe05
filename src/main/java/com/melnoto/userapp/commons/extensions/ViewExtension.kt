/*
 * Small view helpers: visibility toggles, a long Snackbar, Glide image loading and hiding the soft
 * keyboard.
 */
package com.melnoto.userapp.commons.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar

/**
 * False gives GONE, so the view also gives up its space, unlike INVISIBLE.
 */
fun isVisible(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.snack(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
}

fun ImageView.loadImage(url: String?) {
    Glide.with(context).load(url).into(this)
}

/** Loads a full-size image, such as a post's banner, fitted to the view. */
fun ImageView.BigloadImage(url: String?) {
    // fitCenter scales the whole image into the view and keeps its proportions, so nothing is
    // cropped.
    Glide.with(context).load(url).fitCenter().into(this)
}

fun hideKeyboard(activity: Activity) {
    // With nothing focused, an unattached new View is used instead, and its window token is null.
    val view = activity.currentFocus ?: View(activity)
    closeKeyboard(activity, view)
}

fun closeKeyboard(context: Context, view: View) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 hides the keyboard however it was opened.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}
