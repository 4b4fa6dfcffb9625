/*
 * Handles a tap on the filter button by hiding the red update dot, clearing the current camera's
 * update flag, logging an analytics event and sliding in the filter panel. On the first open it
 * also schedules the collect-filter tip.
 */
package app.ui.main

import android.view.View
import app.init.ViewIds
import app.log.Logger
import app.log.getPreference
import app.log.putPreference
import app.util.common.runOnPreDraw
import com.netease.meowcam.ui.main.MainActivity
import com.netease.meowcam.widget.FilterAdjustBar
import app.ui.main.FilterPanelSlideIn as FilterPanelEnterAction
import com.umeng.analytics.MobclickAgent

class FilterButtonClickHandler(val activity: MainActivity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        activity.findViewById<View>(ViewIds.redPoint).visibility = View.GONE
        // Front and back cameras keep separate update flags, and a null camera controller counts
        // as the back camera.
        if (activity.cameraController?.isFrontCamera == true) {
            activity.putPreference("group_capture_filter_has_update", false)
        } else {
            activity.putPreference("home_filter_has_update", false)
        }
        val applicationContext = activity.applicationContext
        Logger.log("[report event] eventId fliter_button_click params null")
        MobclickAgent.onEvent(applicationContext, "fliter_button_click")
        val panel = activity.filterPanel
        val callback = FilterPanelCallback(this)
        panel.visibility = View.VISIBLE
        panel.findViewById<FilterAdjustBar>(ViewIds.seekBar).setDelayAlpha(5300L)
        // The enter action waits for the next pre-draw, so it runs after the panel that was just
        // made visible has been laid out.
        panel.runOnPreDraw(block = FilterPanelEnterAction(panel, callback))
        // The flag is set before the action is posted, so later taps never schedule the tip again.
        if (!activity.getPreference("filter_panel_shown", false)) {
            activity.putPreference("filter_panel_shown", true)
            activity.postDelayed(350L, CollectFilterTipsAction(this))
        }
    }
}

/** runOnPreDraw in the argument name used in this file. */
private fun android.view.View.runOnPreDraw(block: (android.view.View) -> Unit) = runOnPreDraw(true, block)
