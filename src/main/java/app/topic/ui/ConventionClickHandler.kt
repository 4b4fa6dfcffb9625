/*
 * Hides the convention dialog through showConventionDialog(false), which also saves the shown
 * preference, and then reports an analytics event: the confirm event when flag is 0 and the
 * disappear event for any other flag.
 */
package app.topic.ui

import android.view.View
import app.log.Logger
import com.umeng.analytics.MobclickAgent

class ConventionClickHandler(
    val flag: Int,
    private val topicsSquareFragment: TopicSquareFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        topicsSquareFragment.showConventionDialog(false)
        val activity = topicsSquareFragment.activity!!
        if (flag == 0){
            Logger.log("[report event] eventId topic_convention_confirm params null")
            MobclickAgent.onEvent(activity, "topic_convention_confirm")
        } else {
            Logger.log("[report event] eventId topic_convention_disappear params null")
            MobclickAgent.onEvent(activity, "topic_convention_disappear")
        }
    }
}
