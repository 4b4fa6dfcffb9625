/*
 * Rebuilds a five-column grid of card items, one per followed pet, with each cell a fifth of the
 * grid's current width. As a Runnable it does its work whenever it is posted or run.
 */
package app.dorlevik

import android.widget.GridLayout
import com.netease.meowcam.model.FollowPetInfo
import com.netease.meowcam.ui.dorlevik.DorleVikCardItem
import app.util.DensityUtils

/**
 * 同 [PetGridFiller]，但列表为 [FollowPetInfo]，用 [DorleVikCardItem.bindFollowPet] 绑定，
 * 点击回调携带 [FollowPetInfo] 实例。
 */
internal class FollowPetGridFiller(
    private val cardHost: DorleVikCardView,
    private val gridLayout: android.widget.GridLayout,
    private val followPets: List<FollowPetInfo>,
) : Runnable {

	override fun run() {
		// The width is read once, before the loop. If the grid has not been laid out yet it is 0,
		// and every cell gets width 0. For 1080 px the integer division gives 216 px per cell.
		val gridWidth = gridLayout.width
		// Each update refills the grid from scratch.
		gridLayout.removeAllViews()
		for ((index, followPet) in followPets.withIndex()) {
			val cardItem = DorleVikCardItem(cardHost.contentView.context, null)
			val layoutParams = android.widget.GridLayout.LayoutParams()
			layoutParams.width = gridWidth / 5
			// Index 7 gives row 1 and column 2. Every row after the first gets a 14dp top margin.
			val row = index / 5
			val col = index % 5
			layoutParams.rowSpec = android.widget.GridLayout.spec(row, 1)
			layoutParams.columnSpec = android.widget.GridLayout.spec(col, 1)
			if (row > 0) {
				layoutParams.setMargins(
					0,
					DensityUtils.dpToPx(cardHost.contentView.context, 14),
					0,
					0,
				)
			}
			// The click lambda captures this item's followPet, so each card reports its own entry.
			cardItem.bindFollowPet(cardHost.imageLoader, followPet) {
				cardHost.onFollowPetClick(followPet)
				cardHost.hideAnimator.start()
			}
			gridLayout.addView(cardItem, layoutParams)
		}
	}
}
