/*
 * Opens the camera settings popup when the setting button is tapped. It marks the stored activity
 * banner as setting-clicked, reads switch and red-point flags from preferences, and wires the
 * label taps, switch listeners and banner row. It then centers the popup horizontally below the
 * button and reports a "setting_click" analytics event. SettingsOpenAction, SwitchStateSetter,
 * BannerClickHandler2 and SettingPopupDismissListener each receive this listener, so they share
 * its activity. All persisted state goes through the getPreference and putPreference keys.
 */
package app.ui.main

import app.init.ViewIds
import unnamed.SwitchChangeHandler
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.netease.meowcam.R
import com.netease.meowcam.model.Banner
import com.netease.meowcam.ui.main.MainActivity
import com.suke.widget.SwitchButton
import com.umeng.analytics.MobclickAgent
import app.log.getPreference
import app.log.putPreference
import app.text.setActivityViewVisibility
import app.text.AppHelper.logConcatWithHashMap
import app.util.common.fromJson
import app.util.common.toJsonObject
import app.util.common.setClickListener
import app.util.common.setClickListenerWithDefaults
import app.util.common.getScreenWidth
import app.util.common.getDimensionPx
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import java.util.HashMap

class SettingMenuClickListener(
    val activity: MainActivity
) : (View) -> Unit {
    override fun invoke(v: View) {
        val activityBannerStr = activity.getPreference(
            "activity_banner_data",
            ""
        )
        // The banner is stored as JSON. When parsing gives null, nothing is written back.
        val activityBanner = activityBannerStr.fromJson<Banner>()
        if (activityBanner != null) {
            activityBanner.isSettingClicked = true
            // If serialization returns null, an empty string is stored in place of the banner.
            val result = activityBanner.toJsonObject()
            activity.putPreference(
                "activity_banner_data",
                result ?: ""
            )
        }
        val settingMenu : ImageView = activity.findViewById(ViewIds.setting)
        settingMenu.isSelected = true
        val settingMenu2 : ImageView = activity.findViewById(ViewIds.setting)
        // A disabled view receives no clicks, so the button cannot open a second popup while this
        // one is set up and shown.
        settingMenu2.isEnabled = false
        val imageLoader = activity.imageLoader
        val settingCb = SettingsOpenAction(
            this
        )
        val autoSaveCb = SwitchStateSetter(
            this
        )
        val activityCb = BannerClickHandler2(
            this
        )
        // The banner is parsed again after the write above, so a non-null activityData already has
        // isSettingClicked set to true.
        val activityData = activity.getPreference(
            "activity_banner_data", ""
        ).fromJson<Banner>()
        // The defaults are false for feedback and true for both eye flags, so the more-setting red
        // point shows when nothing is stored yet.
        val redPoint = activity.getPreference(
            "feed_back_more_setting_unread", false
        )
        val eyeLightPoint = activity.getPreference(
            "more_setting_eye_light_red_point", true
        )
        val eyeBigPoint = activity.getPreference(
            "more_setting_eye_big_red_point", true
        )

        val popupView = LayoutInflater.from(activity).inflate(
            R.layout.camera_setting_layout, null
        )
        // The width is fixed at 343 dp converted to pixels, and the height wraps the content.
        val popupWindow = PopupWindow(
            popupView,
            QMUIDisplayHelper.dp2px(activity, 343),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val moreText = popupView.findViewById<View>(R.id.moreSettingText)
        val moreRedPoint = popupView.findViewById<View>(R.id.moreSettingRedPoint)
        val activityText = popupView.findViewById<View>(R.id.activityText)
        val activityGroup = popupView.findViewById<Group>(R.id.activityGroup)
        val activityDesc1 = popupView.findViewById<TextView>(R.id.activityDesc1)
        val activityRedPoint1 = popupView.findViewById<View>(R.id.activityRedPoint1)
        val activityDesc2 = popupView.findViewById<TextView>(R.id.activityDesc2)
        val activityRedPoint2 = popupView.findViewById<View>(R.id.activityRedPoint2)
        val activityImgLayout = popupView.findViewById<View>(R.id.activityImgContainer)
        val activityImg = popupView.findViewById<ImageView>(R.id.activityImg)
        val autoSaveText = popupView.findViewById<View>(R.id.autoSaveText)
        val autoSaveSwitch = popupView.findViewById<SwitchButton>(R.id.autoSaveSwitch)
        val bokehText = popupView.findViewById<View>(R.id.bokehText)
        val bokehSwitch = popupView.findViewById<SwitchButton>(R.id.bokehSwitch)
        val focusCaptureText = popupView.findViewById<View>(R.id.focusCaptureText)
        val focusCaptureSwitch = popupView.findViewById<SwitchButton>(R.id.focusCaptureSwitch)
        val autoSaveEnabled = activity.getPreference(
            "auto_save_switch", true
        )
        val bokehEnabled = activity.getPreference(
            "bokeh_switch", false
        )
        val focusCaptureEnabled = activity.getPreference(
            "focus_capture_switch", false
        )
        // Any one flag is enough to show the dot. For example, redPoint false with eyeLightPoint
        // true shows it; it is hidden only when all three flags are false.
        moreRedPoint.visibility =
            if (redPoint || eyeLightPoint || eyeBigPoint) View.VISIBLE else View.GONE

        autoSaveSwitch.isChecked = autoSaveEnabled
        // Tapping a label flips its switch, so the label and the switch act as one control.
        autoSaveText.setClickListener(0L) {
            autoSaveSwitch.setChecked(!autoSaveSwitch.isChecked)
        }

        bokehSwitch.isChecked = bokehEnabled
        bokehText.setClickListener(0L) {
            bokehSwitch.setChecked(!bokehSwitch.isChecked)
        }

        focusCaptureSwitch.isChecked = focusCaptureEnabled
        focusCaptureText.setClickListener(0L) {
            focusCaptureSwitch.setChecked(!focusCaptureSwitch.isChecked)
        }

        // The local wrapper at the bottom of the file drops the trailing 1.
        moreText.setClickListenerWithDefaults(0L, MoreSettingClickHandler(moreRedPoint, activity, popupWindow, settingCb), 1)

        // With no stored banner, the activity group keeps its layout visibility and the activity
        // text gets no handler.
        if (activityData != null) {
            activityGroup.visibility = View.VISIBLE
            // A null or empty img selects the text-only row (activityDesc1 and red point 1).
            // Otherwise the image row is used (activityDesc2, red point 2, and the image
            // container). In either row the red point shows only while isClicked is false.
            if (TextUtils.isEmpty(activityData.img)) {
                activityDesc1.text = activityData.title
                if (!activityData.isClicked) {
                    activityRedPoint1.visibility = View.VISIBLE
                }
            } else {
                activityDesc2.text = activityData.title
                if (!activityData.isClicked) {
                    activityRedPoint2.visibility = View.VISIBLE
                }
                activityImgLayout.visibility = View.VISIBLE
                // The !! holds because TextUtils.isEmpty returns true for null, so this branch has
                // a non-null img.
                imageLoader.loadUrl(activityData.img!!, activityImg)
            }
            activityText.setClickListenerWithDefaults(0L, BannerClickHandler(activityData, activityGroup, activityDesc1, activityRedPoint1, activityDesc2, activityRedPoint2, activityImgLayout, imageLoader, activityImg, activityText, popupWindow, activity, activityCb), 1)
        }

        autoSaveSwitch.setOnCheckedChangeListener(AutoSaveSwitchListener(autoSaveCb, activity))
        // Bokeh and focus capture share one handler class and are told apart by 0 and 1.
        bokehSwitch.setOnCheckedChangeListener(SwitchChangeHandler(0, activity))
        focusCaptureSwitch.setOnCheckedChangeListener(SwitchChangeHandler(1, activity))

        popupWindow.animationStyle = R.style.PopupAnimation
        // Outside-touchable, focusable and a non-null background together let a touch outside the
        // popup dismiss it.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())

        val xy = IntArray(2)
        val settingMenu3 : ImageView = activity.findViewById(ViewIds.setting)
        settingMenu3.getLocationInWindow(xy)
        // The content is measured before the popup is shown because its measured width is needed
        // for the offset below.
        popupWindow.contentView.measure(
            activity.toMeasureSpec(popupWindow.width),
            activity.toMeasureSpec(popupWindow.height)
        )
        // showAsDropDown offsets from the anchor's left edge, so the anchor's window x is
        // subtracted. Example: screen 1080 and content 960 give (1080-960)/2 = 60; with the anchor
        // at x=900, x = 60-900 = -840, which puts the popup's left edge at 60.
        val x = (activity.getScreenWidth() - popupWindow.contentView.measuredWidth) / 2 - xy[0]
        val settingMenu4 : ImageView = activity.findViewById(ViewIds.setting)
        popupWindow.showAsDropDown(
            settingMenu4,
            x,
            activity.getDimensionPx(16)
        )
        popupWindow.setOnDismissListener(SettingPopupDismissListener(this))

        // The red_dot value must be read before the red point is hidden further down; otherwise it
        // would always report the "无" case.
        val params = HashMap<String, Any>()
        val settingRedPoint = activity.findViewById<View>(ViewIds.settingRedPoint)
        params["red_dot"] = if (settingRedPoint.visibility == View.VISIBLE) "有" else "无"
        params["tab"] = "相机"
        val settingRedPoint2 = activity.findViewById<View>(ViewIds.settingRedPoint)
        // The feedback-unread flag is cleared only when the main red point was showing.
        if (settingRedPoint2.visibility == View.VISIBLE) {
            activity.putPreference(
                "feed_back_main_setting_unread", false
            )
        }
        // Both main-page eye red-point flags are cleared on every open.
        activity.putPreference(
            "more_main_eye_light_red_point", false
        )
        activity.putPreference(
            "more_main_eye_big_red_point", false
        )
        activity.setActivityViewVisibility(ViewIds.settingRedPoint, "settingRedPoint", View.GONE)
        // The same event id and params are first logged, then sent to MobclickAgent.
        logConcatWithHashMap("[report event] eventId ", "setting_click", " params ", params)
        MobclickAgent.onEventObject(activity.applicationContext, "setting_click", params)
    }
}

/** setClickListenerWithDefaults(millis, handler, flags), as called in this file; flags is unused. */
private fun android.view.View.setClickListenerWithDefaults(millisInFuture: Long, handler: (android.view.View) -> Unit, flags: Int) =
    setClickListenerWithDefaults(millisInFuture, handler)
