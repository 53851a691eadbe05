/*
 * Binds each related post to a row that shows its thumbnail and its title rendered from HTML, and
 * hands the row's position to onVideoClick when the row is tapped. The adapter reads the list it
 * was given directly, so its size is the row count and null entries still take a row.
 */
package com.melnoto.userapp.videoNewsDetails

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

/**
 * The horizontal row of related video posts on the video details screen; a tap reports the
 * tapped position.
 */
class VideoRelatedPostAdapter(
    private val itemList: ArrayList<PostsItem?>,
    private val onVideoClick: (position: Int) -> Unit,
    activity: Activity?
) : RecyclerView.Adapter<VideoRelatedPostAdapter.VideoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.videorelatedpostlisting, parent, false)
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // A null entry returns before any view is touched, so a reused row keeps what it showed
        // for its earlier post.
        val item = itemList[position] ?: return
        holder.itemView.let {
            it.findViewById<ImageView>(R.id.benner_image_view).loadImage(item.thumbnailImages?.thumbnail)
            // Html.fromHtml turns tags and entities in the title into styled text instead of
            // showing them raw.
            it.findViewById<TextView>(R.id.tvNewsTitle).text = Html.fromHtml(item.title)
            // The position passed to onVideoClick is the one this bind received.
            it.findViewById<LinearLayout>(R.id.llNewsFeed).clicks().subscribe {
                onVideoClick(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
