package com.fenvitix.mvvm.view.components.recyclerDividers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space between rows: orientation RecyclerView.HORIZONTAL or VERTICAL, or 2 for a grid (space on
 * every side). A drawable, when given, is drawn in the space of a vertical or horizontal list and
 * sets its size.
 */
class DividerItemDecoration(
    context: Context,
    private val orientation: Int,
    private val divider: Drawable? = null
) : RecyclerView.ItemDecoration() {

    private val space = (4 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (orientation) {
            RecyclerView.HORIZONTAL -> outRect.set(0, 0, divider?.intrinsicWidth?.takeIf { it > 0 } ?: space, 0)
            RecyclerView.VERTICAL -> outRect.set(0, 0, 0, divider?.intrinsicHeight?.takeIf { it > 0 } ?: space)
            else -> outRect.set(space, space, space, space)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        if (orientation == 2) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == RecyclerView.VERTICAL) {
                drawable.setBounds(child.left, child.bottom, child.right, child.bottom + drawable.intrinsicHeight.coerceAtLeast(space))
            } else {
                drawable.setBounds(child.right, child.top, child.right + drawable.intrinsicWidth.coerceAtLeast(space), child.bottom)
            }
            drawable.draw(canvas)
        }
    }
}
