/*
 * Fills a RecyclerView home screen from one list of posts, where each entry picks its row type: a
 * null entry becomes a loading row, id -1 a banner slider built from headerlistData, id -2 a live
 * and schedule block built from videolistData, and anything else a news card. onCreateViewHolder
 * inflates a layout per type, and onBindViewHolder fills it and subscribes click streams that open
 * live players, the share sheet or the onNewsFeedClick callback. Live clicks read the link from
 * the injected SessionHolder, which is only injected when an activity is passed. Callers bracket a
 * paging load with addNull and removeNull.
 */
package com.melnoto.userapp.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.R
import com.melnoto.userapp.activity.LiveVideoPlayerActivity
import com.melnoto.userapp.activity.YoutubeLiveVideoActivity
import com.melnoto.userapp.commons.extensions.log
import com.melnoto.userapp.commons.extensions.newchangeToLocalDateFormate
import com.melnoto.userapp.commons.extensions.getRandom
import com.melnoto.userapp.commons.extensions.loadImage
import com.melnoto.userapp.commons.pref.SessionHolder
import com.melnoto.userapp.viewpager.AutoScrollViewPager
import com.jakewharton.rxbinding2.view.clicks

import javax.inject.Inject

import me.relex.circleindicator.CircleIndicator

import pl.droidsonroids.gif.GifImageView

/**
 * itemList is both the row source and the paging state, since null entries and the sentinel ids -1
 * and -2 stand for special rows rather than posts; headerlistData and videolistData feed only
 * those special rows, and activity is used both for injection and for starting every intent.
 */
