/*
 * Runs a share sheet that sends one photo or video to a chosen platform through ShareSDK and
 * reports each stage to a ShareCallback. create stores every option in the arguments bundle and
 * sets the callback and pathListener fields; onCreate reads the bundle back and builds the
 * VideoProcessor. onViewCreated wires the rows to ShareOptionClickHandler by position. A platform
 * tap flows through shareToPlatform: it checks the client, finds the file (a stored shareInfo
 * path, the local path, or a download in requestPath), clips videos in ClipVideoTask, and then
 * calls share. ShareActionListener posts the SDK result to the main-thread handler, which closes
 * the sheet and fires the notify methods.
 */
package app.share.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.net.Session
import com.netease.meowcam.model.PetInfo
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.base.BaseDialogFragment
import app.crop.ui.download.DownloadFileHolder
import app.crop.ui.download.EmojiDownloadManager
import app.init.ViewIds
import app.net.StoragePaths
import app.util.common.isNetworkAvailable
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import app.util.factory.VideoProcessor
import cn.sharesdk.framework.ShareSDK
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.liulishuo.filedownloader.BaseDownloadTask
import com.netease.meowcam.R
import kotlinx.coroutines.launch
import java.io.File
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
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 分享对话框: shares a photo or video (a local file, or a cat-time photo downloaded first) to
 * WeChat, Moments, QQ, Weibo or Oasis through ShareSDK; a video longer than the share limit is
 * clipped first. Optional rows save the photo ("download", handed to [DismissCallback.onSave])
 * and delete it after a confirm ([DismissCallback.onDelete]). What happens is told to the
 * [ShareCallback]; its members all have empty defaults, each caller overrides the ones it needs.
 */
class ShareDialog : BaseDialogFragment() {

    /**
     * Share progress and results. Each screen overrides the members it needs.
     */
    interface ShareCallback {
        /** A platform was picked. */
        fun onSelect(targetId: String) {}
        /**
         * onStart and onShareStart are always sent right after onSelect, in that order, by both
         * share entry points.
         */
        fun onStart() {}
        fun onShareStart() {}
        /**
         * Sent only by the private share, once the file is known and any clip is done, just before
         * the SDK call; share(activity, ...) does not send it.
         */
        fun onReady(targetId: String) {}
        /** Loading (download or clip) starts / ends. */
        fun onShowMenu() {}
        fun showLoading() {}
        fun onLoadStart() {}
        /**
         * Sent together by notifyLoadEnd. After a clip, ClipVideoResultTask sends them directly
         * and then again through setLoading(true) while the fragment is added.
         */
        fun onLoadEnd() {}
        fun dismissLoading() {}
        /**
         * These two bracket the download in requestPath; onDownloadEnd comes on both success and
         * failure, onCompleted only on success.
         */
        fun onDownloadStart() {}
        fun onDownloadEnd() {}
        fun onCompleted() {}
        fun onUploadStart() {}
        fun onProgress(progress: String?) {}
        /** A message for the user (e.g. no network, client missing). */
        fun showMessage(desc: String, icon: String?) {}
        /** An error message (PetListObserver: loading the cats failed). */
        fun sendEventDefault(message: String) = showMessage(message, null)
        /**
         * Gets the same desc that showMessage receives next, plus the dialog's path.
         */
        fun notInstallClient(desc: String, path: String?) {}
        /**
         * notifySuccess, notifyCancel and notifyError send these in groups, each group ending with
         * onShareEnd. The path passed is the dialog's path field, which stays "" when a cat-time
         * photo was downloaded, because requestPath never writes it.
         */
        fun shareSuccess(path: String?) {}
        fun onResult(result: String?) {}
        fun onFinish() {}
        fun onShareEnd() {}
        fun shareCancel(path: String?) {}
        fun onCancel() {}
        /**
         * shareFail, onFailed and onError receive the same reason; depending on the caller, the
         * second value is either an error message or a file path.
         */
        fun shareFail(reason: String, path: String?) {}
        fun onFailed(reason: String, errorMsg: String?) {}
        fun onError(reason: String, tip: String?) {}
        /** The sheet was closed with its cancel button. */
        fun onBackPressed() {}
        fun onPause() {}
        /**
         * Both come from onDestroyView, so they fire whenever the sheet's view is torn down,
         * whether by the cancel row, a finished share or the preview.
         */
        fun onClose() {}
        fun onDismiss() {}
    }

