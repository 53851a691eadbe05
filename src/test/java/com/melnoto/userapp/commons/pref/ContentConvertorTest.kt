/*
 * Checks that ContentConvertor turns a Content into a string and back into an equal one, and that
 * a null string gives null.
 */
package com.melnoto.userapp.commons.pref

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ContentConvertorTest {

    @Test
    fun contentGoesToJsonAndBack() {
        val content = Content("<p>Rain today</p>")
        assertEquals(content, ContentConvertor.fromString(ContentConvertor.fromContent(content)))
        assertNull(ContentConvertor.fromString(null))
    }
}
