/*
 * Toggles the top and bottom bars of the photo preview screen when invoked as a no-argument
 * function. The top bar's visibility decides the outcome, and the bottom bar always ends up in the
 * same state as the top.
 */
package app.album.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.init.ViewIds
import com.netease.meowcam.ui.album.PhotoPreviewActivity

class PreviewToggleControlsAction(
  private val activity: PhotoPreviewActivity
) : () -> Unit {
  override fun invoke() {
    when {
      // When the preview was opened from the comment source, a tap hides both bars and leaves the
      // screen through onBackPressed instead of toggling.
      activity.source == "target_comment" -> {
        activity.findViewById<ConstraintLayout>(ViewIds.top).also {
          it.visibility = View.INVISIBLE
        }
        activity.findViewById<ConstraintLayout>(ViewIds.bottom).also {
          it.visibility = View.INVISIBLE
        }
        activity.onBackPressed()
      }
      // Only the top bar is read here; the bottom bar's own visibility is never checked.
      activity.findViewById<ConstraintLayout>(ViewIds.top).visibility == View.VISIBLE -> {
        activity.findViewById<ConstraintLayout>(ViewIds.top).also {
          it.visibility = View.INVISIBLE
        }
        activity.findViewById<ConstraintLayout>(ViewIds.bottom).also {
          it.visibility = View.INVISIBLE
        }
      }
      else -> {
        activity.findViewById<ConstraintLayout>(ViewIds.top).also { it.visibility = View.VISIBLE }
        activity.findViewById<ConstraintLayout>(ViewIds.bottom).also { it.visibility = View.VISIBLE }
      }
    }
  }
}
