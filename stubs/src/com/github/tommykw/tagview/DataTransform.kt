// Stand-in for the tommykw TagView library (com.github.tommykw.tagview), which is not served by
// the package registries this build uses.
package com.github.tommykw.tagview

/** Turns one item into the text its tag shows. */
interface DataTransform<T> {
    fun transfer(item: T): String
}
