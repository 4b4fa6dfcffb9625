package app.share.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import app.base.BaseDialogFragment
import app.util.common.isNetworkAvailable
import app.util.common.sendEventDefault
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.oasis.Oasis
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import app.dialog.TwoBtnDialog
import app.log.Logger
import com.netease.meowcam.model.TimelinePhoto
import com.netease.meowcam.ui.video.VideoEditModel
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 分享对话框
 */
class ShareDialog : BaseDialogFragment() {

    /**
     * Listener callbacks are posted through this handler so that dismissing the dialog and calling
     * back happen on the main thread, whatever thread the platform listener fires on.
     */
    private val handler = Handler(Looper.getMainLooper())

    //视频压缩
    private lateinit var mVideoEditModel: VideoEditModel

    private var pathListener: PathListener? = null

    //照片
    private var photo: TimelinePhoto? = null

    private var dialogLoad: DialogLoad? = null

    //分享回调
    private var callback: ShareCallback? = null

    //分享信息
    private var shareInfo: ShareInfo? = null

    /**
     * Has no effect when the fragment is not added or no loading dialog has been set.
     */
    fun setLoading(loading: Boolean) {
        if (isAdded) {
            if (loading) {
                dialogLoad?.showLoad()
            } else {
                dialogLoad?.dismiss()
            }
        }
    }

    fun dismissDialog() {
        this.dismiss()
    }

    /**
     * Does nothing once the fragment is detached. The callers still invoke the callback
     * afterwards.
     */
    private fun resetShareState() {
        if (isAdded) {
            setLoading(true)
            dismiss()
        }
    }

    class ShareFieldUpdater(
        private val variant: Int,
        private val dialog: ShareDialog,
        private val key: String
    ) : (String) -> Unit {

        /**
         * Variant 0 only stores the URL under the key. Variant 1 also signals onDone. Any other
         * variant throws.
         */
        override fun invoke(url: String) {
            when (variant) {
                0 -> dialog.updateShareData(key, url)
                1 -> {
                    dialog.updateShareData(key, url)
                    dialog.callback?.onDone()
                }
                else -> throw NullPointerException()
            }
        }
    }

    class ShareOptionClickHandler(
        private val option: Int,
        private val dialog: ShareDialog
    ) : (View) -> Unit {

        /**
         * Option 0 cancels, 1 to 5 share to a platform, 6 requests a path, and 7 asks to confirm
         * deletion. Any other option throws.
         */
        override fun invoke(view: View) {
            when (option) {
                0 -> {
                    dialog.dismissDialog()
                    val context = view.context
                    Logger.logInfo("[report event] eventId cancel_share_click params null")
                    MobclickAgent.onEvent(context, "cancel_share_click")
                }
                1 -> weixinFriend(
                    view = view,
                    platformName = Wechat.NAME,
                    label = "微信好友"
                )
                2 -> weixinFriends(
                    view = view,
                    platformName = WechatMoments.NAME,
                    label = "微信朋友圈"
                )
                3 -> qq(
                    view = view,
                    platformName = QQ.NAME,
                    label = "QQ"
                )
                4 -> weibo(
                    view = view,
                    platformName = SinaWeibo.NAME,
                    label = "新浪微博"
                )
                5 -> oasis(
                    view = view,
                    platformName = Oasis.NAME,
                    label = "绿洲"
                )
                6 -> {
                    // Throws if the dialog is no longer attached to a context.
                    val context = dialog.context!!
                    // Without a network only a message goes to the callback. Nothing is reported
                    // and no path is requested.
                    if (!isNetworkAvailable(context)) {
                        dialog.callback?.let {
                            sendEventDefault(it, "网络连接不可用，请检查网络")
                        }
                        return
                    }

                    val eventId = dialog.arguments?.getString("event_id")
                    // The event is reported only when the photo type is 3 and an "event_id"
                    // argument was passed.
                    if (dialog.photo?.type == 3
                        && (eventId != null)
                        && (dialog.context != null)
                    ) {
                        val map = HashMap<String, Any>()
                        map["action"] = "下载"
                        val reportContext = dialog.context!!
                        Logger.logInfo("[report event] eventId $eventId params $map")
                        MobclickAgent.onEventObject(reportContext, eventId, map)
                    }
                    dialog.requestPath(PathChangeListener(dialog))
                }

                7 -> {
                    val context = dialog.context!!
                    if (!isNetworkAvailable(context)) {
                        dialog.callback?.let {
                            sendEventDefault(it, "网络连接不可用，请检查网络")
                        }
                        return
                    }

                    val eventId = dialog.arguments?.getString("event_id")
                    if (dialog.photo?.type == 3
                        && eventId != null
                        && (dialog.context != null)
                    ) {
                        val map = HashMap<String, Any>()
                        map["action"] = "删除"
                        val reportContext = dialog.context!!
                        Logger.logInfo("[report event] eventId $eventId params $map")
                        MobclickAgent.onEventObject(reportContext, eventId, map)
                    }
                    // The share dialog is closed before the confirm dialog opens. Only the confirm
                    // button reaches pathListener.onDismiss, through ShareDismissAction.
                    dialog.dismissDialog()
                    TwoBtnDialog.showDialog(
                        dialog.activity,
                        if (dialog.photo?.type == 3) "删除视频" else "删除照片",
                        if (dialog.photo?.type == 3) "要删除这个视频吗?" else "确定要删除这张照片吗",
                        "确定",
                        false,
                        ShareDismissAction(dialog),
                        "取消"
                    )
                }

                else -> throw NullPointerException()
            }
        }

        private fun oasis(view: View, platformName: String, label: String) {
            shareTo(dialog.context!!, dialog.shareInfo, platformName)
            dialog.reportShare(view.context, label)
        }

        private fun qq(view: View, platformName: String, label: String) {
            shareTo(dialog.context!!, dialog.shareInfo, platformName)
            dialog.reportShare(view.context, label)
        }

        private fun weibo(view: View, platformName: String, label: String) {
            shareTo(dialog.context!!, dialog.shareInfo, platformName)
            dialog.reportShare(view.context, label)
        }

        private fun weixinFriends(view: View, platformName: String, label: String) {
            shareTo(dialog.context!!, dialog.shareInfo, platformName)
            dialog.reportShare(view.context, label)
        }

        private fun weixinFriend(view: View, platformName: String, label: String) {
            shareTo(dialog.context!!, dialog.shareInfo, platformName)
            dialog.reportShare(view.context, label)
        }

        private fun shareTo(context: Context, shareInfo: ShareInfo?, platformName: String) {
            dialog.shareToPlatform(context, platformName, shareInfo)
        }
    }

