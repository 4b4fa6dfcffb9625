/*
 * Keeps the header controls in line with the observed tab state. The template tab selects the
 * template button, shows pager page 0 and hides the folder arrow. The photo tab selects the photo
 * title and icon, shows page 1 and shows the arrow.
 */
package app.emoji.produce

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.init.ViewIds
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import com.netease.meowcam.widget.CustomSwipeViewPager

internal class ProduceStateObserver(private val act: EmojiProduceActivity) :
    Observer<EmojiProduceActivity.TabState> {
    override fun onChanged(p1: EmojiProduceActivity.TabState?) {
        // A null state is ignored, and the views keep their current state.
        p1?.let {
            when (it) {
                // Both branches set the same five views, so switching between the two tabs leaves
                // no selection or visibility from the other tab.
                EmojiProduceActivity.TabState.TEMPLATE_TAB -> {
                    act.findViewById<RelativeLayout>(ViewIds.choseTemplate).isSelected =
                        true
                    act.findViewById<TextView>(ViewIds.chosePhotoTitle).isSelected =
                        false
                    act.findViewById<ImageView>(ViewIds.chosePhotoIcon).isSelected =
                        false
                    act.findViewById<CustomSwipeViewPager>(ViewIds.tabViewPager).currentItem =
                        0
                    act.findViewById<ImageView>(ViewIds.folderArrow).visibility = View.GONE
                }
                EmojiProduceActivity.TabState.PHOTO_TAB -> {
                    act.findViewById<RelativeLayout>(ViewIds.choseTemplate).isSelected =
                        false
                    act.findViewById<TextView>(ViewIds.chosePhotoTitle).isSelected =
                        true
                    act.findViewById<ImageView>(ViewIds.chosePhotoIcon).isSelected =
                        true
                    act.findViewById<CustomSwipeViewPager>(ViewIds.tabViewPager).currentItem =
                        1
                    act.findViewById<ImageView>(ViewIds.folderArrow).visibility = View.VISIBLE
                }
            }
        }
    }
}