    /**
     * The optional rows: save the shared photo, delete it.
     */
    interface DismissCallback {
        fun onSave(downloadPath: String) {}
        /**
         * Called only from ShareDismissAction, the confirm action of the delete prompt, after the
         * sheet was already dismissed.
         */
        fun onDelete() {}
    }

    /**
     * Shared media: the local file paths, filled once known.
     */
    data class ShareInfo(var imagePath: String? = null, var videoPath: String? = null)

    companion object {
        private const val ARG_MODE = "mode"
        private const val ARG_PATH = "path"
        private const val ARG_PHOTO = "photo"
        private const val ARG_MOMENT_ID = "moment_id"
        private const val ARG_TIMELINE_ID = "timeline_id"
        private const val ARG_SOURCE = "source"
        private const val ARG_MODULE = "module_name"
        /**
         * The save and delete branches of ShareOptionClickHandler read this key by its literal
         * "event_id", so the two strings must stay equal.
         */
        private const val ARG_EVENT = "event_id"
        private const val ARG_SHOW_SAVE = "show_save"
        private const val ARG_SHOW_DELETE = "show_delete"
        private const val ARG_SHOW_PREVIEW = "show_preview"
        /**
         * Checked in onActivityResult: with RESULT_OK, 1001 runs checkPets again and 1002 reads
         * the picked cats and opens the preview.
         */
        const val REQUEST_CAT_CREATE = 1001
        const val REQUEST_CAT_SELECT = 1002

        /**
         * @param mode 1 photo, 3 video, 0 a cat-time photo
         * @param path local file to share ("" when [photo] is downloaded first)
         * @param moduleName source label for the events (e.g. "预览")
         * @param source the page ("preview_page", "retouch_save_page")
         * @param showPreview show the "喵时光" cell (upload to the user's cats)
         * @param showSave / [showDelete] show the save / delete rows
         * @param eventId Umeng event for the share clicks
         */
        @JvmStatic
        fun create(
            mode: Int, path: String, photo: TimelinePhoto?, momentId: String?, timelineId: String?,
            moduleName: String, source: String?, callback: ShareCallback?, dismissCallback: DismissCallback?,
            showPreview: Boolean, showSave: Boolean, eventId: String?, showDelete: Boolean
        ): ShareDialog = ShareDialog().apply {
            // Only this bundle is restored if the system recreates the fragment. callback and
            // pathListener are plain fields, so a restored sheet has them null and reports
            // nothing.
            arguments = Bundle().apply {
                putInt(ARG_MODE, mode)
                putString(ARG_PATH, path)
                putParcelable(ARG_PHOTO, photo)
                putString(ARG_MOMENT_ID, momentId)
                putString(ARG_TIMELINE_ID, timelineId)
                putString(ARG_MODULE, moduleName)
                // A null source is stored as "", and onCreate maps a missing one to "" as well.
                putString(ARG_SOURCE, source ?: "")
                putString(ARG_EVENT, eventId)
                putBoolean(ARG_SHOW_SAVE, showSave)
                putBoolean(ARG_SHOW_DELETE, showDelete)
                putBoolean(ARG_SHOW_PREVIEW, showPreview)
            }
            this.callback = callback
            this.pathListener = dismissCallback
        }

        /**
         * A cat-time photo: shared after it is downloaded; save and delete rows shown.
         */
        @JvmStatic
        fun newInstance(
            mode: Int, path: String, photo: TimelinePhoto?, momentId: String?, timelineId: String?,
            moduleName: String, eventId: String?, callback: ShareCallback?, dismissCallback: DismissCallback?
        ): ShareDialog = create(mode, path, photo, momentId, timelineId, moduleName, "", callback,
            dismissCallback, false, dismissCallback != null, eventId, dismissCallback != null)

        /**
         * A cat-time photo from the gallery (SharePhotoCoroutine): save offered, delete only to
         * the moment's owner.
         */
        @JvmStatic
        fun newInstance(
            mode: Int, path: String, photo: TimelinePhoto?, momentId: String?, timelineId: String?,
            moduleName: String, source: String?, callback: ShareCallback?, dismissCallback: DismissCallback?,
            showPreview: Boolean, showSave: Boolean, eventId: String?, showDelete: Boolean
        ): ShareDialog = create(mode, path, photo, momentId, timelineId, moduleName, source, callback,
            dismissCallback, showPreview, showSave, eventId, showDelete)
    }