    class ShareActionListener(
        private val dialog: ShareDialog,
        private val platformName: String
    ) : PlatformActionListener {

        override fun onCancel(platform: Platform?, i: Int) {
            dialog.handler.post(ShareCancelRunnable(this))
        }

        override fun onComplete(
            platform: Platform?,
            i: Int,
            hashMap: HashMap<String, Any>?
        ) {
            dialog.handler.post(ShareSuccessRunnable(this))
        }

        override fun onError(platform: Platform?, i: Int, th: Throwable?) {
            dialog.handler.post(ShareErrorRunnable(this, th))
        }

        class ShareCancelRunnable(
            private val listener: ShareActionListener
        ) : Runnable {

            override fun run() {
                // The dialog state is reset before the callback is told the platform name.
                listener.dialog.resetShareState()
                listener.dialog.callback?.onCancel(listener.platformName)
                Logger.logInfo("分享取消---------")
            }
        }

        class ShareSuccessRunnable(
            private val listener: ShareActionListener
        ) : Runnable {

            override fun run() {
                Logger.logInfo("分享成功---------")
                listener.dialog.resetShareState()
                listener.dialog.callback?.onSuccess(listener.platformName)
            }
        }

        class ShareErrorRunnable(
            private val listener: ShareActionListener,
            private val error: Throwable?
        ) : Runnable {

            override fun run() {
                listener.dialog.resetShareState()
                // Errors pass an empty message, and the throwable may be null.
                listener.dialog.callback?.onError("", error)
                Logger.logInfo("分享失败---------")
                error?.printStackTrace()
            }
        }
    }

    class ShareDismissAction(
        private val dialog: ShareDialog
    ) : () -> Unit {

        override fun invoke() {
            dialog.pathListener?.onDismiss()
        }
    }

    class ClipVideoTask(
        private val dialog: ShareDialog,
        private val path: String,
        private val shareToPlatformCallback: (String) -> Unit
    ) {
        suspend fun run() {
            try {
                // 30 * 1000L is 30000 ms. A timeout throws a cancellation exception, which is an
                // Exception, so it ends up in the same failure path as a failed clip.
                withTimeout(30 * 1000L) {
                    ClipVideoCompressTask(dialog, path, shareToPlatformCallback).run()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    ClipVideoFailTask(dialog, path).run()
                }
            }
        }

        class ClipVideoCompressTask(
            private val dialog: ShareDialog,
            private val path: String,
            private val shareToPlatformCallback: (String) -> Unit
        ) {
            suspend fun run() {
                // Waits for the clip off the main thread, then switches to Main because the result
                // step touches the dialog and the callbacks.
                val resultPath = dialog.mVideoEditModel.clipVideoAsync(path).await()
                withContext(Dispatchers.Main) {
                    ClipVideoResultTask(dialog, path, shareToPlatformCallback)
                        .run(resultPath)
                }
            }

            class ClipVideoResultTask(
                private val dialog: ShareDialog,
                private val path: String,
                private val shareToPlatformCallback: (String) -> Unit
            ) {
                /**
                 * onDone is always sent first, even when clipping produced no file. A null result
                 * reports an error with the original path and skips sharing.
                 */
                fun run(resultPath: String?) {
                    dialog.callback?.onDone()
                    dialog.setLoading(true)
                    if (resultPath == null) {
                        dialog.callback?.onError("视频压缩失败", path)
                        return
                    }
                    shareToPlatformCallback(resultPath)
                }
            }
        }

        class ClipVideoFailTask(
            private val dialog: ShareDialog,
            private val path: String
        ) {
            fun run() {
                dialog.setLoading(true)
                dialog.callback?.onError("视频压缩失败", path)
            }
        }
    }

    /**
     * A click listener that ignores the click.
     */
    object NoOpViewListener : (View) -> Unit {
        override fun invoke(view: View) {}
    }
}
