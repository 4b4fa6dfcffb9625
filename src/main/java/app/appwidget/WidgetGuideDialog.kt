/*
 * Shows a full-height bottom-sheet guide for the home screen widget at most once and reports which
 * button closed it. Callers use showIfNeeded, which stores the mode, checks saved preferences and,
 * when they allow it, shows this instance and marks the guide as shown. When the activity is
 * created, the confirm and close buttons are wired through findCachedView; both dismiss the dialog
 * and call reportEvent. The event's parameters depend on the stored mode.
 */
package app.appwidget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.meowcam.R
import com.netease.meowcam.model.Switch
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.umeng.analytics.MobclickAgent
import app.base.BaseDialogFragment
import app.init.ViewIds
import app.log.Logger
import app.log.getPreference
import app.log.putPreference
import app.text.AppHelper.newMapWithEntry
import app.util.common.fromJson
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlpha

class WidgetGuideDialog : BaseDialogFragment() {

    /**
     * Views of the current view hierarchy keyed by id; findCachedView creates it lazily, and it is
     * emptied whenever the view is destroyed so old views are never returned.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Set by showIfNeeded before any show; reportEvent reads it to choose the time value.
     */
    private var timeMode = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_app_widget_guide, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val behavior = BottomSheetBehavior.from<View>(view!!.parent as View)
        // A peek height equal to the screen height makes the sheet open fully expanded rather than
        // part way.
        behavior.setPeekHeight(activity!!.resources.displayMetrics.heightPixels)
        (view!!.parent as View).setBackgroundResource(android.R.color.transparent)

        (findCachedView(ViewIds.confirm) as QMUIRoundButton).setPressAlpha(0.8f)
        (findCachedView(ViewIds.confirm) as QMUIRoundButton).setClickListenerWithDefaults {
            dismissDialog()
            reportEvent(context, "我知道啦")
        }

        (findCachedView(ViewIds.close) as ImageView).setPressAlpha(0.8f)
        (findCachedView(ViewIds.close) as ImageView).setClickListenerWithDefaults {
            dismissDialog()
            reportEvent(context, "取消")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * Returns true only when this call showed the dialog. Both modes share the shown flag, so once
     * either path shows the guide, neither shows it again. When widget_hash_add is set, nothing is
     * shown in either mode.
     */
    fun showIfNeeded(context: Context, fragmentManager: FragmentManager, timeMode: Boolean): Boolean {
        this.timeMode = timeMode
        if (context.getPreference("widget_hash_add", false)) {
            return false
        }
        if (timeMode) {
            if (!context.getPreference("app_widget_guide_dialog_shown", false)) {
                show(fragmentManager, WidgetGuideDialog::class.java.simpleName)
                context.putPreference("app_widget_guide_dialog_shown", true)
                return true
            }
        } else {
            // Outside time mode the guide also needs widgetGuide equal to 1 and at least five
            // captures. A null switch fails the check, so nothing is shown.
            val switch = fromJson(context.getPreference("switches_config", ""), Switch::class.java)
            if (switch?.widgetGuide == 1) {
                if (!context.getPreference("app_widget_guide_dialog_shown", false)) {
                    if (context.getPreference("capture_times", 0) >= 5) {
                        show(fragmentManager, WidgetGuideDialog::class.java.simpleName)
                        context.putPreference("app_widget_guide_dialog_shown", true)
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onViewDestroyedHook() {
        viewCache?.clear()
    }

    // Looks up a view of this dialog by id, caching the result.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            // Before the view exists or after it is gone there is nothing to search, and nothing
            // is cached.
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    private fun dismissDialog() {
        // Dismisses without throwing even after the fragment's state has been saved.
        dismissAllowingStateLoss()
    }

    fun reportEvent(context: Context?, button: String) {
        // No event is sent when the fragment has no context.
        if (context != null) {
            val params = newMapWithEntry("button", button)
            if (timeMode) {
                params.put("time", "喵时光返回")
            } else {
                params.put("time", "拍照五次修图返回")
            }
            Logger.log("[report event] eventId widget_guide params $params")
            MobclickAgent.onEventObject(context, "widget_guide", params)
        }
    }
}
