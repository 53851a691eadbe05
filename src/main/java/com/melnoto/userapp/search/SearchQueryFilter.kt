/*
 * Passes only queries longer than two characters, so "ab" is dropped.
 */
package com.melnoto.userapp.search

import io.reactivex.functions.Predicate

object SearchQueryFilter : Predicate<String> {
    override fun test(it: String): Boolean {
        return it.length > 2
    }
}
