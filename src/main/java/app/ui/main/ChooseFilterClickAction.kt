/*
 * Replays a click on the choose-filter layout whenever the activity's filterIndex is not -1, so
 * that layout's own click handling runs.
 */
package app.ui.main

import android.widget.LinearLayout
import app.database.model.Resource
import app.init.ViewIds
import com.netease.meowcam.ui.main.MainActivity

class ChooseFilterClickAction(
    private val host: MainActivity.FilterCallback,
    filterInfo: Resource<*>?
) : () -> Unit {
    override fun invoke() {
        if (host.activity.filterIndex != -1) {
            val chooseFilterLayout = host.activity.findViewById<LinearLayout>(ViewIds.chooseFilterLayout)
            chooseFilterLayout.performClick()
        }
    }
}
