/*
 * Shows a bottom-sheet share panel and sends a ShareInfo to a chosen platform through ShareSDK or
 * the system chooser. Callers build the dialog with newPetInstance or newTopicInstance, which
 * store the share type and data in the arguments. onCreateView reads the type to pick one of two
 * layouts, and onActivityCreated reads the remaining arguments and wires each button to
 * handleClick. handleClick checks the network, then either fetches share data for a pet through
 * the view model or uses the parcelled ShareInfo, and shareByPlatform builds per-platform
 * parameters for shareToPlatform. Platform results come back through ShareActionListener, which
 * posts them to the handler before calling the current ShareCallback.
 */
package app.share.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.base.BaseDialogFragment
import app.crop.ui.download.DownloadFileHolder
import app.crop.ui.download.EmojiDownloadManager
import app.log.Logger
import app.log.SharePlatformConfig
import app.net.StoragePaths
import com.liulishuo.filedownloader.BaseDownloadTask
import app.util.common.isNetworkAvailable
import app.util.common.reportShareEvent
import app.util.common.setClickListenerWithDefaults
import app.util.common.showDescription
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.oasis.Oasis
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.meowcam.R
import com.netease.meowcam.model.ShareInfo
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.HashMap

class ShareUrlDialog : BaseDialogFragment {
    /**
     * Set in onActivityCreated; handleClick reads it only on the type 2 path.
     */
    private lateinit var viewModel: ShareViewModel
    private var shareInfo: ShareInfo? = null
    /**
     * Type 2 selects the pet layout and the fetch-by-pet-id flow; any other value selects the URL
     * layout with five platform buttons.
     */
    private var shareType = 0
    /**
     * Both values are only forwarded to onOpenPath for path reporting, together with the url path
     * label.
     */
    private var topicId = ""
    private var pathParam = "话题广场"

    /**
     * Bound to the looper of the thread that constructs the dialog; download and ShareSDK results
     * are posted through it before callbacks run.
     */
    private val handler = Handler()

    /**
     * Replaced by setShareCallback; the default one reports the opened path and shows toasts, and
     * ignores success, cancel and error.
     */
    private var callback: ShareCallback? = DefaultShareCallback()

    companion object {
        const val ARG_SHARE_INFO = "arg_share_info"
        const val ARG_TYPE = "arg_type"
        const val ARG_PET_ID = "arg_pet_id"
        const val ARG_TOPIC_TITLE = "arg_topic_title"
        const val ARG_POST_OWNER = "arg_topic_owner"
        const val ARG_PARAM_PATH = "arg_param_path"
        const val ARG_TOPIC_ID = "arg_topic_id"

        // 宠物分享
        fun newPetInstance(activity: BaseActivity, type: Int, petId: String,pathParam: String): ShareUrlDialog {
            // No ShareInfo is stored here; handleClick fetches it later by pet id.
            val args = Bundle()
            args.putInt(ARG_TYPE, type)
            args.putString(ARG_PET_ID, petId)
            args.putString(ARG_PARAM_PATH, pathParam)
            return ShareUrlDialog(activity).apply {
                this.arguments = args
            }
        }

        // 话题等其他分享
        fun newTopicInstance(
            activity: BaseActivity,
            shareInfo: ShareInfo,
            type: Int,
            topicTitle: String,
            postOwner: String,
            pathParam: String,
            topicId: String?
        ): ShareUrlDialog {
            // If topicId is null, getString(ARG_TOPIC_ID, "") in onActivityCreated returns the
            // default, so topicId becomes an empty string.
            val args = Bundle()
            args.putParcelable(ARG_SHARE_INFO, shareInfo)
            args.putInt(ARG_TYPE, type)
            args.putString(ARG_TOPIC_TITLE, topicTitle)
            args.putString(ARG_POST_OWNER, postOwner)
            args.putString(ARG_PARAM_PATH, pathParam)
            args.putString(ARG_TOPIC_ID, topicId)
            return ShareUrlDialog(activity).apply {
                this.arguments = args
            }
        }
    }

    /**
     * Set by the one-argument constructor and overwritten in onAttach, so a dialog recreated
     * through the no-argument constructor still has it; the attached context must be a
     * BaseActivity or the cast throws.
     */
    private lateinit var activity: BaseActivity

    /** The screen the dialog was opened on. */
    fun hostActivity(): BaseActivity = activity

