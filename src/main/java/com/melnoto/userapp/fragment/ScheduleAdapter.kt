/*
 * Shows posts in a RecyclerView, each row a thumbnail and title that opens VideoDetailsActivity
 * when tapped. A null entry in the caller-owned itemList marks a loading row: addNull appends one,
 * removeNull drops it, and getItemViewType maps null to VIEW_TYPE_LOADER so onCreateViewHolder
 * inflates the loader layout instead. The list is edited in place, so other changes need their own
 * notify calls.
 */
package com.melnoto.userapp.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.loadImage
import com.melnoto.userapp.videoNewsDetails.VideoDetailsActivity
import com.jakewharton.rxbinding2.view.clicks

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class ScheduleAdapter(var activity: Activity?,
                      private val itemList: ArrayList<PostsItem?>,
                      private val onNewsFeedClick: (pos: Int) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1
    }

    /**
     * Appends the loader placeholder and notifies only that last index, so just that row is
     * inserted.
     */
    fun addNull() {
        itemList.add(null)
        notifyItemInserted(itemList.size - 1)
    }

    /**
     * remove(null) drops the first null. With five posts plus a trailing loader, size falls from 6
     * to 5, which is the removed row's index.
     */
    fun removeNull() {
        itemList.remove(null)
        notifyItemRemoved(itemList.size)
    }

    override fun getItemViewType(position: Int): Int {
        return if (itemList[position] == null) VIEW_TYPE_LOADER else VIEW_TYPE_CONTENT
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows get no binding, since their layout needs no data.
        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
            val feedList = itemList[position]

            holder.itemView?.let { viewholder ->
                feedList?.let { item ->
                    viewholder.find<ImageView>(R.id.benner_image_view).loadImage(item.thumbnailImages?.thumbnail)
                    viewholder.find<TextView>(R.id.title).text = item.title

                    // Taps are observed through RxBinding. The post id is read from itemList at
                    // this position when the tap fires, and it is sent with flag "0" and empty
                    // isread and postype values.
                    viewholder.find<RelativeLayout>(R.id.llscheduledFeed).clicks()
                            .subscribe {
                                activity?.startActivity<VideoDetailsActivity>("flag" to "0", "postId" to itemList[position]!!.id, "isread" to "", "postype" to "")
                            }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CONTENT -> HomeViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.schedulehomelayout, parent, false))

            else -> LoaderViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_loader_view, parent, false))
        }
    }

    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
