package com.melnoto.userapp.viewpager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Interpolator
import android.widget.Scroller

import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that turns to the next page every [interval] ms once startAutoScroll is called.
 */
class AutoScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    companion object {
        /** At the first or last page, a swipe past the edge is left to the parent view. */
        const val SLIDE_BORDER_MODE_TO_PARENT = 1
    }

    /** Time between two automatic page turns, in ms. */
    var interval: Long = 1500

    /** After the last page the pager goes back to the first; otherwise it stops there. */
    var isCycle = true

    private var stopScrollWhenTouch = true
    private var slideBorderMode = 0
    private var isAutoScroll = false
    private var isStopByTouch = false
    private var touchX = 0f
    private var scroller: DurationScroller? = null

    private val scrollHandler = Handler(Looper.getMainLooper())
    private val scrollRunnable = Runnable {
        scrollOnce()
        sendScrollMessage(interval)
    }

    fun startAutoScroll(delayTimeInMills: Int) {
        isAutoScroll = true
        sendScrollMessage(delayTimeInMills.toLong())
    }

    private fun stopAutoScroll() {
        isAutoScroll = false
        scrollHandler.removeCallbacks(scrollRunnable)
    }

    fun setStopScrollWhenTouch(stopScrollWhenTouch: Boolean) {
        this.stopScrollWhenTouch = stopScrollWhenTouch
    }

    fun setSlideBorderMode(slideBorderMode: Int) {
        this.slideBorderMode = slideBorderMode
    }

    /**
     * Makes each page-turn animation last factor times as long as ViewPager's own, by swapping in
     * a Scroller of ours for the private one ViewPager animates with.
     */
    fun setAutoScrollDurationFactor(factor: Double) {
        try {
            if (scroller == null) {
                val interpolatorField = ViewPager::class.java.getDeclaredField("sInterpolator")
                interpolatorField.isAccessible = true
                scroller = DurationScroller(context, interpolatorField.get(null) as Interpolator)
                val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
                scrollerField.isAccessible = true
                scrollerField.set(this, scroller)
            }
            scroller!!.factor = factor
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendScrollMessage(delayTimeInMills: Long) {
        scrollHandler.removeCallbacks(scrollRunnable)
        scrollHandler.postDelayed(scrollRunnable, delayTimeInMills)
    }

    private fun scrollOnce() {
        val count = adapter?.count ?: return
        if (count <= 1) return
        val next = currentItem + 1
        if (next < count) {
            setCurrentItem(next, true)
        } else if (isCycle) {
            setCurrentItem(0, false)
        }
    }

    /**
     * A touch pauses the turning while the finger is down, when setStopScrollWhenTouch(true).
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (stopScrollWhenTouch) {
            if (ev.actionMasked == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true
                stopAutoScroll()
            } else if ((ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false
                startAutoScroll(interval.toInt())
            }
        }

        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                touchX = ev.x
            }
            val count = adapter?.count ?: 0
            // A swipe right on the first page or left on the last one is left to the parent.
            if ((currentItem == 0 && ev.x > touchX) || (currentItem == count - 1 && ev.x < touchX)) {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private class DurationScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {
        var factor = 1.0

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, (duration * factor).toInt())
        }
    }
}
