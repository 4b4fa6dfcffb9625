/*
 * Sizes the emoji editing screen once, on the first layout pass. The listener removes itself,
 * makes the image area a square as wide as the screen, and gives the bottom sheet a peek height
 * from whatever container height is left. It also picks fixed heights for the sticker sheet
 * depending on isNarrowScreen. The sticker view and both sheet behaviors are stored on the
 * activity. Last, it requests a new layout, and initEditor runs only after the container has
 * finished laying out and only while layoutPhase is 0.
 */
package app.emoji.produce

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.init.ViewIds
import app.util.DensityUtils
import app.util.common.getDimensionPx
import app.util.common.getScreenWidth
import app.util.common.isNarrowScreen
import com.netease.meowcam.R
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import com.netease.meowcam.ui.emoji.EmojiStickerChooseView
import com.netease.meowcam.widget.CustomBottomSheetBehavior

/** 界面布局初始化 **/
class EmojiLayoutChangeListener(private val activity : EmojiProduceActivity, private val heightDiff : Int ) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, i: Int, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int) {
        // Detaching first makes the setup run a single time, even though the requestLayout further
        // down causes more layout passes.
        view.removeOnLayoutChangeListener(this)
        activity.stickerChooseView = activity.findViewById<EmojiStickerChooseView>(R.id.customizeEmojiStickerTab)
        // stickerChooseView must be assigned above, because this behavior and the size branches
        // below both read it.
        activity.stickerSheetBehavior = CustomBottomSheetBehavior.from(activity.stickerChooseView)
        val screenWidth = activity.getScreenWidth()
        // Height is set to the width on purpose, so the image area becomes a square.
        val screenHeight = screenWidth
        val layoutParams = activity.findViewById<RelativeLayout>(ViewIds.imageArea).layoutParams
        layoutParams.height = screenHeight
        layoutParams.width = screenWidth
        // Assigning layoutParams back, not just changing the object, makes the view request a
        // layout with the new size.
        activity.findViewById<RelativeLayout>(ViewIds.imageArea).layoutParams = layoutParams
        val container = activity.findViewById<CoordinatorLayout>(ViewIds.container)
        // What is left below the square goes to the sheet. For example, with a container of 2000,
        // a width of 1080, getDimensionPx(48) returning 144 and heightDiff 0, the result is 776.
        val targetHeight = container.height - screenHeight - activity.getDimensionPx(48) - heightDiff
        activity.bottomSheetBehavior = CustomBottomSheetBehavior.from(activity.findViewById<LinearLayout>(ViewIds.bottomSheet))
        activity.bottomSheetBehavior?.peekHeight = targetHeight
        activity.bottomSheetBehavior?.stateCallback = object : CustomBottomSheetBehavior.StateCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }
        }

        val isNarrowScreen = activity.isNarrowScreen()
        // On narrow screens the bottom sheet is exactly targetHeight and the fold icon is hidden.
        // Otherwise the sheet has a fixed size and the fold icon is shown.
        if (isNarrowScreen) {
            activity.findViewById<LinearLayout>(ViewIds.bottomSheet).layoutParams.height = targetHeight
            activity.findViewById<ImageView>(ViewIds.fold).visibility = View.GONE
            activity.stickerChooseView.layoutParams.height = activity.getDimensionPx(368)
            activity.stickerSheetBehavior?.peekHeight = DensityUtils.dpToPx(activity, 368)
        } else {
            activity.findViewById<LinearLayout>(ViewIds.bottomSheet).layoutParams.height =  activity.getDimensionPx(378)
            activity.findViewById<ImageView>(ViewIds.fold).visibility = View.VISIBLE
            activity.stickerChooseView.layoutParams.height = activity.getDimensionPx(298)
            activity.stickerSheetBehavior?.peekHeight = DensityUtils.dpToPx(activity, 298)
        }
        // The last lambda makes the bottom sheet visible; setupWithConfig decides when it runs.
        activity.stickerChooseView.setupWithConfig(activity, activity.findViewById(ViewIds.stickerView), activity.imageLoader) { activity.findViewById<LinearLayout>(ViewIds.bottomSheet).visibility = View.VISIBLE }

        activity.findViewById<CoordinatorLayout>(ViewIds.container).requestLayout()

        // 确保容器已经布局完成再初始化编辑器
        if (!activity.findViewById<CoordinatorLayout>(ViewIds.container).isLaidOut ||
            activity.findViewById<CoordinatorLayout>(ViewIds.container).isLayoutRequested) {
            activity.findViewById<CoordinatorLayout>(ViewIds.container).addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // 移除监听器
                        v.removeOnLayoutChangeListener(this)
                        // The same layoutPhase guard appears in both branches, so the editor
                        // starts only while the phase is still 0.
                        if (activity.layoutPhase == 0) {
                            activity.initEditor()
                            activity.spotlightController?.onLayoutReady()
                        }
                    }
                })
        } else {
            if (activity.layoutPhase == 0) {
                activity.initEditor()
                activity.spotlightController?.onLayoutReady()
            }
        }
    }
}
