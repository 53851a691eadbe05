/*
 * Shows search results as a RecyclerView list where each null entry is a loading row and every
 * other entry is a video post card. getItemViewType decides the row kind from whether the entry is
 * null, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills content rows
 * and wires their click streams. Tapping a card's image starts an embedded YouTube player for that
 * row, the title reports the position through onItemClick, and the share icon opens a text
 * chooser. addNull and removeNull add and drop the trailing loader row while more results are
 * fetched.
 */
package com.melnoto.userapp.search

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.log
import com.melnoto.userapp.commons.extensions.newchangeToLocalDateFormate
import com.melnoto.userapp.commons.extensions.loadImage
import com.melnoto.userapp.fragment.PostsItem
import com.jakewharton.rxbinding2.view.clicks
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener
import kotlinx.android.synthetic.main.layout_video_view.view.*

class VideoSearchAdapter constructor(
    private val itemList: ArrayList<PostsItem?>,
    private val onItemClick: (Int) -> Unit,
    var activity: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val cityName: TextView? = null
    // Rebuilt on every share tap, so text from an earlier share is never carried into the next
    // one.
    private var sbShareData: StringBuffer? = null

    companion object {
        /**
         * These values are what getItemViewType returns: null entries get VIEW_TYPE_LOADER and all
         * others get VIEW_TYPE_CONTENT.
         */
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1
        /**
         * Shared by every adapter instance and row: the ID of the last tapped row. onReady loads
         * the ID captured at its own row's tap.
         */
        var videoId: String? = ""

    }
    //holder for the progress-bar
    inner class LoaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    //holder for the list-items
    inner class ContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    inner class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Any view type other than the loader falls back to the video card layout, so only
    // VIEW_TYPE_LOADER produces a LoaderHolder.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {

            VIEW_TYPE_LOADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_loader_view, parent, false)
                LoaderHolder(view)
            }
            VIEW_TYPE_CONTENT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_video_view, parent, false)
                ContentHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_video_view, parent, false)
                ContentHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows have no data to bind, so only content rows are filled here.
        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {

            val containerView = (holder as ContentHolder).itemView

            val data = itemList[position]
            // The entry is non-null here because getItemViewType returned content for it, but
            // thumbnailImages must also be non-null or the bind throws.
            containerView.youtube_thumbnail.loadImage(data!!.thumbnailImages!!.full)
            containerView.youtube_thumbnail.visibility = View.VISIBLE
            // Recycled holders may still show a player from an earlier tap, so each bind resets
            // the row to thumbnail mode.
            containerView.youtubevideoplayer.visibility = View.GONE
            containerView.defaultimage.visibility = View.VISIBLE
            containerView.tvVideoNewsTitle.text = Html.fromHtml(data.title)
            try {
                containerView.tvAuthorTitle.text = Html.fromHtml(data.author.orEmpty()[0].name)
            } catch (e: IndexOutOfBoundsException) {
                // Used when the author list is empty or missing.
                containerView.tvAuthorTitle.text =
                    Html.fromHtml("Sample News Desk  ")
            }
            try {
                containerView.tvVideodate.text =
                    data.date.newchangeToLocalDateFormate()
            } catch (e: Exception) {
                // A date that fails to format is logged and the date view cleared.
                log("ERROR : ${e.message}")
                containerView.tvVideodate.text = ""
            }
            // The position is captured at bind time and passed unchanged to onItemClick on each
            // title tap.
            containerView.tvVideoNewsTitle.clicks()
                .subscribe {
                    onItemClick(position)
                }
            containerView.defaultimage.clicks()
                .subscribe {
                    //---------------------------------YOUTUBE-------------------------------//
                    if (itemList[position]!!.video_link_txt.isNullOrEmpty()) {
                        Toast.makeText(
                            activity,
                            "No Video Available",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val videoLink = itemList[position]!!.video_link_txt
                        // The id is everything after the last "?" plus two more characters; for a
                        // link ending in "?v=abc12" the "?v=" is skipped and the result is
                        // "abc12".
                        videoId =
                            videoLink.substring(videoLink.lastIndexOf("?") + 3)
                        // This local copy keeps the id stable for this row's player after other
                        // taps overwrite the shared videoId.
                        val rowVideoId = videoId!!
                        containerView.youtube_thumbnail.visibility = View.GONE
                        containerView.youtubevideoplayer.visibility = View.VISIBLE
                        containerView.defaultimage.visibility = View.GONE

                        // The player is only initialized after the tap, and once it reports ready
                        // the video is loaded from 0 seconds.
                        containerView.youtubevideoplayer.initialize({ initializedYouTubePlayer ->
                            initializedYouTubePlayer.addListener(object :
                                AbstractYouTubePlayerListener() {
                                override fun onReady() {
                                    initializedYouTubePlayer.loadVideo(rowVideoId, 0f)
                                }
                            })
                        }, true)
                    }
                }

            //-------------------------Share Icon---------------------------//
            containerView.ivshareIcon.clicks()
                .subscribe {
                    sbShareData = StringBuffer()
                    // The share text is the post URL, a blank line, the post content with HTML
                    // markup stripped to plain text, then "..." and another blank line.
                    sbShareData!!.append(itemList[position]!!.post_url + "\n\n")
                    sbShareData!!.append(
                        Html.fromHtml(
                            itemList[position]!!.content
                        ).toString() + "..." + "\n\n"
                    )
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, sbShareData!!.toString())
                        type = "text/plain"
                    }
                    // Wrapping the send intent in a chooser lets the user pick the receiving app
                    // under the "Share News..." title.
                    val shareIntent = Intent.createChooser(sendIntent, "Share News...")
                    activity.startActivity(shareIntent)

                }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Null entries are the loader placeholders added by addNull.
        return if (itemList[position] == null) {
            VIEW_TYPE_LOADER
        } else {
            VIEW_TYPE_CONTENT
        }
    }

    // The placeholder goes at the end; with 10 items it lands at index 9, which is the index
    // notified.
    fun addNull() {
        itemList.add(null)
        notifyItemInserted(itemList.size - 1)
    }

    fun removeNull() {
        // After the removal, itemList.size equals the index the loader row had, provided it was
        // the last entry as addNull places it. remove(null) drops only the first null, and
        // nothing is notified when there was none.
        if (itemList.remove(null))
            notifyItemRemoved(itemList.size)
    }

    // Includes the loader placeholder when one is present.
    override fun getItemCount() = itemList.size

}
