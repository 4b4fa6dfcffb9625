/*
 * Fills the grid with one card per pet, five to a row. The grid is cleared on each run, so running
 * it again replaces the cards instead of appending.
 */
package app.dorlevik

import android.widget.GridLayout
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.ui.dorlevik.DorleVikCardItem
import app.util.DensityUtils

/**
 * 把 [pets] 转为 5 列 [DorleVikCardItem] 网格填入 [gridLayout]。第二行起 top 间距 14dp。
 * 点击 item → [DorleVikCardView.onPetClick] + 启动 [DorleVikCardView.hideAnimator]。
 */
internal class PetGridFiller(
    private val cardHost: DorleVikCardView,
    private val gridLayout: android.widget.GridLayout,
    private val pets: List<PetInfo>,
) : Runnable {

	override fun run() {
		// This uses the laid-out width, so the runnable is meant to run after layout. A width of 0
		// would give zero-width cells.
		val gridWidth = gridLayout.width
		// Each update refills the grid from scratch.
		gridLayout.removeAllViews()
		for ((index, pet) in pets.withIndex()) {
			val cardItem = DorleVikCardItem(cardHost.contentView.context, null)
			val layoutParams = android.widget.GridLayout.LayoutParams()
			layoutParams.width = gridWidth / 5
			// Row and column come from the list position. Index 12 lands at row 2, column 2.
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
			// The lambda captures this item's pet. A click reports that pet, then starts the
			// host's hide animation.
			cardItem.bindPet(cardHost.imageLoader, pet) {
				cardHost.onPetClick(pet)
				cardHost.hideAnimator.start()
			}
			gridLayout.addView(cardItem, layoutParams)
		}
	}
}
