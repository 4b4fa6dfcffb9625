/*
 * Shows a single toast when invoked. The activity is read from the handler at call time, not when
 * the action is built.
 */
package app.ui.main

import com.netease.meowcam.R

/**
 * The first time the filter panel opens: tells how a filter is collected (long press).
 */
class CollectFilterTipsAction(private val handler: FilterButtonClickHandler) : () -> Unit {
    override fun invoke() {
        val activity = handler.activity
        activity.showToast(activity.getString(R.string.collect_filter_tips), 1)
    }
}
