package com.melnoto.userapp.newsDetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.melnoto.userapp.R
import com.melnoto.userapp.fragment.PostsItem

/**
 * Swipes through the details of a list of posts, one NewsDetailsFragment page each, starting at
 * the tapped one.
 */
class DetailViewPagerActivity : AppCompatActivity() {

    companion object {
        private const val POSTS = "posts"
        private const val POSITION = "position"

        /**
         * A null entry (a list's loading row, always last) is left out, so positions still match.
         */
        fun openPostNewsDetails(activity: Activity, list: List<PostsItem?>, position: Int, tabIndex: Int) {
            val intent = Intent(activity, DetailViewPagerActivity::class.java)
            intent.putExtra(POSTS, ArrayList(list.filterNotNull()))
            intent.putExtra(POSITION, position)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_view_pager)

        @Suppress("UNCHECKED_CAST")
        val posts = intent.getSerializableExtra(POSTS) as ArrayList<PostsItem>
        val viewPager = findViewById<ViewPager>(R.id.vpNewsDetails)
        viewPager.adapter = SlidingFragmentNewsAdapter(posts, supportFragmentManager)
        viewPager.currentItem = intent.getIntExtra(POSITION, 0)
    }
}
