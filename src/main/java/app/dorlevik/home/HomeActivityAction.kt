/*
 * Runs one home screen action chosen by index. Index 0 hides the upload photo status view. Indexes
 * 1 and 2 both reset the home view.
 */
package app.dorlevik.home

import com.netease.meowcam.ui.dorlevik.UploadPhotoStatusView
import com.netease.meowcam.ui.home.HomeActivity
import app.init.ViewIds

class HomeActivityAction(
    private val index: Int,
    private val owner: ActionOwner
) : Function0<Unit> {
    /**
     * Indexes 1 and 2 do nothing when the activity is not a HomeActivity; any index other than 0
     * to 2 throws NullPointerException.
     */
    override fun invoke(): Unit = when (index) {
        0 -> ((owner.fragment.findViewChecked(ViewIds.uploadStatusView) as UploadPhotoStatusView).hideView())
        1 -> (owner.fragment.activity as? HomeActivity)?.resetHomeView() ?: Unit
        2 -> (owner.fragment.activity as? HomeActivity)?.resetHomeView() ?: Unit
        else -> throw NullPointerException()
    }
}
