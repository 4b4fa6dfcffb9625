/*
 * A no-argument callback that asks the management activity to refresh.
 */
package app.dorlevik.petlist

import com.netease.meowcam.ui.dorlevik.manage.CatManageActivity

class ManageRefreshAction(private val activity: CatManageActivity) : () -> Unit {
    override fun invoke() {
        activity.refresh()
    }
}
