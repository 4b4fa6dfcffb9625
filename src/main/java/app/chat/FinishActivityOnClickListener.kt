/*
 * Closes the given follow-apply list activity when a view it is set on is clicked.
 */
package app.chat

import android.view.View
import com.netease.meowcam.ui.im.FollowApplyListActivity

class FinishActivityOnClickListener(private val activity: FollowApplyListActivity) :
    (View) -> Unit {
    override fun invoke(it: View) {
        activity.finish()
    }
}
