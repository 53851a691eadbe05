/*
 * Shows related posts in a RecyclerView backed by a mutable list, where a null entry stands for a
 * loading row. getItemViewType sorts each position into loader, content or top-ten rows.
 * onCreateViewHolder inflates a layout for that type, and onBindViewHolder fills in only content
 * rows. addNull and removeNull add and drop the loading row and notify the view of the change.
 */
package com.melnoto.userapp.newsDetails

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.loadImage
import com.melnoto.userapp.fragment.PostsItem
import com.jakewharton.rxbinding2.view.clicks

class RelatedPostAdapter(
    private val itemList: ArrayList<PostsItem?>,
    private val onNewsFeedClick: (position: Int) -> Unit,
    internal var activity: Activity?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1
        const val VIEW_TYPE_TOP_TEN = 2
    }

    /**
     * Appends a loader placeholder: with n items before the call, the null lands at index n, and
     * that index is reported as inserted.
     */
    fun addNull() {
        itemList.add(null)
        notifyItemInserted(itemList.size - 1)
    }

    fun removeNull() {
        itemList.remove(null)
        // After the first null is removed, the size has dropped by one, so this reports the old
        // last index. That matches the removed row only when the null was the last entry, as
        // addNull places it.
        notifyItemRemoved(itemList.size)
    }

    override fun getItemViewType(position: Int): Int {
        return if (itemList[position] == null) {
            VIEW_TYPE_LOADER
        } else {
            // The !! rests on the null check above. An id of -1 marks a top-ten row.
            if (itemList[position]!!.id != -1) {
                VIEW_TYPE_CONTENT
            } else {
                VIEW_TYPE_TOP_TEN
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader and top-ten rows stay as inflated, with no data bound to them.
        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
            val item = itemList[position]
            holder.itemView?.let {
                if (item != null) {
                    it.findViewById<ImageView>(R.id.benner_image_view).loadImage(item.thumbnailImages?.thumbnail)
                    it.findViewById<TextView>(R.id.tvNewsTitle).text =
                        Html.fromHtml(item.title)

                    try {

                        // orEmpty turns a null author list into an empty one, so get(0) throws
                        // IndexOutOfBoundsException in both cases and reaches the catch below.
                        it.findViewById<TextView>(R.id.tvNewsPublisher).setText(Html.fromHtml(item.author.orEmpty().get(0).name))
                    } catch (e:IndexOutOfBoundsException){
                        // No author listed, or no list at all: fall back to the publisher name
                        it.findViewById<TextView>(R.id.tvNewsPublisher).setText(Html.fromHtml("Sample News Network"))

                    }



                    // Each bind starts a new click subscription that captures this bind's position
                    // and hands it to onNewsFeedClick.
                    it.findViewById<LinearLayout>(R.id.llNewsFeed).clicks()
                        .subscribe {
                            onNewsFeedClick(position)
                        }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_CONTENT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.raletedpostlisting, parent, false)
                viewHolder = HomeViewHolder(view)
            }

            VIEW_TYPE_LOADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_loader_view, parent, false)
                viewHolder = LoaderViewHolder(view)
            }

            else -> {
                // Top-ten rows reach this branch and get the same layout and holder as content
                // rows.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.raletedpostlisting, parent, false)
                viewHolder = HomeViewHolder(view)
            }
        }
        return viewHolder
    }

    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
