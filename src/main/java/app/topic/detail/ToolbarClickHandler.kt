/*
 * Tags the post source as the top-right toolbar entry, then starts posting or login.
 */
package app.topic.detail

import android.view.View

internal class ToolbarClickHandler(private val fragment: DiscussionFragment) : (View) -> Unit {
    override fun invoke(pView: View) {
        fragment.fromSource = "养猫交流右上角"
        fragment.launchPostOrLogin()
    }
}
