/*
 * Builds the settings screen. onCreate inflates the layout and obtains the SettingViewModel. It
 * then wires each row: it reads a stored preference or the current Session login into the view,
 * then attaches a click or switch handler defined outside this class. Switch states, red-dot
 * badges, the login-only rows and the group QR code are all set from values read once during
 * creation. Handlers reach back into the activity through the companion's static functions, which
 * forward to the private showLoginInfo and switchDorlevikAlbumPrivacy, and through the public
 * viewModel, pets and findCachedView members.
 */
package com.netease.meowcam.ui.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.netease.meowcam.R
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.model.Switch
import com.suke.widget.SwitchButton
import app.base.BaseActivity
import app.dialog.BottomTipsDialog
import app.init.ViewIds
import app.log.CommonEvent
import app.log.getPreference
import app.log.putPreference
import app.net.Session
import app.ui.setting.FeedbackClick
import app.ui.setting.LogoutClick
import app.ui.setting.PrivacyToggleHandler
import app.ui.setting.QrCodeClickListener
import app.ui.setting.SettingViewModel
import app.util.common.fromJson
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.setStatusBarDarkMode
import app.util.common.setStatusBarTransparent
import app.util.common.visible
import app.util.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import unnamed.SettingActivityClickHandler
import unnamed.SettingSwitchHandler

class SettingActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun showAlbumPrivacyDialog(activity: SettingActivity, title: String, content: String, isChecked: Boolean) {
            activity.switchDorlevikAlbumPrivacy(title, content, isChecked)
        }

        @JvmStatic
        fun refreshLoginState(activity: SettingActivity, isLogin: Boolean) {
            activity.showLoginInfo(isLogin)
        }
    }

    /**
     * This is assigned in onCreate; reading it, or the viewModel getter below, before that
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: SettingViewModel
    val viewModel: SettingViewModel
        get() = mViewModel
    @JvmField
    var pets: List<PetInfo>? = null

    /**
     * This does a fresh findViewById lookup on every call and keeps nothing between calls; it
     * returns null when no view has that id.
     */
    fun findCachedView(id: Int): View? = findViewById(id)


    /**
     * The title, the constraintLayout3 block and the logout button are always shown or hidden
     * together, so a logged-out user never sees a logout entry.
     */
    private fun showLoginInfo(isLogin: Boolean) {
        if (isLogin) {
            findViewById<TextView>(ViewIds.dorlevikTitle).visible()
            findViewById<ConstraintLayout>(ViewIds.constraintLayout3).visible()
            findViewById<TextView>(ViewIds.loginOut).visible()
        } else {
            findViewById<TextView>(ViewIds.dorlevikTitle).gone()
            findViewById<ConstraintLayout>(ViewIds.constraintLayout3).gone()
            findViewById<TextView>(ViewIds.loginOut).gone()
        }
    }

    /**
     * 切换相册隐私前弹出确认弹窗
     */
    private fun switchDorlevikAlbumPrivacy(title: String,content:String,isChecked:Boolean) {
        // The handler captures the requested isChecked value now, so the confirm action applies
        // that state and not whatever the switch shows later.
        val handler = PrivacyToggleHandler(this,isChecked)

        BottomTipsDialog()
            .apply {
                // The dialog takes its texts from its arguments Bundle under these exact keys.
                arguments = Bundle().apply {
                    putString("title",title)
                    putString("content",content)
                    putString("confirm_text","确定切换")
                }
                // Nothing is applied unless the user confirms; the "album_privacy" tag identifies
                // the dialog in the fragment manager.
                onConfirm = handler
            }.show(this.supportFragmentManager,"album_privacy")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results end here, so only a RESULT_OK result can close the screen.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == 1001) {
            EventBus.getDefault().post(CommonEvent(17, null))
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setStatusBarDarkMode()
        setContentView(R.layout.activity_setting)

        // This must run before any handler created below can reach viewModel, because mViewModel
        // is lateinit.
        mViewModel = ViewModelProvider(this, viewModelFactory).get(SettingViewModel::class.java)

        val isLogin = Session.loginInfo != null
        showLoginInfo(isLogin)

        this.findViewById<View>(ViewIds.place).apply {
            val params = layoutParams
            // This sizes the placeholder to the status bar height, because the bar was made
            // transparent above and content would otherwise sit under it.
            params.height = StatusBarUtils.getStatusBarHeight(this@SettingActivity)
        }

        this.findViewById<ImageView>(ViewIds.actionBack).apply {
            setPressAlphaDefault()

            setClickListenerWithDefaults(action = SettingActivityClickHandler(3, this@SettingActivity))
        }

        this.findViewById<TextView>(ViewIds.addCat).apply {
            setClickListenerWithDefaults(action = SettingActivityClickHandler(4, this@SettingActivity))
        }

        // This unread flag is read once; the red dot and the FeedbackClick handler both get this
        // snapshot.
        val isUnread = getPreference(this, "feed_back_feed_setting_unread", false)

        val redPoint = this.findViewById<View>(ViewIds.feedbackRedPoint)
        redPoint.visibility = if (isUnread) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val feedContent = this.findViewById<TextView>(ViewIds.feedbackText)
        feedContent.setClickListenerWithDefaults(action = FeedbackClick(this@SettingActivity, isUnread))

        // 水印
        this.findViewById<SwitchButton>(ViewIds.watermarkSwitch).apply {
            // The stored state is set before the listener is attached at 147, so restoring it does
            // not trigger SettingSwitchHandler; the same order holds for every switch below.
            isChecked = getPreference(applicationContext, "watermark_switch", true)
        }

        this.findViewById<SwitchButton>(ViewIds.watermarkSwitch).setOnCheckedChangeListener(
            SettingSwitchHandler(1, this@SettingActivity)
        )

        // 照片自动整理
        this.findViewById<SwitchButton>(ViewIds.reorganizeSwitch).apply {
            isChecked = getPreference(applicationContext, "photo_auto_reorganize_enable", false)
        }

        this.findViewById<SwitchButton>(ViewIds.reorganizeSwitch).setOnCheckedChangeListener(
            SettingSwitchHandler(2, this@SettingActivity)
        )

        // 眼睛发光
        this.findViewById<SwitchButton>(ViewIds.eyeLightSwitch).apply {
            isChecked = getPreference(applicationContext, "photo_auto_eye_light", true)
        }

        this.findViewById<SwitchButton>(ViewIds.eyeLightSwitch).setOnCheckedChangeListener(
            SettingSwitchHandler(3, this@SettingActivity)
        )

        this.findViewById<View>(ViewIds.eyeLightRedPoint).apply {
            // The default is true, so the dot shows on the first visit when nothing has been
            // stored yet.
            val isShow = getPreference(applicationContext, "photo_auto_eye_light_red_point", true)
            visibility = if (isShow) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Writing false right after reading means the dot appears at most once; on the next open
        // it stays gone unless other code sets the flag back to true.
        putPreference(applicationContext, "photo_auto_eye_light_red_point", false)

        // 大眼
        this.findViewById<SwitchButton>(ViewIds.eyeBigSwitch).apply {
            isChecked = getPreference(applicationContext, "photo_auto_eye_big", true)
        }

        this.findViewById<SwitchButton>(ViewIds.eyeBigSwitch).setOnCheckedChangeListener(
            SettingSwitchHandler(4, this@SettingActivity)
        )

        this.findViewById<View>(ViewIds.eyeBigRedPoint).apply {
            val isShow = getPreference(applicationContext, "photo_auto_eye_big_red_point", true)
            visibility = if (isShow) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // This is the same show-once rule as the eye-light dot: read, then clear.
        putPreference(applicationContext, "photo_auto_eye_big_red_point", false)

        this.findViewById<TextView>(ViewIds.loginOut).apply {
            this.setClickListenerWithDefaults(action = LogoutClick(this@SettingActivity))
        }

        val switchesConfig =
            getPreference(this, "switches_config", "").fromJson(Switch::class.java)

        // 群二维码
        if (switchesConfig != null && switchesConfig.groupQrCodeSwitch == 1) {
            this.findViewById<ConstraintLayout>(ViewIds.qrCodeView).visible()

            val url = getPreference(this, "group_qr_code_url", "")

            this.findViewById<ImageView>(ViewIds.qrCode).apply {
                // The image loads from the stored URL with no check that it is non-empty.
                imageLoader.loadUrl(url, this)
            }
        } else {
            this.findViewById<ConstraintLayout>(ViewIds.qrCodeView).gone()
        }

        // The click listener is attached even when the QR row was hidden above.
        this.findViewById<ImageView>(ViewIds.qrCode).apply {
            this.setClickListenerWithDefaults(action = QrCodeClickListener(this@SettingActivity))
        }


        // 桌面插件
        this.findViewById<TextView>(ViewIds.addWidget).apply {
            setClickListenerWithDefaults(action = SettingActivityClickHandler(0, this@SettingActivity))
        }

        // 关于应用
        this.findViewById<TextView>(ViewIds.aboutApp).apply {
            setClickListenerWithDefaults(action = SettingActivityClickHandler(1, this@SettingActivity))
        }

        // 相册隐私
        this.findViewById<SwitchButton>(ViewIds.albumPrivacySwitch).apply {
            // For example, meowHomePrivacy 0 leaves the switch off, while 1 or any other nonzero
            // value turns it on; with no login the switch defaults to on.
            isChecked = Session.loginInfo?.run {
                this.meowHomePrivacy != 0
            } ?: true
        }

        this.findViewById<SwitchButton>(ViewIds.albumPrivacySwitch)
            .setOnCheckedChangeListener(
                SettingSwitchHandler(
                    0,
                    this@SettingActivity
                )
            )

        this.findViewById<View>(ViewIds.albumPrivacyBtn).apply {
            this.setClickListenerWithDefaults(action = SettingActivityClickHandler(2, this@SettingActivity))
        }

        // This badge is only read here and is never cleared, unlike the eye-light and big-eye
        // dots.
        getPreference<Boolean>(this, "show_about_app_red_point", false).let { isShow ->
            if (isShow) {
                this.findViewById<View>(ViewIds.aboutAppRedPoint).visible()
            } else {
                this.findViewById<View>(ViewIds.aboutAppRedPoint).gone()
            }
        }
    }
}
