/*
 * Closes the topic list screen when the bound view is clicked, whichever view it is.
 */
package app.topic.ui

import android.view.View
import com.netease.meowcam.ui.topic.TopicListActivity

class TopicListCloseAction(private val activity: TopicListActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.finish()
    }
}
