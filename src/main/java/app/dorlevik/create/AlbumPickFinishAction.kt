/*
 * Runs when the user picks photo upload after a pet is created. With a null or empty path it only
 * closes the create screen. Otherwise it opens the photo album with that single path, reports the
 * miao_select_view event with its source label to the log and to analytics, and then closes the
 * screen.
 */
package app.dorlevik.create

import app.text.AppHelper
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import com.umeng.analytics.MobclickAgent

class AlbumPickFinishAction(val resultObserver: CreateResultObserver, val avatarPath: String?) : () -> Unit {
    override fun invoke() {
        val submitClick = resultObserver.submitClick
        val catCreateActivity = submitClick.activity
        if (avatarPath.isNullOrEmpty()) {
            catCreateActivity.finish()
        } else {
            val photoAlbum = PhotoAlbumActivity
            val selectedPath = listOf(avatarPath)
            photoAlbum.start(catCreateActivity, selectedPath)
            val eventParams = mapOf("path" to "添加猫咪上传弹窗")
            AppHelper.logConcatWithMap("[report event] eventId ", "miao_select_view", " params ", eventParams)
            MobclickAgent.onEventObject(catCreateActivity, "miao_select_view", eventParams)
            catCreateActivity.finish()
        }
    }
}
