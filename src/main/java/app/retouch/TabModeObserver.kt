/*
 * Reconfigures the retouch screen whenever the tab mode changes. Each change first clears the pet
 * image view's gesture and transform state, then picks a branch by the mode's ordinal. Ordinal 0
 * restores the main preview, ordinals 1 to 6 and 8 show the pet image for a tool, hide the title
 * and set that tool's tab callback, and ordinal 7 either opens the emoji producer or sets an emoji
 * callback. Ordinals 1 to 6 also log a ps_tab_click event with the tab label to the local log and
 * the analytics SDK.
 */
package app.retouch

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.init.ViewIds
import app.text.AppHelper
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.imageModifyStatus
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.netease.meowcam.ui.retouch.RetouchCompareView
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.umeng.analytics.MobclickAgent

/**
 * activity is a public val, so the callbacks constructed from this observer below can read it.
 */
class TabModeObserver(val activity: PhotoRetouchingActivity) : Observer<RetouchTabView.TabMode> {

    /**
     * A null tabMode gives a null ordinal, no branch matches, and only the gesture reset runs.
     */
    override fun onChanged(tabMode: RetouchTabView.TabMode?) {
        with(activity.findViewById<PetGPUImageView>(ViewIds.petImageView)) {
            // Clearing the matrix and gesture fields keeps a new tab from inheriting the zoom or
            // pan left by the previous one.
            matrix.reset()
            this.touchMode = -1
            this.lastTouch[0.0f] = 0.0f
            this.pivot[0.0f] = 0.0f
            this.lastSpan = 0.0f
            // Requests a redraw so the cleared transform shows at once.
            this.invalidate()
            // branches follow the declaration order of TabMode
            when (tabMode?.ordinal) {
                // Reordering the TabMode entries would route modes to the wrong branch; ordinal 0
                // brings back the plain title layout and hides the edit title layout that ordinal
                // 6 shows.
                0 -> {
                    activity.findViewById<RelativeLayout>(ViewIds.retouchTitle).visibility = View.VISIBLE
                    activity.findViewById<RelativeLayout>(ViewIds.retouchTitleLayout).visibility = View.VISIBLE
                    activity.findViewById<RelativeLayout>(ViewIds.retouchEditTitleLayout).visibility = View.GONE
                    // The == true test treats a null status as false, so the pager with delete and
                    // index is shown instead of the pet image view with save.
                    if (this.imageModifyStatus.value == true) {
                        activity.findViewById<PetGPUImageView>(ViewIds.petImageView).visibility = View.VISIBLE
                        activity.findViewById<ViewPager>(ViewIds.imageViewPager).visibility = View.GONE
                        activity.findViewById<TextView>(ViewIds.save).visibility = View.VISIBLE
                        activity.findViewById<FrameLayout>(ViewIds.delete).visibility = View.INVISIBLE
                        activity.findViewById<TextView>(ViewIds.index).visibility = View.INVISIBLE
                    } else {
                        activity.findViewById<ViewPager>(ViewIds.imageViewPager).visibility = View.VISIBLE
                        activity.findViewById<PetGPUImageView>(ViewIds.petImageView).visibility = View.GONE
                        // this is the pet image view from the with block, so its reset runs only
                        // on the way back to the pager.
                        this.reset()
                        activity.findViewById<TextView>(ViewIds.save).visibility = View.INVISIBLE
                        activity.findViewById<FrameLayout>(ViewIds.delete).visibility = View.VISIBLE
                        activity.findViewById<TextView>(ViewIds.index).visibility = View.VISIBLE
                    }
                    // Every child of the crop layout is removed and both sticker layers are hidden
                    // whichever way the status went.
                    activity.findViewById<FrameLayout>(ViewIds.cropViewLayout).removeAllViews()
                    activity.findViewById<StickerView>(ViewIds.stickerView).visibility = View.GONE
                    activity.findViewById<StickerView>(ViewIds.stickerTextView).visibility = View.GONE
                    // The compare view follows the same status test: shown only when
                    // imageModifyStatus is true.
                    activity.findViewById<RetouchCompareView>(ViewIds.retouchCompare).visibility =
                            if (this.imageModifyStatus.value == true) View.VISIBLE else View.GONE
                }

                // Ordinals 1 and 2 differ only in the label (filter, then edit) and both pass null
                // as the tab callback.
                1 -> {
                    val params = mapOf("tab" to "滤镜")
                    AppHelper.logConcatWithMap("ps_tab_click", params)
                    MobclickAgent.onEventObject(activity, "ps_tab_click", params)
                    activity.showPetImageTab()
                    activity.findViewById<RelativeLayout>(ViewIds.retouchTitle).visibility = View.GONE
                    activity.setTabCallback(null)
                }

                2 -> {
                    val params = mapOf("tab" to "编辑")
                    AppHelper.logConcatWithMap("ps_tab_click", params)
                    MobclickAgent.onEventObject(activity, "ps_tab_click", params)
                    activity.showPetImageTab()
                    activity.findViewById<RelativeLayout>(ViewIds.retouchTitle).visibility = View.GONE
                    activity.setTabCallback(null)
                }

                // The blur tab (label 虚化) sets a BlurTabCallback built from this observer.
                3 -> {
                    val params = mapOf("tab" to "虚化")
                    AppHelper.logConcatWithMap("ps_tab_click", params)
                    MobclickAgent.onEventObject(activity, "ps_tab_click", params)
                    activity.showPetImageTab()
                    activity.findViewById<RelativeLayout>(ViewIds.retouchTitle).visibility = View.GONE
                    activity.setTabCallback(BlurTabCallback(this@TabModeObserver))
                }

                // The crop tab (label 裁剪) sets a CropTabCallback built from this observer.
                4 -> {
                    val params = mapOf("tab" to "裁剪")
                    AppHelper.logConcatWithMap("ps_tab_click", params)
                    MobclickAgent.onEventObject(activity, "ps_tab_click", params)
                    activity.showPetImageTab()
                    activity.findViewById<RelativeLayout>(ViewIds.retouchTitle).visibility = View.GONE
                    activity.setTabCallback(CropTabCallback(this@TabModeObserver))
                }

                // Both the sticker and text branches set stickerTabOpened before logging their
                // click.
                5 -> {
                    activity.stickerTabOpened = true
                    val params = mapOf("tab" to "贴纸")
                    AppHelper.logConcatWithMap("ps_tab_click", params)
                    MobclickAgent.onEventObject(activity, "ps_tab_click", params)
                    activity.showPetImageTab()
                    activity.findViewById<RelativeLayout>(ViewIds.retouchTitle).visibility = View.GONE
                    activity.setTabCallback(StickerTabCallback(this@TabModeObserver))
                }

                // Text is the only tool branch that also swaps the title layout for the edit title
                // layout.
                6 -> {
                    activity.stickerTabOpened = true
                    val params = mapOf("tab" to "文字")
                    AppHelper.logConcatWithMap("ps_tab_click", params)
                    MobclickAgent.onEventObject(activity, "ps_tab_click", params)
                    activity.showPetImageTab()
                    activity.findViewById<RelativeLayout>(ViewIds.retouchTitle).visibility = View.GONE
                    activity.findViewById<RelativeLayout>(ViewIds.retouchTitleLayout).visibility = View.GONE
                    activity.findViewById<RelativeLayout>(ViewIds.retouchEditTitleLayout).visibility = View.VISIBLE
                    activity.setTabCallback(TextTabCallback(this@TabModeObserver))
                }

                // The emoji branch logs no event and does not call showPetImageTab.
                7 -> {
                    if (this.imageModifyStatus.value != true) {
                        // unmodified image: open the emoji producer with the image path directly
                        val url = activity.imagePath ?: activity.getCurrImageUri()?.localPath
                        // imagePath wins over the current image's local path; if both are null
                        // nothing opens.
                        if (url != null) {
                            EmojiProduceActivity.newInstance(activity, url, null)
                        }
                    } else {
                        // When the status is true the emoji flow goes through EmojiTabCallback
                        // instead of opening the producer directly.
                        activity.setTabCallback(EmojiTabCallback(this@TabModeObserver))
                    }
                }

                // Ordinal 8 shows the pet image with a BeautyTabCallback but, unlike ordinals 1 to
                // 6, logs no ps_tab_click event.
                8 -> {
                    activity.showPetImageTab()
                    activity.findViewById<RelativeLayout>(ViewIds.retouchTitle).visibility = View.GONE
                    activity.setTabCallback(BeautyTabCallback(this@TabModeObserver))
                }
            }
        }
    }
}