    // The fragment manager recreates the dialog through this one; onAttach hands it its screen.
    constructor() : super()

    constructor(activity: BaseActivity) : super() {
        this.activity = activity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as BaseActivity
    }



    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the fragment's theme; the fullscreen flag keeps the status bar hidden while the
        // sheet is shown.
        val dialog = BottomSheetDialog(context!!,theme)
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        return dialog
    }

    @SuppressLint("RestrictedApi")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The inflated view's parent is the bottom sheet container; a peek height equal to the
        // screen height opens the sheet fully instead of partly, and clearing its background lets
        // the layout's own shape show.
        val behavior = BottomSheetBehavior.from(view!!.parent as View)
        behavior.peekHeight = activity.resources.displayMetrics.heightPixels
        (view!!.parent as View).setBackgroundResource(android.R.color.transparent)
        // Missing keys fall back to the defaults given here, for example pathParam keeps the
        // default label when ARG_PARAM_PATH is absent.
        arguments?.let {
            shareInfo = it.getParcelable(ARG_SHARE_INFO)
            shareType = it.getInt(ARG_TYPE)
            it.getString(ARG_POST_OWNER, "")
            it.getString(ARG_TOPIC_TITLE, "")
            topicId = it.getString(ARG_TOPIC_ID,"")
            pathParam = it.getString(ARG_PARAM_PATH,"话题广场")
        }

        viewModel = ViewModelProvider(this, viewModelFactory).get(ShareViewModel::class.java)

        // The view ids differ between the two layouts, so this branch must agree with the layout
        // chosen in onCreateView; the other branch's ids would not be found in the inflated view.
        if (shareType == 2) {
            requireView().findViewById<ImageView>(R.id.close).setClickListenerWithDefaults {
                dismiss()
            }
            requireView().findViewById<LinearLayout>(R.id.shareByWechat).setClickListenerWithDefaults {
                this.handleClick(activity, Wechat.NAME)
            }
            requireView().findViewById<LinearLayout>(R.id.shareByWechatCircle).setClickListenerWithDefaults {
                this.handleClick(activity, WechatMoments.NAME)
            }
            requireView().findViewById<LinearLayout>(R.id.shareByOthers).setClickListenerWithDefaults {
                // A sentinel name, not a ShareSDK platform; shareByPlatform matches it to open the
                // system chooser.
                this.handleClick(activity, "share_other")
            }
        } else {
            requireView().findViewById<TextView>(R.id.cancel).setClickListenerWithDefaults {
                dismiss()
            }
            // Each button passes the ShareSDK platform NAME that shareByPlatform compares against.
            requireView().findViewById<QMUIRadiusImageView>(R.id.wechat).setClickListenerWithDefaults {
                this.handleClick(activity, Wechat.NAME)
            }
            requireView().findViewById<QMUIRadiusImageView>(R.id.wechatCircle).setClickListenerWithDefaults {
                this.handleClick(activity, WechatMoments.NAME)
            }
            requireView().findViewById<QMUIRadiusImageView>(R.id.weibo).setClickListenerWithDefaults {
                this.handleClick(activity, SinaWeibo.NAME)
            }
            requireView().findViewById<QMUIRadiusImageView>(R.id.qq).setClickListenerWithDefaults {
                this.handleClick(activity, QQ.NAME)
            }
            requireView().findViewById<QMUIRadiusImageView>(R.id.lvzhou).setClickListenerWithDefaults {
                this.handleClick(activity, Oasis.NAME)
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 动态加载不同的UI布局
        // 通过在Arguments中传入不同的type值来进入不同的布局
        arguments?.let {
            // Read again here because onCreateView runs before onActivityCreated, where the other
            // arguments are parsed.
            shareType = it.getInt(ARG_TYPE)
        }
        return if (shareType == 2) {
            inflater.inflate(R.layout.dialog_cat_share, container, false)
        } else {
            inflater.inflate(R.layout.dialog_share_url, container, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setShareCallback(callback: ShareCallback) {
        this.callback = callback
    }

    /**
     * Alias of setShareCallback.
     */
    fun setCallback(callback: ShareCallback) = setShareCallback(callback)

    /**
     * 处理用户的点击
     *
     * @param context
     *  当前Activity的上下文
     * @param platform
     *  根据点击事件判断要唤起的平台
     */
    private fun handleClick(context: Context?, platform: String) {
        // Runs on every click, before the network check and whether or not the share goes ahead.
        SharePlatformConfig.configure(platform)
        context?.let {
            // Without a network the error callback gets an empty url and the dialog stays open.
            if (!it.isNetworkAvailable()) {
                callback?.onShareError("网络连接不可用，请检查网络", "", activity)
                return
            }

            // The fetched data is observed with this dialog as lifecycle owner and handed, with
            // the platform, to ShareResultObserver.
            if (shareType == 2) {
                //真实分享数据
                arguments?.getString(ARG_PET_ID)?.let { petId ->
                    viewModel.getShareInfo(petId).observe(this, ShareResultObserver<ShareInfo>(this, platform))
                }
            } else {
                // With no ShareInfo in the arguments the click does nothing.
                shareInfo?.let {
                    shareByPlatform(it, platform)
                }
            }
        }
    }

    /**
     * 分享到指定平台
     *
     * @param platform
     *  分享平台的name
     * @param params
     *  分享参数，跟平台要求的字段有关
     * @param browsingUrl
     *  被分享的url，分享结果回调时传出
     * @param urlPath
     *  上报的用户路径
     * @param platformName
     *  平台的显示名，用于未安装提示
     */
    fun shareToPlatform(platform: String, params: Platform.ShareParams, browsingUrl: String, urlPath: String, platformName: String) {
        val activity = activity
        val sharePlatform = ShareSDK.getPlatform(platform)
        // When the app is not installed only a toast with the display name is shown; no listener
        // is set and the dialog stays open.
        if (!sharePlatform.isClientValid) {
            callback?.onShowToast("请先安装$platformName", activity)
            return
        }
        // Order matters: the listener is attached before share so results are not missed, and the
        // path is reported right after starting the share, whatever its outcome, before the dialog
        // closes.
        callback?.onPlatformSelected(platform)
        sharePlatform.platformActionListener = ShareActionListener(browsingUrl)
        sharePlatform.share(params)
        callback?.onOpenPath(urlPath, pathParam, topicId, activity)
        dismiss()

    }

    fun shareByPlatform(shareInfo: ShareInfo, platform: String) {
        val shareParams = Platform.ShareParams()
        // The chooser gets only the URL as plain text; the dialog is dismissed first, and if no
        // app handles ACTION_SEND for text/plain nothing starts and no callback runs.
        if (platform == "share_other") {
            dismiss()
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareInfo.url)
            shareIntent.type = "text/plain"
            val intent2 = Intent.createChooser(shareIntent, "分享")
            // Needed because the chooser may be launched from a context outside an activity task
            // stack.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (shareIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent2)
            }
        } else if (platform == Wechat.NAME) {
            // WeChat and Moments use identical link-card parameters and differ only in the
            // reported path label.
            shareParams.title = shareInfo.title
            shareParams.text = shareInfo.text
            shareParams.imageUrl = shareInfo.imageUrl
            shareParams.url = shareInfo.url
            shareParams.shareType = Platform.SHARE_WEBPAGE
            shareToPlatform(platform, shareParams, shareInfo.url, "微信", "微信")
        } else if (platform == WechatMoments.NAME) {
            shareParams.title = shareInfo.title
            shareParams.text = shareInfo.text
            shareParams.imageUrl = shareInfo.imageUrl
            shareParams.url = shareInfo.url
            shareParams.shareType = Platform.SHARE_WEBPAGE
            shareToPlatform(platform, shareParams, shareInfo.url, "微信朋友圈", "微信")
        } else if (platform == SinaWeibo.NAME) {
            shareParams.title = shareInfo.title
            // Weibo gets no image or url in its parameters; the url reaches only the result
            // callbacks as browsingUrl. An empty description becomes the fixed Weibo text.
            shareParams.text = if (shareInfo.description.isNotEmpty()) shareInfo.description else "分享到微博"
            shareToPlatform(platform, shareParams, shareInfo.url, "微博", "微博")
        } else if (platform == QQ.NAME) {
            shareParams.title = shareInfo.title
            shareParams.text = shareInfo.text
            // QQ takes the link through titleUrl rather than url.
            shareParams.titleUrl = shareInfo.url
            shareParams.imageUrl = shareInfo.imageUrl
            shareToPlatform(platform, shareParams, shareInfo.url, "QQ", "QQ")
        } else if (platform == Oasis.NAME) {
            // Oasis needs a local image, so with no image URL the dialog just closes without
            // sharing or calling back.
            if (shareInfo.imageUrl.isEmpty()) {
                dismiss()
                return
            }
            // Parameters are filled only after the download, and browsingUrl is the local file
            // path, so success or cancel callbacks receive that path, not shareInfo.url.
            downloadFile(shareInfo.imageUrl) {
                shareParams.title = shareInfo.title
                shareParams.comment = if (shareInfo.description.isNotEmpty()) shareInfo.description else "分享到绿洲"
                shareParams.imageUrlList = arrayListOf(it)
                shareToPlatform(platform, shareParams, it, "绿洲", "绿洲")
            }
        }
    }

    // 在IO线程下载图片，完成后把本地路径交给回调
    private fun downloadFile(url: String, onDownloaded: (String) -> Unit) {
        // A new cache file path ending in jpg is created for each call; only onDownloaded is
        // overridden, so onDownloaded runs only after a finished download, posted through handler.
        val path = StoragePaths.createCacheFilePath(activity, "share", "jpg")
        EmojiDownloadManager[activity].download(url, path, object : DownloadFileHolder() {
            override fun onDownloaded(task: BaseDownloadTask) {
                handler.post {
                    onDownloaded(path)
                }
            }
        })
    }

    /**
     * Every method except onPlatformSelected receives the host activity so implementations can
     * show UI or report events.
     */
    interface ShareCallback {
        /**
         * 自定义分享失败
         *
         * @param url
         *  分享出错的url
         */
        fun onShareError(reason: String, url: String?, activity: BaseActivity)

        /**
         * 上报用户路径，在唤起分享平台后调用
         *
         * @param pathName
         *  用户路径，即哪个页面中的分享
         */
        fun onOpenPath(pathName: String, pathParam: String, topicId: String, activity: BaseActivity)

        /**
         * 分享平台自定义
         *
         * @param platformName
         *  分享平台名
         */
        fun onPlatformSelected(platformName: String)

        /**
         * 自定义分享取消
         *
         * @param url
         *  分享取消的url
         */
        fun onShareCancel(url: String?, activity: BaseActivity)

        /**
         * 分享成功
         *
         * @param url
         *  分享成功的url
         */
        fun onShareSuccess(url: String?, activity: BaseActivity)

        /**
         * Called by shareToPlatform with the not-installed message.
         */
        fun onShowToast(desc: String, activity: BaseActivity)
    }

    /**
     * Only onOpenPath and onShowToast do work; the other methods are empty.
     */
    class DefaultShareCallback : ShareCallback {
        override fun onShareError(reason: String, url: String?, activity: BaseActivity) {}
        override fun onOpenPath(pathName: String, pathParam: String, topicId: String, activity: BaseActivity) {
            reportShareEvent(pathName, pathParam, topicId, activity)
        }
        override fun onPlatformSelected(platformName: String) {}
        override fun onShareCancel(url: String?, activity: BaseActivity) {}
        override fun onShareSuccess(url: String?, activity: BaseActivity) {}
        override fun onShowToast(desc: String, activity: BaseActivity) {
            showDescription(desc,activity)
        }
    }


    /**
     * Every ShareSDK result is posted through handler. Because the runnables read callback and
     * activity when they run, a callback set after the share started is the one that receives the
     * result.
     */
    private inner class ShareActionListener internal constructor(private val browsingUrl: String) : PlatformActionListener {
        override fun onCancel(platform: Platform?, i: Int) {
            handler.post(CancelRunnable())
        }

        override fun onComplete(platform: Platform?, i: Int, data: HashMap<String, Any>?) {
            handler.post(CompleteRunnable())
        }

        /**
         * The error reason passed on is empty; the throwable is only printed.
         */
        override fun onError(platform: Platform?, i: Int, error: Throwable?) {
            handler.post(ErrorRunnable(error))
        }

        private inner class CompleteRunnable : Runnable {
            override fun run() {
                Logger.logInfo("分享成功---------")
                callback?.onShareSuccess(browsingUrl, activity)
            }
        }

        private inner class CancelRunnable : Runnable {
            override fun run() {
                callback?.onShareCancel(browsingUrl, activity)
                Logger.logInfo("分享取消---------")
            }
        }

        private inner class ErrorRunnable constructor(private val error: Throwable?) : Runnable {
            override fun run() {
                callback?.onShareError("", browsingUrl, activity)
                Logger.logInfo("分享失败---------")
                error?.printStackTrace()
            }
        }
    }
}
