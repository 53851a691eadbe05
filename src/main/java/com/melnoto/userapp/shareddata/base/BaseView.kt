/*
 * Contract a screen fulfils: a context, a CompositeDisposable for its subscriptions, and switches
 * for content, progress, offline and empty states.
 */
package com.melnoto.userapp.shareddata.base

import android.content.Context

import io.reactivex.disposables.CompositeDisposable

interface BaseView {
    val mContext: Context?
    val mCompositeDisposable: CompositeDisposable
    fun showContent(visibility: Boolean)
    fun showProgress(visibility: Boolean)
    fun handleNoInternet()
    fun showEmptyView(visibility: Boolean = true, message: String = "")
}
