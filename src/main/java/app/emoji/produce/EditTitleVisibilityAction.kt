/*
 * Switches the produce screen between two header modes from an integer code. 0 shows the
 * text-editing title and hides the emoji title and the bottom sheet. Any other value shows the
 * emoji title and the bottom sheet and hides the text title.
 */
package app.emoji.produce

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.init.ViewIds
import com.netease.meowcam.ui.emoji.EmojiProduceActivity

internal class EditTitleVisibilityAction(private val act: EmojiProduceActivity) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        when (p1) {
            0 -> {
                act.findViewById<RelativeLayout>(ViewIds.emojiEditTitle).visibility = View.GONE
                act.findViewById<RelativeLayout>(ViewIds.textEditTitle).visibility = View.VISIBLE
                act.findViewById<LinearLayout>(ViewIds.bottomSheet).visibility = View.GONE
            }

            1 -> {
                act.findViewById<RelativeLayout>(ViewIds.emojiEditTitle).visibility = View.VISIBLE
                act.findViewById<RelativeLayout>(ViewIds.textEditTitle).visibility = View.GONE
                act.findViewById<LinearLayout>(ViewIds.bottomSheet).visibility = View.VISIBLE
            }

            else -> {
                act.findViewById<RelativeLayout>(ViewIds.emojiEditTitle).visibility = View.VISIBLE
                act.findViewById<RelativeLayout>(ViewIds.textEditTitle).visibility = View.GONE
                act.findViewById<LinearLayout>(ViewIds.bottomSheet).visibility = View.VISIBLE
            }
        }
    }
}
