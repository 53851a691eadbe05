/*
 * Binds a list of nullable posts into search-result rows that show a thumbnail and title, and
 * reports the tapped row's position through onFeedClick.
 */
package com.melnoto.userapp.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.loadImage
import com.melnoto.userapp.fragment.PostsItem
import com.jakewharton.rxbinding2.view.clicks

import kotlinx.android.synthetic.main.item_search_result.view.*

class SearchResultAdapter(private val itemList: ArrayList<PostsItem?>,
                               private val onFeedClick: (Int) -> Unit
                         ) : RecyclerView.Adapter<SearchResultAdapter.SearchResultHolder>() {
    // Null entries are skipped, leaving the row's views as they were. Each bind subscribes a new
    // click stream on llSearchResult, and onFeedClick receives the position captured at bind time.
    override fun onBindViewHolder(holder: SearchResultHolder, position: Int) {
        holder.itemView.let { itemView ->
            itemList[position]?.let {
                itemView.ivSearchNews.loadImage(it.thumbnailImages?.thumbnail)
                itemView.tvSearchNews.text = it.title
                itemView.llSearchResult.clicks().subscribe {
                    onFeedClick(position)
                }
            }
        }
    }

    override fun getItemCount() = itemList.size

    // Inflates without attaching to the parent, because RecyclerView attaches the row itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_result, parent, false)
        return SearchResultHolder(
                view
        )
    }

    inner class SearchResultHolder (itemView: View) : RecyclerView.ViewHolder(itemView)

}
