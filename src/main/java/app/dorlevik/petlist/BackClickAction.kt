/*
 * Forwards any click on the given view to the management activity's back-press handling.
 */
package app.dorlevik.petlist

import android.view.View
import com.netease.meowcam.ui.dorlevik.manage.CatManageActivity

class BackClickAction(private val activity: CatManageActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.onBackPressed()
    }
}