    /** 1 photo, 3 video, 0 cat-time photo. */
    var mode: Int = 1
    /** The local file shared; empty until a cat-time photo is downloaded. */
    var path: String = ""
    /** The page the sheet was opened from. */
    var source: String = ""

    /**
     * Download and ShareSDK results are posted here, so the code they run always executes on the
     * main thread, whatever thread the listener was called on.
     */
    private val handler = Handler(Looper.getMainLooper())

    //视频压缩
    private lateinit var mVideoEditModel: VideoProcessor

    /**
     * Set only through create; holds the delete action (onDelete) that ShareDismissAction
     * triggers.
     */
    var pathListener: DismissCallback? = null

    //照片
    private var photo: TimelinePhoto? = null

    /**
     * Its methods only relay to callback; no loading view is created here.
     */
    private var dialogLoad: DialogLoad? = DialogLoad()

    //分享回调
    var callback: ShareCallback? = null

    //分享信息
    private var shareInfo: ShareInfo? = null

    /**
     * setLoading(true) ends the loading state (the work is done), setLoading(false) starts it. Has
     * no effect when the fragment is not added.
     */
    fun setLoading(done: Boolean) {
        // When not added, both start and end are dropped, so the load-start and load-end callbacks
        // stop pairing once the sheet has closed.
        if (isAdded) {
            if (done) {
                dialogLoad?.dismiss()
            } else {
                dialogLoad?.showLoad()
            }
        }
    }

    /**
     * Tells the callback that a download or clip starts / ends.
     */
    inner class DialogLoad {
        fun showLoad() {
            callback?.run {
                onShowMenu()
                showLoading()
                onLoadStart()
            }
        }

        fun dismiss() {
            notifyLoadEnd()
        }
    }

    fun notifyLoadEnd() {
        callback?.run {
            onLoadEnd()
            dismissLoading()
        }
    }

    fun notifySuccess(platformName: String) {
        callback?.run {
            shareSuccess(path)
            onResult(platformName)
            onFinish()
            onShareEnd()
        }
    }

    fun notifyCancel() {
        callback?.run {
            shareCancel(path)
            onCancel()
            onShareEnd()
        }
    }

