// Stand-in for Anko's support library helpers (org.jetbrains.anko.support.v4), which are not
// served for this build: only the Fragment startActivity the app calls.
package org.jetbrains.anko.support.v4

import android.app.Activity

import androidx.fragment.app.Fragment

import org.jetbrains.anko.internals.AnkoInternals

/** Starts activity T from the fragment's activity with each pair put into the intent as an extra. */
inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) {
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
}
