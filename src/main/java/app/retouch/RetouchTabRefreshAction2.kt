package app.retouch

import app.base.BaseActivity
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.RetouchTabView

class RetouchTabRefreshAction2(
    private val tabView: RetouchTabView,
    private val context: BaseActivity,
    private val petImageView: PetGPUImageView,
) : () -> Unit {

    /**
     * Invoking only refreshes the tab view. The activity and image view are held but not touched
     * here.
     */
    override fun invoke() {
        tabView.refresh()
    }
}
