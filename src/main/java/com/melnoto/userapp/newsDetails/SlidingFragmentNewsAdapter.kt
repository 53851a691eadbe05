/*
 * Supplies a pager with one NewsDetailsFragment per post in items, so the page count equals the
 * list size. getItem builds each page from the post's id and post_type, its own position, and the
 * adapter-wide flag and isRead. Null strings are passed as empty ones.
 */
package com.melnoto.userapp.newsDetails

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.melnoto.userapp.fragment.PostsItem

/**
 * [FragmentPagerAdapter] implementation for news detail view.
 */
class SlidingFragmentNewsAdapter(private val items: ArrayList<PostsItem>, fm: FragmentManager,
                                 private val event: NewsDetailEvents = NewsDetailEvents.home,
                                 private val flag:String?=null,
                                 private val eventId : Int?=null,
                                 private val isRead:String?=null,
                                 private val postType:String?=null,
                                 private val languagename:String?=null) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        val postItems = items[position] ?: PostsItem()
        // The author, search and newspaper events build the page with the same arguments as every
        // other event.
        return when (event) {
            NewsDetailEvents.authorNews,NewsDetailEvents.searchNews,NewsDetailEvents.newsPaper  -> NewsDetailsFragment.newInstance(
                postItems.id.toString(),flag ?:"", isRead?:"",postItems.post_type?:"",position
            )
            else -> NewsDetailsFragment.newInstance(postItems.id.toString(),flag ?:"", isRead?:"", postItems.post_type?:"",position)
        }
    }
    override fun getCount(): Int {
        return items.size
    }

}
