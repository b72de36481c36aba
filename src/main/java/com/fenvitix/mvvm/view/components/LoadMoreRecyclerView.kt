/*
 * RecyclerView that calls its LoadMoreCallback when a downward scroll shows the last item and no
 * load is in progress.
 */
package com.fenvitix.mvvm.view.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LoadMoreRecyclerView(val ctx: Context, val attributeSet: AttributeSet) : RecyclerView(ctx, attributeSet) {
    private var loadMoreCallback: LoadMoreCallback? = null;

    fun setLoadMoreCallback(callback: LoadMoreCallback?) {
        loadMoreCallback = callback
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)

        // Ask for more items once the end of the list is reached while scrolling down
        if (dy > 0) {
            layoutManager?.let {
                val visibleItemCount: Int = it.childCount
                val totalItemCount: Int = it.itemCount
                // Needs a LinearLayoutManager or subclass; any other manager fails this cast.
                val pastVisibleItemCount: Int = (it as LinearLayoutManager).findFirstVisibleItemPosition()

                // Example: 5 children shown from position 15 of 20 items gives 20 >= 20, so
                // loading starts.
                if (visibleItemCount + pastVisibleItemCount >= totalItemCount) {
                    // onScrolled fires repeatedly, so isLoading keeps one request at a time.
                    if (loadMoreCallback != null && !loadMoreCallback!!.isLoading()) {
                        loadMoreCallback?.onLoadMore()
                    }
                }
            }
        }
    }
}
