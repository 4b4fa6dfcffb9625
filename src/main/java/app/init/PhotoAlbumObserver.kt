/*
 * Reacts to changes in an observed media content URI by deciding whether to start the photo
 * reorganize service. It does so only when auto-reorganize is enabled, storage write permission is
 * granted and a BaseActivity is resumed on top.
 */
package app.init

import android.Manifest
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import app.base.BaseActivity
import app.di.AppHolder
import app.log.Logger
import app.log.getPreference
import com.netease.meowcam.MeowCamApp
import com.netease.meowcam.ui.album.PhotoReorganizeService
import permissions.dispatcher.PermissionUtils

class PhotoAlbumObserver(private val app: MeowCamApp, handler: Handler?) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        Logger.logInfo("onChange-------uri:$uri")
        // 判断是否需要整理照片
        app.configInited = true
        if (getPreference(app, "photo_auto_reorganize_enable", false) &&
            PermissionUtils.hasSelfPermissions(app, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val topActivity = AppHolder.topActivity
            if (topActivity is BaseActivity && topActivity.isResumed) {
                PhotoReorganizeService.start(app)
                app.configInited = false
            }
        }
    }
}