    fun notifyError(reason: String, tip: String?) {
        callback?.run {
            shareFail(reason, path)
            onFailed(reason, tip)
            onError(reason, tip)
            onShareEnd()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing mode falls back to 1, a photo.
            mode = it.getInt(ARG_MODE, 1)
            path = it.getString(ARG_PATH) ?: ""
            photo = it.getParcelable(ARG_PHOTO)
            source = it.getString(ARG_SOURCE) ?: ""
        }
        // ClipVideoCompressTask reads this field, so it must exist before any video share. The
        // direct share(activity, ...) builds it itself, because it may run without onCreate.
        mVideoEditModel = VideoProcessor(requireContext().applicationContext)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Applies FLAG_FULLSCREEN to the bottom sheet's window before it is shown.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_share, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A row's position in this list is the option number that ShareOptionClickHandler switches
        // on; for example, ViewIds.qq is index 3 and calls qq(). Reordering the list or adding a
        // row needs the same change in the when.
        val options = listOf(ViewIds.cancel, ViewIds.wechat, ViewIds.wechatCircle, ViewIds.qq, ViewIds.weibo,
            ViewIds.lvzhou, ViewIds.download, ViewIds.delete)
        options.forEachIndexed { index, id ->
            view.findViewById<View>(id)?.setClickListenerWithDefaults(action = ShareOptionClickHandler(index, this))
        }
        // A missing flag reads as false and hides the row. The first newInstance turns save and
        // delete on only when a DismissCallback is given.
        view.findViewById<View>(ViewIds.download)?.showOrHide(arguments?.getBoolean(ARG_SHOW_SAVE) == true)
        view.findViewById<View>(ViewIds.delete)?.showOrHide(arguments?.getBoolean(ARG_SHOW_DELETE) == true)
        // "喵时光": upload the photo / video to the user's cats; the pets are checked first.
        view.findViewById<View>(ViewIds.miaotime)?.apply {
            // The cell is hidden for mode 0 (a cat-time photo) even when showPreview is true.
            showOrHide(arguments?.getBoolean(ARG_SHOW_PREVIEW) == true && mode != 0)
            setClickListenerWithDefaults { checkPets() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, after the base class has finished its own.
        callback?.run {
            onClose()
            onDismiss()
        }
    }

    /**
     * The file to share or save: the given path, or the cat-time photo downloaded to the camera
     * folder first.
     */
    fun requestPath(listener: (String) -> Unit) {
        // A local file that still exists wins. An empty path, or one whose file is gone, falls
        // through to the photo's remote address.
        if (path.isNotEmpty() && File(path).exists()) {
            listener(path)
            return
        }
        val current = photo
        // A video (type 3) uses videoUrl only. Any other type uses imageUrl, or url when imageUrl
        // is null. For example, type 3 with a null videoUrl gives null and ends in the error
        // below.
        val url = if (current?.type == 3) current.videoUrl else current?.imageUrl ?: current?.url
        // With neither a usable file nor a URL, the error carries the (possibly empty) path as its
        // tip, and the listener is never called.
        if (url.isNullOrEmpty()) {
            notifyError("文件不存在", path)
            return
        }
        // Videos get a camera video path. Images get a camera image path ending in gif when format
        // is 2, and jpg otherwise.
        val target = if (current?.type == 3) StoragePaths.createCameraVideoPath()
        else StoragePaths.createCameraImagePath(if (current?.format == 2) "gif" else "jpg")
        callback?.onDownloadStart()
        // false starts the loading state; setLoading(true) in either download result ends it.
        setLoading(false)
        EmojiDownloadManager[requireContext()].download(url, target, object : DownloadFileHolder() {
            override fun onDownloaded(task: BaseDownloadTask) {
                // Callbacks, the loading end and the listener all run on the main thread, in this
                // order.
                handler.post {
                    callback?.onDownloadEnd()
                    callback?.onCompleted()
                    setLoading(true)
                    // The listener gets the download target, but path is left unchanged, so
                    // another requestPath call downloads the file again. Sharing avoids a second
                    // download because share() stores the file in shareInfo.
                    listener(target)
                }
            }

            override fun onError(task: BaseDownloadTask, e: Throwable) {
                handler.post {
                    callback?.onDownloadEnd()
                    setLoading(true)
                    // On failure, onCompleted is skipped and the listener is never called; the
                    // downloader's message becomes the tip.
                    notifyError("下载失败", e.message)
                }
            }
        })
    }

    fun updateShareData(key: String, url: String) {
        // Creates shareInfo on first use. The key "video" sets videoPath, and any other key sets
        // imagePath.
        val info = shareInfo ?: ShareInfo().also { shareInfo = it }
        if (key == "video") info.videoPath = url else info.imagePath = url
    }

    /**
     * Shares to [platformName]: the file is fetched first, and a video is clipped to the share
     * limit; a platform whose app is missing only gets a message.
     */
    fun shareToPlatform(context: Context, platformName: String, shareInfo: ShareInfo?) {
        callback?.run {
            onSelect(platformName)
            onStart()
            onShareStart()
        }
        // The client check comes after onSelect/onStart/onShareStart here, so a missing app still
        // produces those start callbacks but none of the result ones.
        val platform = ShareSDK.getPlatform(platformName)
        if (!platform.isClientValid) {
            // Oasis, and any name not listed, is reported as "绿洲".
            val desc = "未安装" + when (platformName) {
                Wechat.NAME, WechatMoments.NAME -> "微信"
                QQ.NAME -> "QQ"
                SinaWeibo.NAME -> "微博"
                else -> "绿洲"
            }
            callback?.notInstallClient(desc, path)
            callback?.showMessage(desc, null)
            return
        }
        // A stored videoPath is preferred over imagePath. Both are set by an earlier share, so a
        // second platform tap reuses that file with no download. A stored video is the already
        // clipped file and passes through clipping again.
        val known = shareInfo?.videoPath ?: shareInfo?.imagePath
        val withPath: (String) -> Unit = { file ->
            if (mode == 3 || photo?.type == 3) {
                // Starts the loading state; ClipVideoResultTask or ClipVideoFailTask ends it.
                setLoading(false)
                // Runs in the fragment's lifecycle scope, so the clip is cancelled once the
                // fragment is destroyed.
                lifecycleScope.launch {
                    ClipVideoTask(this@ShareDialog, file) { clipped -> share(platformName, clipped, true) }.run()
                }
            } else {
                share(platformName, file, false)
            }
        }
        // Without a stored path, the file comes from requestPath, which may download it first.
        if (known != null) withPath(known) else requestPath(withPath)
    }

    private fun share(platformName: String, file: String, isVideo: Boolean) {
        // Keeps the file (for a video, the clipped result) so the next platform tap can reuse it.
        updateShareData(if (isVideo) "video" else "image", file)
        val platform = ShareSDK.getPlatform(platformName)
        // A video is passed as filePath with SHARE_VIDEO, an image as imagePath with SHARE_IMAGE;
        // no text or title is set.
        val params = cn.sharesdk.framework.Platform.ShareParams().apply {
            if (isVideo) {
                shareType = cn.sharesdk.framework.Platform.SHARE_VIDEO
                filePath = file
            } else {
                shareType = cn.sharesdk.framework.Platform.SHARE_IMAGE
                imagePath = file
            }
        }
        callback?.onReady(platformName)
        // A new listener replaces any earlier one on the same platform object before each share.
        platform.platformActionListener = ShareActionListener(this, platformName)
        platform.share(params)
    }

    /**
     * Shares a file straight to a platform without showing the sheet.
     */
    fun share(activity: FragmentActivity, platformName: String, path: String) {
        // Result callbacks report this path, since notifySuccess and the others read the field.
        this.path = path
        // A fragment built without create gets an empty bundle, so later argument reads return
        // their defaults.
        if (arguments == null) {
            arguments = Bundle()
        }
        if (!::mVideoEditModel.isInitialized) {
            mVideoEditModel = VideoProcessor(activity.applicationContext)
        }
        val platform = ShareSDK.getPlatform(platformName)
        // Unlike shareToPlatform, the client check comes before onSelect, so a missing app
        // produces only notInstallClient and showMessage, with a generic text.
        if (!platform.isClientValid) {
            callback?.notInstallClient("未安装该应用", path)
            callback?.showMessage("未安装该应用", null)
            return
        }
        callback?.run {
            onSelect(platformName)
            onStart()
            onShareStart()
        }
        val params = cn.sharesdk.framework.Platform.ShareParams().apply {
            // Always shared as an image, whatever mode says.
            shareType = cn.sharesdk.framework.Platform.SHARE_IMAGE
            imagePath = path
        }
        platform.platformActionListener = ShareActionListener(this, platformName)
        platform.share(params)
    }

    fun reportShare(context: Context, label: String) {
        // With no event id in the arguments, nothing is logged or reported.
        val eventId = arguments?.getString(ARG_EVENT) ?: return
        // The "path" parameter carries the module name, or "" when none was given.
        val params = mapOf("platform" to label, "path" to (arguments?.getString(ARG_MODULE) ?: ""))
        Logger.logInfo("[report event] eventId $eventId params $params")
        MobclickAgent.onEventObject(context, eventId, params)
    }

    /** The cats picked in CatSelectActivity (extra "pet_ids"); empty for a single cat. */
    var selectedPetIds: ArrayList<String> = arrayListOf()

    /**
     * "喵时光": loads the user's cats. None asks to add one (CatCreateActivity, 1001), one goes
     * straight to the upload preview, several open CatSelectActivity (1002) first. See PetListObserver.
     */
    fun checkPets() {
        // Nothing loads without a login; the user only sees the message.
        if (Session.loginInfo == null) {
            callback?.showMessage("请先登录", null)
            return
        }
        // The provider is scoped to this fragment, so repeated calls get the same ShareViewModel
        // instance.
        val viewModel = ViewModelProvider(this, viewModelFactory).get(ShareViewModel::class.java)
        viewModel.loadPets().observe(this, PetListObserver<List<PetInfo>>(ShareFragmentRef(this)))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_CAT_CREATE -> checkPets()
            REQUEST_CAT_SELECT -> {
                // A result with no "pet_ids" extra leaves an empty list.
                selectedPetIds = data?.getStringArrayListExtra("pet_ids") ?: arrayListOf()
                // No pet images are passed on this path, and the module name falls back to "预览".
                showPreview(emptyList(), arguments?.getString(ARG_MODULE) ?: "预览")
            }
        }
    }

    /**
     * Opens the cat-time upload screen (UploadPhotoActivity, UploadVideoActivity for mode 3) for
     * the shared file, with extras "paths" (the file), "pet_ids" (the picked cats, empty for the
     * only one), "pet_images" and "from" (the module name); the sheet closes.
     */
    fun showPreview(images: List<String?>, moduleName: String) {
        // The file is found (and downloaded if needed) first; if the fragment is detached by then,
        // nothing opens.
        requestPath { file ->
            val host = activity ?: return@requestPath
            // The screen is picked by class name: mode 3 gets the video upload screen, every other
            // mode the photo one.
            val screen = if (mode == 3) "com.netease.meowcam.ui.dorlevik.UploadVideoActivity"
            else "com.netease.meowcam.ui.dorlevik.UploadPhotoActivity"
            val intent = Intent().setClassName(host, screen)
                .putStringArrayListExtra("paths", arrayListOf(file))
                .putStringArrayListExtra("pet_ids", selectedPetIds)
                .putStringArrayListExtra("pet_images", ArrayList(images.filterNotNull()))
                .putExtra("from", moduleName)
            host.startActivity(intent)
            callback?.onFinish()
            // Dismissed only after the upload screen started, so onFinish comes before the
            // teardown callbacks.
            dismissDialog()
        }
    }

    fun dismissDialog() {
        this.dismiss()
    }

    /**
     * Ends loading and closes the sheet only while added; a result that arrives after the sheet
     * closed just goes on to notify the callback.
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
         * Variant 0 only stores the URL under the key. Variant 1 also signals the load end. Any other
         * variant throws.
         */
        override fun invoke(url: String) {
            when (variant) {
                0 -> dialog.updateShareData(key, url)
                1 -> {
                    dialog.updateShareData(key, url)
                    // notifyLoadEnd is called directly rather than through setLoading, so it fires
                    // even when the fragment is not added.
                    dialog.notifyLoadEnd()
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * option is the row's index in the list built in onViewCreated: 0 cancel, 1 to 5 the
     * platforms, 6 save, 7 delete.
     */
    class ShareOptionClickHandler(
        private val option: Int,
        private val dialog: ShareDialog
    ) : (View) -> Unit {

        override fun invoke(view: View) {
            when (option) {
                0 -> {
                    // Closes the sheet, then reports the cancel; the event is logged with no
                    // parameters.
                    dialog.dismissDialog()
                    dialog.callback?.onBackPressed()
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
                    val context = dialog.context!!
                    // Both save and delete stop here when offline, showing only a message.
                    if (!context.isNetworkAvailable()) {
                        dialog.callback?.showMessage("网络连接不可用，请检查网络", null)
                        return
                    }

                    val eventId = dialog.arguments?.getString("event_id")
                    // The "下载" event is sent only for a video (type 3) when an event id was given.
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
                    // The file is found or downloaded and then handed to PathChangeListener.
                    dialog.requestPath(PathChangeListener(dialog))
                }

                7 -> {
                    val context = dialog.context!!
                    if (!context.isNetworkAvailable()) {
                        dialog.callback?.showMessage("网络连接不可用，请检查网络", null)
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
                    // The sheet closes before the confirm prompt opens; ShareDismissAction runs
                    // only if the user picks "确定".
                    dialog.dismissDialog()
                    // Title and message depend on whether the photo is a video (type 3).
                    TwoBtnDialog.showDialog(
                        dialog.requireActivity(),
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
            // Each platform helper starts the share and then reports the click right away, before
            // any result, even when the client turns out to be missing.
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
            // Passes the current shareInfo, so a file stored by an earlier share is reused.
            dialog.shareToPlatform(context, platformName, shareInfo)
        }
    }

    class ShareActionListener(
        private val dialog: ShareDialog,
        private val platformName: String
    ) : PlatformActionListener {

        override fun onCancel(platform: Platform?, i: Int) {
            // Each SDK result is posted to the dialog's main-thread handler and not handled on the
            // calling thread.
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
                // The sheet is reset before the callback hears of the result, so the callback sees
                // it already dismissing.
                listener.dialog.resetShareState()
                listener.dialog.notifyCancel()
                Logger.logInfo("分享取消---------")
            }
        }

        class ShareSuccessRunnable(
            private val listener: ShareActionListener
        ) : Runnable {

            override fun run() {
                Logger.logInfo("分享成功---------")
                listener.dialog.resetShareState()
                listener.dialog.notifySuccess(listener.platformName)
            }
        }

        class ShareErrorRunnable(
            private val listener: ShareActionListener,
            private val error: Throwable?
        ) : Runnable {

            override fun run() {
                // Same order as the other results: reset first, then notify, then log.
                listener.dialog.resetShareState()
                // The throwable may be null, and its message is passed on as the tip.
                listener.dialog.notifyError("分享失败", error?.message)
                Logger.logInfo("分享失败---------")
                error?.printStackTrace()
            }
        }
    }

    class ShareDismissAction(
        private val dialog: ShareDialog
    ) : () -> Unit {

        override fun invoke() {
            // Without a pathListener, confirming the delete does nothing more.
            dialog.pathListener?.onDelete()
        }
    }

    class ClipVideoTask(
        private val dialog: ShareDialog,
        private val path: String,
        private val shareToPlatformCallback: (String) -> Unit
    ) {
        suspend fun run() {
            try {
                // The 30 s limit covers the clip and also the share() call made from
                // ClipVideoResultTask inside it. A clip that runs 31 s throws a timeout, which the
                // catch turns into ClipVideoFailTask.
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
                // Suspends until the processor finishes; a null result means no clipped file.
                val resultPath = dialog.mVideoEditModel.clipVideoAsync(path).await()
                // The result is handled on the main thread, where share() and the callbacks run.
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
                 * The load end is always sent first, even when clipping produced no file. A null result
                 * reports an error with the original path and skips sharing.
                 */
                fun run(resultPath: String?) {
                    dialog.notifyLoadEnd()
                    dialog.setLoading(true)
                    if (resultPath == null) {
                        dialog.notifyError("视频压缩失败", path)
                        return
                    }
                    // The clipped file, not the original path, goes to share(), which stores it as
                    // shareInfo.videoPath.
                    shareToPlatformCallback(resultPath)
                }
            }
        }

        class ClipVideoFailTask(
            private val dialog: ShareDialog,
            private val path: String
        ) {
            fun run() {
                // Ends loading only through setLoading, so the load-end callbacks are sent only
                // while the fragment is added; the error is always reported.
                dialog.setLoading(true)
                dialog.notifyError("视频压缩失败", path)
            }
        }
    }

    /**
     * A click action that ignores the click.
     */
    object NoOpViewListener : (View) -> Unit {
        override fun invoke(view: View) {}
    }
}
