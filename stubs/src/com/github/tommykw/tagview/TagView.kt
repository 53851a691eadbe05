// Stand-in for the tommykw TagView library (com.github.tommykw.tagview), which is not served by
// the package registries this build uses. Shows one TextView per item, in a row, with the text
// the DataTransform gives it, and reports a tap on a tag to the click listener set last.
package com.github.tommykw.tagview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class TagView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface TagClickListener<T> {
        fun onTagClick(tag: T)
    }

    interface TagCategoryClickListener<T> {
        fun onTagClick(tag: T)
    }

    private var onTagTap: ((Any?) -> Unit)? = null

    fun <T> setTags(items: List<T>, transform: DataTransform<T>) {
        removeAllViews()
        for (item in items) {
            val tag = TextView(context)
            tag.text = transform.transfer(item)
            tag.setPadding(0, 0, 24, 0)
            tag.setOnClickListener { onTagTap?.invoke(item) }
            addView(tag)
        }
    }

    fun <T> setcategoryTags(items: List<T>, transform: DataTransform<T>) {
        setTags(items, transform)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> setClickListener(listener: TagClickListener<T>) {
        onTagTap = { listener.onTagClick(it as T) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> setcategoryClickListener(listener: TagCategoryClickListener<T>) {
        onTagTap = { listener.onTagClick(it as T) }
    }
}
