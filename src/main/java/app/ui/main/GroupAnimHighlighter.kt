/*
 * A Runnable that highlights the animation option matching the panel's selectAnim and scrolls the
 * panel to it. resolveView compares the selected name with six localized string resources and
 * picks the matching cached TextView. run then turns that view white and fake-bold and scrolls
 * horizontally by getViewCenterOffset.
 */
package app.ui.main

import android.graphics.Color
import android.widget.TextView
import app.init.ViewIds
import com.netease.meowcam.R
import com.netease.meowcam.ui.main.GroupCaptureAnimPanel

class GroupAnimHighlighter(private val panel: GroupCaptureAnimPanel) : Runnable {
    override fun run() {
        val resolvedView = resolveView()
        // An unmatched name, or a view missing from the cache, leaves the panel untouched.
        if (resolvedView != null) {
            resolvedView.apply {
                setTextColor(Color.WHITE)
                paint.isFakeBoldText = true
            }
            // Only the x position changes; y is set to 0.
            panel.scrollTo(GroupCaptureAnimPanel.getViewCenterOffset(panel, resolvedView), 0)
        }
    }

    private fun resolveView(): TextView? {
        val selectedAnim = panel.selectAnim
        val uiPanel = panel

        // Each label is read from resources at call time, so matching follows the current locale,
        // and the first equal label wins.
        return when (selectedAnim) {
            uiPanel.resources.getString(R.string.no_animation) -> uiPanel.findCachedView(ViewIds.noAnim) as TextView?
            uiPanel.resources.getString(R.string.light_spot) -> uiPanel.findCachedView(ViewIds.anim1) as TextView?
            uiPanel.resources.getString(R.string.butterfly) -> uiPanel.findCachedView(ViewIds.anim2) as TextView?
            uiPanel.resources.getString(R.string.wool) -> uiPanel.findCachedView(ViewIds.anim3) as TextView?
            uiPanel.resources.getString(R.string.plume) -> uiPanel.findCachedView(ViewIds.anim4) as TextView?
            uiPanel.resources.getString(R.string.little_bird) -> uiPanel.findCachedView(ViewIds.anim5) as TextView?
            else -> null
        }
    }
}
