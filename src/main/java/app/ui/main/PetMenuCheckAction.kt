/*
 * Returns true only when it hides a visible filter panel, so the caller can treat the action as
 * consumed. Along the way it handles two one-time pet-menu prompts. On the first call, while
 * "call_pet_menu_clicked" is unset, it launches CallPetGuideCoroutine, sets the flag and reports
 * "huanchong_disappear". After the stored version code differs from the current one, it launches
 * hideCallPetGuide once and reports "huanchong_bubble".
 */
package app.ui.main

import app.log.getPreference
import app.log.putPreference
import app.text.AppHelper
import app.util.common.getVersionCode
import com.netease.meowcam.ui.main.FilterPanelView
import com.netease.meowcam.ui.main.MainActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch

class PetMenuCheckAction(val activity: MainActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        var consumed = false
        
        if (!getPreference(activity, "call_pet_menu_clicked", false)) {
            activity.scope.launch {
                CallPetGuideCoroutine(this@PetMenuCheckAction).run()
            }
            // The flag is written right after the launch, before the coroutine body runs, so a
            // second call soon after does not launch it again.
            putPreference(activity, "call_pet_menu_clicked", true)
            val map = mapOf<String, Any>(Pair("time", "点击唤宠按钮消失"))
            AppHelper.logConcatWithMap("[report event] eventId ", "huanchong_disappear", " params ", map)
            MobclickAgent.onEventObject(activity, "huanchong_disappear", map)
        }
        
        val lastVersion = getPreference(activity, "last_version_code", -1)
        // -1 is the default when no version is stored, and that case skips this block. A stored 12
        // with a current code of 13 runs the block once, after which
        // "call_pet_menu_new_add_clicked" blocks it.
        if (lastVersion != -1 && lastVersion != activity.getVersionCode() && !getPreference(
                activity, "call_pet_menu_new_add_clicked", false)) {
            activity.scope.launch {
                hideCallPetGuide(activity)
            }
            putPreference(activity, "call_pet_menu_new_add_clicked", true)
            val map = mapOf<String, Any>(Pair("disappear", "点击消失"))
            AppHelper.logConcatWithMap("[report event] eventId ", "huanchong_bubble", " params ", map)
            MobclickAgent.onEventObject(activity, "huanchong_bubble", map)
        }
        
        val filterPanel: FilterPanelView = MainActivity.getFilterPanel(activity)
        // 0 is View.VISIBLE; an INVISIBLE or GONE panel is left alone and the result stays false.
        if (filterPanel.visibility == 0) {
            FilterPanelView.hide(filterPanel)
            consumed = true
        }
        
        return consumed
    }
}
