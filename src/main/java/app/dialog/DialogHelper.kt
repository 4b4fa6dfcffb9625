/*
 * Passes the post-save prompt to FeedbackDialog, which decides whether it appears.
 */
package app.dialog

import app.base.BaseActivity

/**
 * The prompt after a save in the preview: the rating guide, when its conditions hold.
 */
object DialogHelper {
    @JvmStatic
    fun show(activity: BaseActivity) {
        FeedbackDialog.showIfNeeded(activity)
    }
}
