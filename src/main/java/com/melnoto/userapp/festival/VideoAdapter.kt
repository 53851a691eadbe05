/*
 * Feeds a RecyclerView from a list of posts in which a null entry stands for a loading row.
 * getItemViewType maps null to the loader layout and any post to the video card.
 * onCreateViewHolder inflates by that type, and onBindViewHolder fills only the content rows. Each
 * card starts by showing its thumbnail and an overlay image, and tapping the overlay swaps in a
 * YouTube player that loads the id kept in the shared companion field videoId. A share icon sends
 * the post's video link through the system share chooser.
 */
package com.melnoto.userapp.festival

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.idFromUrl
import com.melnoto.userapp.commons.extensions.log
import com.melnoto.userapp.commons.extensions.newchangeToLocalDateFormate
import com.melnoto.userapp.commons.extensions.loadImage
import com.melnoto.userapp.fragment.PostsItem
import com.jakewharton.rxbinding2.view.clicks
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener

/**
 * itemList is kept by reference and changed in place by addNull and removeNull, so whoever passed
 * it in sees the loader entries too. activity is the context used for toasts and for starting the
 * share chooser.
 */
class VideoAdapter(private val itemList: ArrayList<PostsItem?>, private val onItemClick: (Int) -> Unit, var activity : Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rebuilt on every share tap, so it only ever holds the text of the last share.
     */
    private var sbShareData: StringBuffer?= null
    val cityName: TextView? = null
    companion object {
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1
        /**
         * Lives in the companion, so one value is shared by every row and every adapter instance.
         * A tap writes it just before the player is initialized, and onReady reads whatever value
         * it holds at that moment.
         */
        var videoId =  ""
    }
    override fun getItemViewType(position: Int): Int {
        // For example, the list [post, post, null] gives the types 1, 1, 0.
        val item = itemList.get(position) ?: return VIEW_TYPE_LOADER
        return VIEW_TYPE_CONTENT
    }
       /**
        * Appends the loader at the end and notifies only that index. For example, a list of size
        * 10 grows to 11 and inserts at 9.
        */
       fun addNull() {
        itemList.add(null)
        notifyItemInserted(itemList.size - 1)
    }
    /**
     * Removes the first null, then notifies at the new size. When the null was last, that size
     * equals its old index: size 11 drops to 10, and position 10 is removed.
     */
    fun removeNull() {
        itemList.remove(null)
        notifyItemRemoved(itemList.size)
    }
    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Any unknown type falls back to the content layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_LOADER -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_loader_view, parent, false)
                LoaderHolder(view)
            }
            VIEW_TYPE_CONTENT -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_video_view, parent, false)
                ContentHolder(view)
            }
            else -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_video_view, parent, false)
                ContentHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows need no binding.
        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
            with((holder as ContentHolder).itemView) {
                // The !! holds because getItemViewType returns the content type only for a
                // non-null item.
                val newsItem = itemList[position]!!
                findViewById<ImageView>(R.id.youtube_thumbnail).loadImage(newsItem.thumbnailImages?.full)
                // Visibility is reset on every bind because holders are reused, so a card that
                // last showed a player goes back to its thumbnail state.
                findViewById<ImageView>(R.id.youtube_thumbnail).visibility = View.VISIBLE
                findViewById<YouTubePlayerView>(R.id.youtubevideoplayer).visibility = View.GONE
                findViewById<ImageView>(R.id.defaultimage).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVideoNewsTitle).text = Html.fromHtml(newsItem.title)
                try {
                    // A missing or empty author list falls back to the fixed site name.
                    findViewById<TextView>(R.id.tvAuthorTitle).text = Html.fromHtml(newsItem.author.orEmpty().get(0).name)
                } catch (e: IndexOutOfBoundsException) {
                    findViewById<TextView>(R.id.tvAuthorTitle).text = Html.fromHtml("Gujarat Darshan Samachar  ")
                }

                try {
                    // A date that fails to format is logged and left blank.
                    findViewById<TextView>(R.id.tvVideodate).text =
                        newsItem.date.newchangeToLocalDateFormate().toString()
                } catch (e: Exception) {
                    log("ERROR : ${e.message}")
                    findViewById<TextView>(R.id.tvVideodate).text = ""
                }
                // The RxBinding clicks stream emits once per tap, and a new subscription is made
                // each time the row is bound.
                findViewById<ImageView>(R.id.defaultimage).clicks()
                    .subscribe {
                        // The link is read from the list at tap time. A null or empty link only
                        // shows a toast and leaves the thumbnail in place.
                        if (itemList[position]!!.video_link_txt.isNullOrEmpty()) {
                            Toast.makeText(activity,
                                "No Video Available",
                                Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            val vid =
                                itemList[position]!!.video_link_txt
                            // the "v" parameter of a watch link, or the last part of a short link
                            videoId = vid.idFromUrl()
                            findViewById<ImageView>(R.id.youtube_thumbnail).visibility = View.GONE
                            // The player becomes visible before it is initialized, so the area
                            // shows the player view while it loads.
                            findViewById<YouTubePlayerView>(R.id.youtubevideoplayer).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.defaultimage).visibility = View.GONE
                            findViewById<YouTubePlayerView>(R.id.youtubevideoplayer).initialize(
                                object : YouTubePlayerInitListener {
                                    override fun onInitSuccess(initializedYouTubePlayer: YouTubePlayer) {
                                        initializedYouTubePlayer.addListener(object :
                                            AbstractYouTubePlayerListener() {

                                            override fun onReady() {
                                                // The video starts from 0 seconds, using the id held
                                                // in the companion field when the player reports
                                                // ready.
                                                initializedYouTubePlayer.loadVideo(videoId, 0f)
                                            }
                                        })
                                    }
                                }, true)
                        }
                    }
                findViewById<ImageView>(R.id.ivshareIcon).clicks()
                    .subscribe {
                        // The shared text is the video link followed by two newlines.
                        sbShareData = StringBuffer()
                        sbShareData!!.append(itemList[position]!!.video_link_txt)
                        sbShareData!!.append("\n\n")
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.putExtra(Intent.EXTRA_TEXT, sbShareData!!.toString())
                        intent.type = "text/plain"
                        // The chooser lets the user pick the target app for the plain-text intent.
                        activity.startActivity(Intent.createChooser(intent, "Share News..."))
                    }
            }
        }
    }

    inner class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * Holds only the inflated loader view, with no binding.
     */
    inner class LoaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class ContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
