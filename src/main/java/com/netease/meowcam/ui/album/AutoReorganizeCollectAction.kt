/*
 * Handles a tap on the auto-reorganize collect button. It reports the tap, stores the enabled flag
 * in preferences and then starts PhotoReorganizeService.
 */
package com.netease.meowcam.ui.album

import com.umeng.analytics.MobclickAgent
import app.log.Logger
import app.log.putPreference

/**
 * 处理自动整理“分类”按钮这行的监听事件
 */
class AutoReorganizeCollectAction(private val bar: AutoReorganizeBar, private val activity: PhotoAlbumActivity) : () -> Unit {
    override fun invoke() {
        Logger.logInfo("[report event] eventId cat_album_collect_button params null")
        MobclickAgent.onEvent(activity, "cat_album_collect_button")
        putPreference(bar.context, "photo_auto_reorganize_enable", true)

        PhotoReorganizeService.start(activity)
    }
}
