/*
 * Feeds a ViewPager one page per item. Each page is inflated from slider_page_layout when the
 * pager asks for it, added to the container, and removed again when the pager drops it.
 */
package com.melnoto.userapp.fragment

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.melnoto.userapp.R
import com.melnoto.userapp.commons.extensions.loadImage

/**
 * The home banner slider: one page per banner post, with its image and title.
 */
class SliderAdapter(activity: Activity?,
                    private val itemList: ArrayList<PostsItem>) : PagerAdapter() {

    override fun getCount(): Int {
        return itemList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as the key object, so an identity check
        // matches a page to its view.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = itemList[position]
        val view = LayoutInflater.from(container.context).inflate(R.layout.slider_page_layout, container, false)
        // The banner uses the full-size URL, not the thumbnail.
        view.findViewById<ImageView>(R.id.ivSliderImage).loadImage(item.thumbnailImages?.full)
        // Titles are parsed as HTML, so tags and entities show as text rather than markup.
        view.findViewById<TextView>(R.id.tvSliderTitle).text = Html.fromHtml(item.title)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
