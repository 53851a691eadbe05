// Stand-in for Anko (org.jetbrains.anko), which is not served for this build: only the
// startActivity and find helpers the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View

import org.jetbrains.anko.internals.AnkoInternals

/** Starts activity T with each pair put into the intent as an extra. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    AnkoInternals.internalStartActivity(this, T::class.java, params)
}

inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id)
