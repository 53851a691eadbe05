/*
 * Turns each category into its label for the tag view: the title with HTML removed, plus a "  | "
 * separator unless its id equals the id of the last category of the first post in the list.
 */
package com.melnoto.userapp.videoNewsDetails

import android.text.Html
import android.util.Log

import com.github.tommykw.tagview.DataTransform
import com.melnoto.userapp.fragment.CategoriesItem
import com.melnoto.userapp.fragment.PostsItem

internal class CategoryTagTransform(private val items: List<PostsItem?>) : DataTransform<CategoriesItem>
{
    override fun transfer(item: CategoriesItem): String {
        Log.e("categoryid", item.title)
        // The last category gets no separator
        return if (items[0]!!.categories!![items[0]!!.categories!!.size-1].id == item.id) {
            Html.fromHtml(item.title).toString()
        }else {
            Html.fromHtml(item.title+"  | ").toString()
        }
    }



}
