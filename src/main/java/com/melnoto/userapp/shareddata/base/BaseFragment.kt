package com.melnoto.userapp.shareddata.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import io.reactivex.disposables.CompositeDisposable

/**
 * Fragments collect their subscriptions here; they end when the fragment is destroyed.
 */
abstract class BaseFragment : Fragment() {

    var mCompositeDisposable = CompositeDisposable()

    /*Called when there is internet connection again*/
    abstract fun onInternetReconnected()

    /** The activity the fragment is attached to, or null once detached. */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.clear()
    }
}
