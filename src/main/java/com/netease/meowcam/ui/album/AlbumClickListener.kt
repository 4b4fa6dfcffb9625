/*
 * Maps an integer kind to one action on the album screen, so a single listener class can serve
 * every button there. The clicked view is never read; the kind alone picks the branch, and each
 * branch casts the target to PhotoAlbumActivity. Kinds 6 and 8 share the batch-mode branch.
 */
package com.netease.meowcam.ui.album

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger
import app.album.ui.CollectPathsAction
import app.dialog.TwoBtnDialog
import app.init.ViewIds
import app.log.Logger
import app.log.putPreference
import com.umeng.analytics.MobclickAgent

/**
 * 相册页各按钮的点击处理
 */
class AlbumClickListener(private val kind: Int, private val target: Any):
    (View) -> Unit {
    override fun invoke(it: View) {
        when(kind) {
            0->{
                (target as PhotoAlbumActivity).onBackPressed()
            }
            1-> {
                // The upload click is reported twice: once through AnalyticsLogger without
                // parameters, and again below through MobclickAgent with the page path.
                AnalyticsLogger.instance.logEvent("ps_miao_upload_click", null)
                (target as PhotoAlbumActivity).apply {
                    val params = hashMapOf<String, Any>("path" to "相册列表页")
                    Logger.logInfo("[report event] eventId miao_upload_click params $params")
                    MobclickAgent.onEventObject(this, "miao_upload_click", params)

                    // 记录使用引导已展示
                    putPreference(this, "photo_dorlevik_ues_guide_shown", true)

                    // The preference written just above is the same key that UploadGuideAction
                    // kind 0 checks, so after this click the use guide does not run again. Hiding
                    // the bar covers the screen that is already open.
                    val useGuideBar = findViewById<UseGuideBar>(ViewIds.miaotimeUseGuideBar)
                    useGuideBar.hide()

                    startDorleVikList()
                }
            }
            2-> {
                (target as PhotoAlbumActivity).showSettingsMenu()
            }
            3-> {
                (target as PhotoAlbumActivity).toggleSettingsLayout()
            }
            4-> {
                (target as PhotoAlbumActivity).findViewById<RecyclerView>(ViewIds.albumList).smoothScrollToPosition(0)
            }
            5-> {
                (target as PhotoAlbumActivity).startDorleVikList()
            }
            6, 8-> {
                (target as PhotoAlbumActivity).enterBatchMode(true)
            }
            7-> {
                (target as PhotoAlbumActivity).apply {
                    // The count is read from the adapter's current selection when the click
                    // happens. For example, with 3 photos selected the dialog asks "确定删除选中的3张照片？".
                    // Only the confirm button runs CollectPathsAction; cancel leaves the selection
                    // as it was.
                    val size = albumAdapter.selectedPhotos.size
                    TwoBtnDialog.showDialog(
                        this, "提示", "确定删除选中的${size}张照片？",
                        "确定", onConfirm = CollectPathsAction(this), cancelText = "取消"
                    )
                }
            }
            9-> {
                (target as PhotoAlbumActivity).apply {
                    // The upload starts first, and only then is the batch-upload event reported.
                    this.startUpload()

                    val params = hashMapOf<String, Any>("path" to "批量选择页")
                    Logger.logInfo("[report event] eventId miao_many_upload_done params $params")
                    MobclickAgent.onEventObject(this, "miao_many_upload_done", params)
                }
            }
            else->throw NullPointerException()
        }
    }
}
