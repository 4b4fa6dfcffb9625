/*
 * Groups the upload-guide callbacks of the album screen, chosen by kind. Kind 0 may run the use
 * guide. Kinds 1 and 2 are the guide's upload and close choices; both report the choice and mark
 * the guide as shown. Kind 3 forwards to the top-right upload action. Kind 4 opens the capture
 * screen for a result.
 */
package com.netease.meowcam.ui.album

import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.album.ui.runUseGuide
import app.init.ViewIds
import app.log.Logger
import app.log.getPreference
import app.log.putPreference
import app.net.Session
import com.netease.meowcam.R
import com.netease.meowcam.ui.dorlevik.DorleVikGuideActivity
import com.netease.meowcam.ui.main.MainActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 上传引导及相关操作的回调
 */
class UploadGuideAction(private val kind: Int, private val target: Any):
    () -> Unit {
    override fun invoke() {
        when(kind) {
            0-> {
                val photoAlbumActivity = target as PhotoAlbumActivity
                // The guide runs only when auto reorganize is on and
                // "photo_dorlevik_ues_guide_shown" is still false. Kinds 1 and 2 set that key, and
                // so does the album upload click. It is also skipped while the reorganize bar is
                // visible.
                if (photoAlbumActivity.autoReorganizeEnabled
                    && !getPreference(photoAlbumActivity, "photo_dorlevik_ues_guide_shown", false)
                ) {
                    photoAlbumActivity.findViewById<View>(ViewIds.photoReorganizeBar).apply {
                        if (visibility != View.VISIBLE) {
                            // The guide is started on the IO dispatcher within the activity's
                            // scope, so this callback returns at once.
                            photoAlbumActivity.scope.launch(Dispatchers.IO) { photoAlbumActivity.runUseGuide() }
                        }
                    }
                }
            }
            1-> {
                (target as PhotoAlbumActivity).apply {

                    // 记录使用引导已展示
                    putPreference(this, "photo_dorlevik_ues_guide_shown", true)

                    // 上报友盟事件
                    val params = mapOf("action" to "上传")
                    // Kinds 1 and 2 send the same event id and tell the choices apart only by the
                    // "action" value.
                    Logger.logInfo("[report event] eventId miao_up_guide params $params")
                    MobclickAgent.onEventObject(this, "miao_up_guide", params)

                    // 已登录且有宠物时直接执行上传，否则打开喵时间引导页
                    if (Session.loginInfo != null && Session.loginInfo?.hasPets == true) {
                        // This branch needs a logged-in session whose pets flag is true. Any other
                        // state, including no login at all, opens the guide page instead.
                        onRightTopUploadActionClick()
                    } else {
                        val guideIntent = Intent(this, DorleVikGuideActivity::class.java)
                        guideIntent.putExtra("target", "finish_after_login")
                        // Result code 1007 is what the activity receives back when the guide page
                        // finishes.
                        startActivityForResult(guideIntent, 1007)
                    }
                }
            }
            2-> {
                (target as PhotoAlbumActivity).apply {

                    // 上报友盟事件
                    val params = mapOf("action" to "关闭")
                    Logger.logInfo("[report event] eventId miao_up_guide params $params")
                    MobclickAgent.onEventObject(this, "miao_up_guide", params)

                    // 记录使用引导已展示
                    putPreference(this, "photo_dorlevik_ues_guide_shown", true)
                }
            }
            3-> {
                (target as PhotoAlbumActivity).apply {
                    // The upload action runs only when uploadMode is 0 and the upload icon is
                    // visible; otherwise the tap does nothing.
                    if (uploadMode == 0) {
                        findViewById<ImageView>(ViewIds.actionUpload).apply {
                            if (visibility == View.VISIBLE) {
                                onRightTopUploadActionClick()
                            }
                        }
                    }
                }
            }
            4-> {
                (target as PhotoAlbumActivity).apply {
                    // Whether the adapter can select videos decides whether the opened screen
                    // allows video recording.
                    val showAll = albumAdapter.canSelectVideo
                    val i = Intent(this, MainActivity::class.java).apply {
                        putExtra("target", "target_select")
                        putExtra("enable_record_video", showAll)
                    }
                    // Opened with result code 1011, so the activity receives the result.
                    startActivityForResult(i, 1011)
                    // Passing 0 as the enter animation and alpha_out as the exit animation fades
                    // this screen out.
                    overridePendingTransition(0, R.anim.alpha_out)
                }
            }
            else->throw NullPointerException()
        }
    }
}
