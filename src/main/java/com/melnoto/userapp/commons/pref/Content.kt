package com.melnoto.userapp.commons.pref

/**
 * A post's rendered content, stored as JSON through ContentConvertor.
 */
data class Content(var rendered: String? = null)
