/*
 * Turns edits in an EditText into an Observable of its text, which emits the full current string
 * after each change.
 */
package com.melnoto.userapp.shareddata

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxSearchObs {
    fun fromView(searchView: EditText): Observable<String> {
        // A PublishSubject replays nothing, so subscribers get only edits made after they
        // subscribe, and each call adds another listener to the view.
        val subject = PublishSubject.create<String>()
        searchView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    subject.onNext(it.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        return subject
    }
}
