/*
 * Lets bundle[key] = value store a String through putString.
 */
package com.melnoto.userapp.commons.extensions

import android.os.Bundle

operator fun Bundle.set(key: String, value: String) {
   putString(key, value)
}
