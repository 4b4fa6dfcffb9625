package app.dorlevik.home

import android.view.View
import android.widget.TextView
import app.init.ViewIds

/**
 * Hides dorlevik2 through the reveal action's owner activity and takes no arguments.
 */
class Dorlevik2HideAction(private val revealAction: DorleVikRevealAction) :
    () -> Unit {

    override fun invoke() {
        (revealAction.owner.activity.getView(ViewIds.dorlevik2) as TextView).visibility = View.GONE
    }

}
