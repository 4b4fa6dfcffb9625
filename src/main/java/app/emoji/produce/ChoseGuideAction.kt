/*
 * Invoked as a no-argument function, it locks the activity's bottom sheet against dragging and
 * gives the photo-picking content area a guide background.
 */
package app.emoji.produce

import android.widget.RelativeLayout
import app.init.ViewIds
import com.netease.meowcam.R
import com.netease.meowcam.ui.emoji.EmojiProduceActivity

internal class ChoseGuideAction(private val activity: EmojiProduceActivity) : Function0<Unit> {
    override fun invoke() {
        activity.bottomSheetBehavior?.isDraggable = false
        activity.findViewById<RelativeLayout>(ViewIds.chosePhotoContent)
            .setBackgroundResource(R.drawable.bg_chose_photo_guide)
    }
}
