package com.lorvatro.suadalhomaizi.utils

import android.graphics.Rect
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts space pixels between items along the orientation: below each row when vertical, after each
 * item (to its end side, left in RTL) when horizontal. The last item gets no space.
 */
class RecyclerViewItemDecoration(private val space: Int, private val orientation: Int) :
	RecyclerView.ItemDecoration() {
	
	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		val position = parent.getChildAdapterPosition(view)
		if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) {
			return
		}
		if (orientation == HORIZONTAL) {
			if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
				outRect.left = space
			} else {
				outRect.right = space
			}
		} else {
			outRect.bottom = space
		}
	}
	
	companion object {
		// Same values as LinearLayoutManager's constants.
		const val HORIZONTAL = 0
		const val VERTICAL = 1
	}
}