class HomeNewFeedAdapter(private val itemList: ArrayList<PostsItem?>,
                         private val isViewMore: Boolean = false,
                         private val fm: FragmentManager? = null,
                         private val headerlistData:java.util.ArrayList<PostsItem>,
                         private val videolistData:java.util.ArrayList<PostsItem>,
                         private val onShareClick: (Int) -> Unit,
                         private val onNewsFeedClick: (Int) -> Unit,
                         var activity: Activity?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the init block only when activity is non-null; with a null activity it stays
     * uninitialised and the first live-stream click throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * One buffer shared by all rows, replaced by a fresh StringBuffer on each share click, so it
     * only ever holds the text of the latest share.
     */
    private var sbShareData: StringBuffer? = null
    /**
     * Keeps the adapter of the most recently bound banner row.
     */
    private var sliderAdapter: SliderAdapter? = null

    /**
     * Injection goes through the application context, so the component lives on AppApplication and
     * is reached only when activity is set.
     */
    init {
        activity?.let {
            (it.applicationContext as AppApplication).mComponent.inject(this)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The three branches use the same mapping as onCreateViewHolder, so the holder cast in
        // each branch matches the layout inflated for that view type; loader rows fall through all
        // branches and bind nothing.
        if (getItemViewType(position) == VIEW_TYPE_TOP_TWO) {
            val view = (holder as TopTwoViewHolder).itemView
            if (view != null) {

                //********************Upcomming Video List*********************//

                val recyclerView = view.findViewById<RecyclerView>(R.id.schedulerecyclerview)
                if (recyclerView != null) {
                    // The layout manager and ScheduleAdapter are created anew on every bind, so
                    // the schedule strip always shows the current videolistData, copied into a new
                    // list here.
                    recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                    recyclerView.adapter = ScheduleAdapter(activity, ArrayList<PostsItem?>(videolistData), { })
                }

                //********************Three Portion*********************//

                val lllivetvchannel = view.findViewById<LinearLayout>(R.id.lllivetvchannel)
                // Each bind subscribes to a fresh click stream on the same view.
                val liveTvChannelClicks = lllivetvchannel.clicks()
                liveTvChannelClicks.subscribe {
                    val sIntent = Intent(Intent.ACTION_VIEW)
                    val sPath = "http://media.example/live/index.m3u8"
                    // The fixed stream address is handed to whatever activity handles ACTION_VIEW
                    // for the video/mp4 type, not to an in-app player.
                    sIntent.setDataAndType(Uri.parse(sPath), "video/mp4")
                    activity?.startActivity(sIntent)
                }

                val llyoutubelive = view.findViewById<LinearLayout>(R.id.llyoutubelive)
                val youtubeLiveClicks = llyoutubelive.clicks()
                youtubeLiveClicks.subscribe {
                    // toString() turns a null link into the text "null", which lacks "livebox", so
                    // a missing link takes the YouTube branch; a link containing "livebox" goes to
                    // LiveVideoPlayerActivity instead.
                    if (mSessionHolder.liveTvlink.toString().contains("livebox")) {
                        val i = Intent(activity, LiveVideoPlayerActivity::class.java)
                        i.putExtra("videourl", mSessionHolder.liveTvlink)
                        activity?.startActivity(i)
                    } else {
                        val i = Intent(activity, YoutubeLiveVideoActivity::class.java)
                        i.putExtra("videourl", mSessionHolder.liveTvlink)
                        // The iframe extra is passed as the string "false", not a boolean.
                        i.putExtra("iframe", "false")
                        activity?.startActivity(i)
                    }
                }

                val morevideo = view.findViewById<TextView>(R.id.morevideo)
                val moreVideoClicks = morevideo.clicks()
                moreVideoClicks.subscribe {
                }
            }

        } else if (getItemViewType(position) == VIEW_TYPE_TOP_TEN) {
            val view = (holder as TopTenViewHolder).itemView
            if (view != null) {
                // This replaces the slider adapter of the previous bind.
                sliderAdapter = SliderAdapter(activity, headerlistData)
                val vpTopTenContent: AutoScrollViewPager? = view.findViewById(R.id.vpTopTenContent)
                val ciTopTenContent: CircleIndicator? = view.findViewById(R.id.ciTopTenContent)
                // Position 0 selects the only entries in sliderDuration and sliderStartOffset.
                initPager(vpTopTenContent, sliderAdapter!!, 0, ciTopTenContent)

                //********************Live TV Click*********************//
                val imgLiveTV: GifImageView = view.findViewById(R.id.youtube_live)

                val liveTvClicks = imgLiveTV.clicks()
                liveTvClicks.subscribe {
                    // Same routing as the live block in the schedule row, so both entry points
                    // open the same player for a given link.
                    if (mSessionHolder.liveTvlink.toString().contains("livebox")) {
                        val i = Intent(activity, LiveVideoPlayerActivity::class.java)
                        i.putExtra("videourl", mSessionHolder.liveTvlink)
                        activity?.startActivity(i)
                    } else {
                        val i = Intent(activity, YoutubeLiveVideoActivity::class.java)
                        i.putExtra("videourl", mSessionHolder.liveTvlink)
                        i.putExtra("iframe", "false")
                        activity?.startActivity(i)
                    }
                }
            }

        } else if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
            // Only content rows read itemList here; the other branches ignore the entry itself and
            // bind from the side lists.
            val data = itemList[position]
            val view = holder.itemView
            if (view != null && data != null) {
                val ivFeedImage: ImageView = view.findViewById(R.id.ivFeedImage)
                // An absent thumbnail block passes null to loadImage.
                ivFeedImage.loadImage(data.thumbnailImages?.thumbnail)

                val tvNewsTitle: TextView = view.findViewById(R.id.tvNewsTitle)
                tvNewsTitle.text = Html.fromHtml(data.title)

                try {
                    val tvNewsDate: TextView = view.findViewById(R.id.tvNewsDate)
                    // If the date conversion fails, the error is logged, the date is left blank and
                    // the rest of the row still binds.
                    tvNewsDate.text = data.date.newchangeToLocalDateFormate().toString()
                } catch (e: Exception) {
                    log("ERROR : ${e.message}")
                    view.findViewById<TextView>(R.id.tvNewsDate).text = ""
                }

                // String?.equals is null-safe, so a null post_type counts as not video and hides
                // the overlay.
                if (data.post_type.equals("video")) {
                    val tranlayout: LinearLayout = view.findViewById(R.id.tranlayout)
                    tranlayout.visibility = View.VISIBLE
                    val playicon: ImageView = view.findViewById(R.id.playicon)
                    playicon.visibility = View.VISIBLE
                } else {
                    // Both views are reset to GONE explicitly, since a recycled holder may still
                    // show the overlay from an earlier video row.
                    view.findViewById<LinearLayout>(R.id.tranlayout).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.playicon).visibility = View.GONE
                }

                try {
                    val tvAuthorTitle: TextView = view.findViewById(R.id.tvAuthorTitle)
                    // A missing or empty author list reaches the catch below and shows "News Desk".
                    tvAuthorTitle.text = Html.fromHtml(data.author.orEmpty().get(0).name)
                } catch (e: IndexOutOfBoundsException) {
                    val tvAuthorTitle: TextView = view.findViewById(R.id.tvAuthorTitle)
                    tvAuthorTitle.text = Html.fromHtml("News Desk")
                }

                if (data.post_type.equals("video")) {
                    val ivShare: ImageView = view.findViewById(R.id.ivShare)
                    val shareClicks = ivShare.clicks()
                    // The lambda reads itemList at click time using the position captured at bind,
                    // so the shared text reflects the list as it is when tapped.
                    shareClicks.subscribe {
                        sbShareData = StringBuffer()
                        // A video share sends only the video link text, for example the link
                        // followed by two newlines.
                        sbShareData!!.append(itemList[position]!!.video_link_txt)
                        sbShareData!!.append("\n\n")
                        val sendIntent = Intent()
                        sendIntent.action = Intent.ACTION_SEND
                        sendIntent.putExtra(Intent.EXTRA_TEXT, sbShareData!!.toString())
                        sendIntent.type = "text/plain"
                        activity!!.startActivity(Intent.createChooser(sendIntent, "Share News..."))
                    }
                } else {
                    val ivShare: ImageView = view.findViewById(R.id.ivShare)
                    val shareClicks = ivShare.clicks()
                    shareClicks.subscribe {
                        sbShareData = StringBuffer()
                        // An article share sends the post URL, a blank line, then the content with
                        // HTML stripped and "..." appended, then another blank line.
                        sbShareData!!.append(itemList[position]!!.post_url)
                        sbShareData!!.append("\n\n")
                        sbShareData!!.append("${Html.fromHtml(itemList[position]!!.content).toString()}...")
                        sbShareData!!.append("\n\n")
                        val sendIntent = Intent()
                        sendIntent.action = Intent.ACTION_SEND
                        sendIntent.putExtra(Intent.EXTRA_TEXT, sbShareData!!.toString())
                        sendIntent.type = "text/plain"
                        activity!!.startActivity(Intent.createChooser(sendIntent, "Share News..."))
                    }
                }

                val llNewsFeed: LinearLayout = view.findViewById(R.id.llNewsFeed)
                val newsFeedClicks = llNewsFeed.clicks()
                newsFeedClicks.subscribe {
                    // The callback receives the position captured at bind time, not the holder's
                    // current adapter position.
                    onNewsFeedClick.invoke(position)
                }
            }

        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, an entry with id -1 yields 2 (top ten), id -2 yields 3 (top two), id 7
        // yields 1 (content), and a null entry yields 0 (loader).
        return if (itemList[position] == null) {
            VIEW_TYPE_LOADER
        } else {
            if (itemList[position]!!.id == -1) {
                VIEW_TYPE_TOP_TEN
            } else if (itemList[position]!!.id == -2) {
                VIEW_TYPE_TOP_TWO
            } else {
                VIEW_TYPE_CONTENT
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_LOADER) {
            // Any view type other than loader, top two or top ten falls through to the news card
            // layout.
            LoaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_loader_view, parent, false))

        } else if (viewType == VIEW_TYPE_TOP_TWO) {
            TopTwoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.schedulenewlayout, parent, false))
        } else if (viewType == VIEW_TYPE_TOP_TEN) {
            TopTenViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_new_banner_layout, parent, false))
        } else {
            HomeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.morevideolayoutitem, parent, false))
        }
    }

    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class TopTenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class TopTwoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * The null placeholder is appended last, so getItemViewType turns it into the loader row at
     * the end of the list.
     */
    fun addNull() {
        itemList.add(null)
        notifyItemInserted(itemList.size - 1)
    }

    fun removeNull() {
        // remove(null) drops the first null in the list; the notified index, the new size, equals
        // the old last index, so it lines up with the removed row only when that null was the
        // final entry.
        itemList.remove(null)
        notifyItemRemoved(itemList.size)
    }

    companion object {
        var AD_UNIT_POSITION=5
        /**
         * Both arrays hold a single value and are indexed by the pos argument of initPager, so
         * only pos 0 is in range.
         */
        private var sliderDuration = intArrayOf(5)
        private var sliderStartOffset = intArrayOf(1000)
        /**
         * These values are what getItemViewType returns and what onCreateViewHolder switches on.
         */
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1
        const val VIEW_TYPE_TOP_TEN = 2
        const val VIEW_TYPE_TOP_TWO = 3
        private const val NATIVE_AD_VIEW_TYPE = 4
    }


    /**
     * Any failure, whether a null pager or indicator or a pos outside the one-element arrays, is
     * caught and printed, which can leave the pager half set up, for example with an adapter but
     * no auto-scroll.
     */
    internal fun initPager(viewPager: AutoScrollViewPager?, pageAdapter: SliderAdapter, pos: Int, indic: CircleIndicator?) {
        try {
            viewPager!!.adapter = pageAdapter
            // The indicator is bound only after the adapter is set, so it reads the page count
            // from that adapter.
            indic!!.setViewPager(viewPager)
            viewPager.interval = getRandom()
            viewPager.isCycle = true
            viewPager.setStopScrollWhenTouch(true)
            viewPager.setAutoScrollDurationFactor(sliderDuration[pos].toDouble())
            viewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT)
            viewPager.startAutoScroll(sliderStartOffset[pos])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
