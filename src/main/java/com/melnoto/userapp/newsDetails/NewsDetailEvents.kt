/*
 * Four named cases; Serializable, so a value fits Intent or Bundle extras.
 */
package com.melnoto.userapp.newsDetails

import java.io.Serializable

enum class NewsDetailEvents : Serializable {
    home,
    newsPaper,
    authorNews,
    searchNews;
}
