/*
 * Binds a list of PostsItem entries to notification rows, where a null entry stands for a loading
 * footer. addNull and removeNull add and drop that footer. getItemViewType maps null to
 * VIEW_TYPE_LOADER, so onCreateViewHolder inflates the loader layout instead of the row layout.
 * onBindViewHolder fills in the title, read overlay, thumbnail, date and author for content rows.
 * It also subscribes two click streams: a share click opens a text/plain ACTION_SEND chooser, and
 * a row click passes the position to onNewsFeedClick. itemList is the list passed in by the
 * caller, so edits made outside must be followed by notify calls.
 */
package com.melnoto.userapp.notification

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.log
import com.melnoto.userapp.commons.extensions.loadImage
import com.melnoto.userapp.commons.extensions.newchangeToLocalDateFormate
import com.melnoto.userapp.fragment.PostsItem
import com.jakewharton.rxbinding2.view.clicks

import java.util.ArrayList

import kotlinx.android.synthetic.main.notificationlayoutitem.view.*

class NotificationAdapter constructor(
    private val itemList: ArrayList<PostsItem?>,
    private val onNewsFeedClick: (position: Int) -> Unit,
    var activity: Activity?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Both holder classes add nothing to the base holder; they only tell the two inflated layouts
    // apart.
    inner class LoaderViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    inner class HomeViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    // The index notified is the new last slot. For example, 10 items become 11 and position 10 is
    // reported as inserted.
    fun addNull() {
        itemList.add(null)
        notifyItemInserted(itemList.size - 1)
    }

    // remove(null) drops only the first null. The notified index is the old last slot, which
    // matches the loader that addNull appends at the end. Without a loader nothing is notified.
    fun removeNull() {
        if (itemList.remove(null))
            notifyItemRemoved(itemList.size)
    }

    // For a list [a, b, null] this returns 1, 1, 0, so only the trailing footer uses the loader
    // layout.
    override fun getItemViewType(position: Int): Int {
        return if (itemList[position] == null) {
            VIEW_TYPE_LOADER
        } else {
            VIEW_TYPE_CONTENT
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
            val item = itemList[position]
            val itemView = holder.itemView
            if (itemView != null && item != null) {
                itemView.tvNewsTitle.text = Html.fromHtml(item.title)

                // An is_read value of "1" shows the transparent overlay on the thumbnail; any
                // other value hides it.
                if (item.is_read.equals("1")) {
                    itemView.trsparent_thumbnail.visibility = View.VISIBLE
                } else {
                    itemView.trsparent_thumbnail.visibility = View.GONE
                }

                // Both branches load the same thumbnail. They differ only in defaultimage, which
                // is hidden for post_type "post" and shown for every other type.
                if (item.post_type == "post") {
                    itemView.ivFeedImage.loadImage(item.thumbnailImages?.thumbnail)
                    itemView.defaultimage.visibility = View.GONE
                } else {
                    itemView.ivFeedImage.loadImage(item.thumbnailImages?.thumbnail)
                    itemView.defaultimage.visibility = View.VISIBLE
                }
                // If the date conversion fails, the error is logged and the date view is
                // cleared.
                try {
                    itemView.tvNewsDate.text = item.date.newchangeToLocalDateFormate()
                } catch (e: Exception) {
                    log("ERROR : " + e.message)
                    itemView.tvNewsDate.text = ""
                }

                // An empty or missing author list falls back to the placeholder name.
                try {
                    // orEmpty turns a null author list into an empty one, so both the null and the
                    // empty case throw on [0] and reach the catch below.
                    itemView.tvAuthorTitle.text = Html.fromHtml(item.author.orEmpty()[0].name)
                } catch (e: IndexOutOfBoundsException) {
                    itemView.tvAuthorTitle.text =
                        Html.fromHtml("Example News")
                }

                val shareIcObservable = itemView.ivShare.clicks()
                // Builds the text as URL, blank line, content with HTML removed plus "...", blank
                // line. For example, URL "u" with content "<b>Hi</b>" gives "u\n\nHi...\n\n". The
                // item is looked up by the position captured when the row was bound.
                shareIcObservable.subscribe {
                    sbShareData = StringBuffer()
                    sbShareData!!.append(itemList[position]!!.post_url)
                    sbShareData!!.append("\n\n")
                    sbShareData!!.append(
                        (Html.fromHtml(itemList[position]!!.content).toString() + "...")
                    )
                    sbShareData!!.append("\n\n")
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(Intent.EXTRA_TEXT, sbShareData!!.toString())
                    intent.type = "text/plain"
                    // activity must be non-null when a share is clicked, because it is
                    // dereferenced with !! to launch the chooser.
                    activity!!.startActivity(Intent.createChooser(intent, "Share News..."))
                }


                val newsFeedObservable = itemView.llNewsFeed.clicks()
                newsFeedObservable.subscribe {
                    // Passes the position captured at bind time, not the holder's current adapter
                    // position.
                    onNewsFeedClick.invoke(position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A viewType of VIEW_TYPE_CONTENT gets the row layout; any other value, including
        // VIEW_TYPE_LOADER, gets the loader layout.
        return if (viewType == VIEW_TYPE_CONTENT) {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.notificationlayoutitem,
                parent,
                false
            )
            HomeViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_loader_view,
                parent,
                false
            )
            LoaderViewHolder(itemView)
        }
    }

    // One buffer is shared by every row. Each share click replaces it, so it holds only the most
    // recently shared text.
    var sbShareData: StringBuffer?=null
    companion object {
        /**
         * These values are returned by getItemViewType and checked in onCreateViewHolder and
         * onBindViewHolder.
         */
        const val VIEW_TYPE_LOADER: Int = 0
        const val VIEW_TYPE_CONTENT: Int = 1
    }
}
