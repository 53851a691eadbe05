/*
 * Binds search feed posts to a RecyclerView, where a null entry is a loading row and a post with
 * id -1 is a banner row. getItemViewType picks the row kind from the entry and onCreateViewHolder
 * inflates a matching layout. onBindViewHolder fills only ordinary post rows with image, title,
 * publisher, date and author, and wires their share and open clicks. addNull and removeNull add
 * and drop the loader placeholder at the end of itemList, and row taps are passed to the
 * onNewsFeedClick callback.
 */
package com.melnoto.userapp.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.log
import com.melnoto.userapp.commons.extensions.newchangeToLocalDateFormate
import com.melnoto.userapp.commons.extensions.loadImage
import com.melnoto.userapp.fragment.PostsItem
import com.jakewharton.rxbinding2.view.clicks

class SearchFeedAdapter(
    val itemList: ArrayList<PostsItem?>,
    private val isFirstTab: Boolean = false,
    private val fm: FragmentManager? = null,
    private val headerItemLists: ArrayList<PostsItem>? = null,
    private val onShareClick: (adPos: Int) -> Unit,
    val onNewsFeedClick: (adPos: Int) -> Unit,
    var activity: Activity?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1
        const val VIEW_TYPE_TOP_TEN = 2
        private const val NATIVE_AD_VIEW_TYPE = 3
        var AD_UNIT_POSITION = 5
    }

    /**
     * Appends a null placeholder, which getItemViewType reports as the loader row; removeNull
     * relies on it staying the last entry.
     */
    fun addNull() {
        itemList.add(null)
        notifyItemInserted(itemList.size - 1)
    }

    /**
     * Removes the first null and reports the removal at the new size, which is the old last index,
     * so the loader placeholder must be the last entry. Without a null nothing is reported.
     */
    fun removeNull() {
        if (itemList.remove(null))
            notifyItemRemoved(itemList.size)
    }

    /**
     * Example: an itemList of [post with id 7, post with id -1, null] gives CONTENT, TOP_TEN and
     * LOADER for positions 0, 1 and 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (itemList[position] == null) {
            VIEW_TYPE_LOADER
        } else if (itemList[position]!!.id == -1) VIEW_TYPE_TOP_TEN
        else VIEW_TYPE_CONTENT
    }

    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class TopTenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class TopTwoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Rebuilt from scratch on every share click, so it holds only the text of the most recent
     * share.
     */
    var sbShareData: StringBuffer? = null

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only content rows are filled here; loader and banner rows keep their inflated layouts
        // unchanged.
        when (getItemViewType(position)) {
            VIEW_TYPE_CONTENT -> {
                val data = itemList[position]
                val view = holder.itemView
                data?.let { item ->
                    view.findViewById<ImageView>(R.id.ivFeedImage).loadImage(item.thumbnailImages?.thumbnail)
                    view.findViewById<TextView>(R.id.tvNewsTitle).text = Html.fromHtml(item.title)
                    // Shows nothing when the author list is null or empty, since firstOrNull then
                    // yields null.
                    view.findViewById<TextView>(R.id.tvNewsPublisher).text = item.author?.firstOrNull()?.name
                    try {
                        view.findViewById<TextView>(R.id.tvNewsDate).text =
                            item.date.newchangeToLocalDateFormate()
                    } catch (e: Exception) {
                        // On a date formatting failure the date view is cleared, so a recycled
                        // view shows no earlier item's date.
                        log("ERROR : " + e.message)
                        view.findViewById<TextView>(R.id.tvNewsDate).text = ""
                    }
                    try {
                        // orEmpty turns a null author list into an empty one, so both a missing
                        // and an empty list throw IndexOutOfBoundsException and fall back to the
                        // fixed name below.
                        view.findViewById<TextView>(R.id.tvAuthorTitle).text = Html.fromHtml(item.author.orEmpty()[0].name)
                    } catch (e: IndexOutOfBoundsException) {
                        view.findViewById<TextView>(R.id.tvAuthorTitle).text = Html.fromHtml("Sample Newsroom")
                    }

                    //share news
                    view.findViewById<ImageView>(R.id.ivShare).clicks().subscribe {
                        // The shared text is post_url, a blank line, the content with HTML removed
                        // plus "...", then a blank line; for example, url U and content Hi give U,
                        // blank line, Hi..., blank line.
                        sbShareData = StringBuffer()
                        sbShareData!!.append(itemList[position]!!.post_url)
                        sbShareData!!.append("\n\n")
                        sbShareData!!.append(
                            "${
                                Html.fromHtml(itemList[position]!!.content).toString()
                            }..."
                        )
                        sbShareData!!.append("\n\n")
                        val sendIntent = Intent()
                        sendIntent.action = Intent.ACTION_SEND
                        sendIntent.putExtra(Intent.EXTRA_TEXT, sbShareData!!.toString())
                        sendIntent.type = "text/plain"
                        this.activity!!.startActivity(Intent.createChooser(sendIntent, "Share News..."))
                    }

                    // Tapping the row hands the position captured at bind time to onNewsFeedClick.
                    view.findViewById<LinearLayout>(R.id.llNewsFeed).clicks().subscribe {
                        onNewsFeedClick.invoke(position)
                    }

                }
            }
        }

    }

    /**
     * The count includes any null loader placeholder, so the loading row takes a position like any
     * post.
     */
    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_TOP_TEN -> {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.home_new_banner_layout,
                    parent,
                    false
                )
                return TopTenViewHolder(itemView)
            }

            VIEW_TYPE_LOADER -> {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_loader_view,
                    parent,
                    false
                )
                return LoaderViewHolder(itemView)
            }

            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.morevideolayoutitem,
                    parent,
                    false
                )
                return HomeViewHolder(itemView)
            }
        }
    }
}
