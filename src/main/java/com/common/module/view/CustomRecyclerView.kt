/*
 * RecyclerView that keeps an optional empty view's visibility in step with its adapter. setAdapter
 * moves one shared observer from the old adapter to the new one, and every insert, removal or full
 * change re-checks itemCount. Either setAdapter or setEmptyView may be called first, since each
 * ends by updating visibility.
 */
package com.common.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evmerel.htmlviewer.R

/**
 * RecyclerView that shows its empty view while the adapter has no items and hides it otherwise.
 */
class CustomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var emptyView: View? = null

    /**
     * Range changes and moves are not observed, because they leave itemCount as it was.
     */
    private val emptyObserver = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // getAdapter() still returns the previous adapter here, and unregistering from it stops
        // that adapter from toggling this view.
        getAdapter()?.unregisterAdapterDataObserver(emptyObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(emptyObserver)
        updateEmptyView()
    }

    fun setEmptyView(view: View) {
        emptyView = view
        updateEmptyView()
    }

    /**
     * Sets the empty view's title and image; hideImage true leaves the image out.
     */
    fun setEmptyData(text: String, drawable: Int, hideImage: Boolean) {
        // Does nothing until setEmptyView has been called. A title or image view missing from the
        // empty view is skipped.
        val view = emptyView ?: return
        view.findViewById<TextView>(R.id.tvEmptyTitle)?.text = text
        view.findViewById<ImageView>(R.id.ivEmptyImage)?.let {
            it.setImageResource(drawable)
            it.visibility = if (hideImage) View.GONE else View.VISIBLE
        }
    }

    // Without an adapter the empty view is left as it is.
    private fun updateEmptyView() {
        val view = emptyView ?: return
        val adapter = adapter ?: return
        // With itemCount 0 the view is shown; with 3 it is hidden with GONE, so it takes no space.
        view.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }
}
