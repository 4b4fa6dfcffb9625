/*
 * Shows the saved photo and sends six buttons to RetouchSaveClickListener by their index in a
 * fixed array, so the array order matters. onCreate reads the extras that start wrote, builds the
 * share dialog and launches ShareBannerCoroutine to fill three placeholder cards; the results
 * reach CardStateObserver through a LiveData. Uploading is a chain: uploadPhoto loads the pets and
 * hands them to RetouchSaveObserver, and results come back through onActivityResult to uploadPhoto
 * again or to openPetDetail. openPetDetail runs UploadJob and reports through a LiveData observer.
 * The companion's static helpers give outside callers access to private state such as photoPath
 * and the loading dialog.
 */
package com.netease.meowcam.ui.retouch

import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.crop.ui.LoadingDialog
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.init.ViewIds
import app.log.MediaScanCallback
import app.log.NotificationGuide
import app.net.StoragePaths
import app.retouch.CardStateObserver
import app.retouch.RetouchSaveObserver
import app.retouch.SaveActionListener
import app.retouch.SavePagerAdapter
import app.retouch.ServiceContainer
import app.retouch.ShareBannerCoroutine
import app.share.dialog.ShareDialog
import app.share.dialog.ShareViewModel
import app.share.dialog.UploadJob
import app.util.common.setPressAlpha
import com.netease.meowcam.R
import com.netease.meowcam.api.JsonResponse
import com.netease.meowcam.model.Emoji
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.dorlevik.manage.CatSelectActivity
import kotlinx.coroutines.launch
import unnamed.RetouchSaveClickListener
import java.io.File

/**
 * After a retouched photo is saved: the photo, a card suggesting a next step (a topic to join,
 * uploading to 喵时光, or an emoji template for this photo), upload to a cat's timeline, share, home,
 * and "继续修图".
 */
class RetouchSaveActivity : BaseActivity() {

    /** The card pager's content: which card to show and the three cards (topic, upload, emoji). */
    open class CardList(val index: Int, val cards: List<Card>)

    /** CardList as the banner step hands it on. */
    class SaveState(index: Int, cards: List<Card>) : CardList(index, cards)

    /** One card: its topic (type 1 when chosen for this photo's stickers and filters) or emoji. */
    open class Card(var topic: Topic?, var type: Int, var emoji: Emoji?, var imagePath: String)

    /** A card as the banner step fills it. */
    class Slot(topic: Topic?, type: Int, emoji: Emoji?, imagePath: String) : Card(topic, type, emoji, imagePath)

    lateinit var mViewModel: ShareViewModel
    lateinit var editor: ServiceContainer

    var mCardAdapter: SavePagerAdapter? = null

    @JvmField
    var shareDlg: ShareDialog? = null

    /**
     * Created on first use, which happens here only after a successful upload.
     */
    val notificationGuide: Lazy<NotificationGuide> = lazy { NotificationGuide(this) }

    /**
     * openPetDetail sets it to true as an upload begins.
     */
    var uploadStarted = false

    private var photoPath = ""
    private var isSystem = false
    private var filterIds: ArrayList<Int> = arrayListOf()
    private var stickerIds: ArrayList<String> = arrayListOf()
    /**
     * Created by progressDialog on first request and reused after that.
     */
    private var progress: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_retouch_save)
        mViewModel = ViewModelProvider(this, viewModelFactory)[ShareViewModel::class.java]
        editor = ViewModelProvider(this, viewModelFactory)[ServiceContainer::class.java]

        // Missing extras fall back to empty values, so a bare intent gives an empty path and empty
        // id lists.
        photoPath = intent.getStringExtra(EXTRA_PATH) ?: ""
        isSystem = intent.getBooleanExtra(EXTRA_SYSTEM, false)
        filterIds = intent.getIntegerArrayListExtra(EXTRA_FILTERS) ?: arrayListOf()
        stickerIds = intent.getStringArrayListExtra(EXTRA_STICKERS) ?: arrayListOf()

        imageLoader.loadUrl(photoPath, findViewById<ImageView>(ViewIds.image)!!)

        val buttons = intArrayOf(ViewIds.actionBack, ViewIds.home, ViewIds.uploadPhoto, ViewIds.retouchImage,
                ViewIds.shareWechat, ViewIds.shareOther)
        // The listener is told the button by its index in this array, not by its id: 0 actionBack,
        // 1 home, 2 uploadPhoto, 3 retouchImage, 4 shareWechat, 5 shareOther. Ids missing from the
        // layout are skipped, and the indices of the others stay the same.
        buttons.forEachIndexed { index, id ->
            findViewById<View>(id)?.let {
                it.setPressAlpha()
                // A new listener is built on every click, so no state carries over between clicks.
                it.setOnClickListener { view -> RetouchSaveClickListener(index, this).invoke(view) }
            }
        }

        shareDlg = ShareDialog.create(1, photoPath, null, null, null, "修图保存页", "retouch_save_page",
                SaveActionListener(this), null, false, false, "share_click", false)

        // Three placeholders, one per card kind, all pointing at the photo until the banner step
        // fills them.
        val cards = arrayListOf(
                Slot(null, 0, null, photoPath),
                Slot(null, 0, null, photoPath),
                Slot(null, 0, null, photoPath)
        )
        val cardData = MutableLiveData<Resource<Any>>()
        // Observed with the activity as owner, so card updates stop once the activity is
        // destroyed.
        cardData.observe(this, CardStateObserver<Resource<Any>>(this))
        // Runs in the ServiceContainer's scope, and the filter ids are passed on as strings.
        editor.scope.launch {
            ShareBannerCoroutine(cardData, cards, editor, "retouch_save",
                    ArrayList(filterIds.map { it.toString() }), ArrayList(stickerIds), true).run()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // a cat was added: upload to it now
            REQUEST_CAT_CREATE -> if (resultCode == Activity.RESULT_OK) uploadPhoto(this)
            // Only a non-empty id list starts an upload; a cancelled or empty selection does
            // nothing.
            REQUEST_CAT_SELECT -> if (resultCode == Activity.RESULT_OK && data != null) {
                CatSelectActivity.getPetIds(data)?.takeIf { it.isNotEmpty() }?.let { openPetDetail(it) }
            }
            // "继续修图": the photo picked in the album opens in the retouch screen
            REQUEST_ALBUM -> if (resultCode == Activity.RESULT_OK && data != null) {
                // The image_path extra is preferred, with the data uri's path as a fallback. If
                // neither is present, this screen stays open.
                val path = data.getStringExtra("image_path") ?: data.data?.path
                if (path != null) {
                    PhotoRetouchingActivity.start(this, PhotoRetouchingActivity.Source(path, 1), null, null, true, null)
                    // This screen closes only after the retouch screen has been started.
                    finish()
                }
            }
        }
    }

    /**
     * Uploads the photo to the timeline of these cats (喵时光).
     */
    fun openPetDetail(petIds: List<String>) {
        // The observer dismisses the loading dialog on any result, success or error.
        uploadStarted = true
        showLoadingDialog()
        val result = MutableLiveData<Resource<JsonResponse<Any>>>()
        result.observe(this) { resource ->
            dismissLoadingDialog()
            if (resource.status == ResourceStatus.SUCCESS) {
                showSuccessToast("已上传到喵时光")
                notificationGuide.value.checkAndShowGuide()
            } else {
                showErrorToast(resource.message ?: "上传失败")
            }
        }
        // An exception from the upload becomes an ERROR resource, so the observer still dismisses
        // the dialog and shows a message. postValue can be called from any thread.
        mViewModel.scope.launch {
            try {
                UploadJob(result, mViewModel, photoPath, petIds, "修图保存页").invokeSuspend()
            } catch (e: Exception) {
                e.printStackTrace()
                result.postValue(Resource(ResourceStatus.ERROR, null, e.message ?: "上传失败"))
            }
        }
    }

    companion object {
        private const val EXTRA_PATH = "image_path"
        private const val EXTRA_SYSTEM = "is_system"
        private const val EXTRA_FILTERS = "filter_ids"
        private const val EXTRA_STICKERS = "sticker_ids"
        /**
         * Request codes matched in onActivityResult.
         */
        const val REQUEST_CAT_CREATE = 1002
        const val REQUEST_CAT_SELECT = 1003
        const val REQUEST_ALBUM = 1001

        /**
         * isSystem: the photo is the app's own camera photo; filterIds / stickerIds: what it was made
         * with (they pick the topic card).
         */
        @JvmStatic
        fun start(activity: Activity, path: String, isSystem: Boolean, filterIds: ArrayList<Int>,
                  stickerIds: ArrayList<String>, requestCode: Int) {
            // These extra keys are the ones onCreate reads back.
            val intent = Intent(activity, RetouchSaveActivity::class.java)
            intent.putExtra(EXTRA_PATH, path)
            intent.putExtra(EXTRA_SYSTEM, isSystem)
            intent.putIntegerArrayListExtra(EXTRA_FILTERS, filterIds)
            intent.putStringArrayListExtra(EXTRA_STICKERS, stickerIds)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun getPhotoPath(activity: RetouchSaveActivity): String = activity.photoPath

        @JvmStatic
        fun getImagePath(activity: RetouchSaveActivity): String = getPhotoPath(activity)

        /**
         * Uploads the photo to 喵时光: the user's cats are loaded first (RetouchSaveObserver asks to add
         * one, uploads to the only one, or lets the user pick).
         */
        @JvmStatic
        fun uploadPhoto(activity: RetouchSaveActivity) {
            // Each call observes a new LiveData from loadPets, with the activity as owner.
            activity.mViewModel.loadPets().observe(activity, RetouchSaveObserver(activity))
        }

        @JvmStatic
        fun uploadDorleVik(activity: RetouchSaveActivity) = uploadPhoto(activity)

        /**
         * Makes sure the photo is in the gallery (the media scanner knows it).
         */
        @JvmStatic
        fun saveToGallery(activity: RetouchSaveActivity) {
            // A missing file does nothing. A file outside the camera folder is copied to a new
            // camera path, keeping its extension or using jpg when it has none, and the copy is
            // scanned. A camera file is scanned where it is.
            val file = File(activity.photoPath)
            if (!file.exists()) return
            if (!StoragePaths.isCameraFile(file.absolutePath)) {
                val copy = File(StoragePaths.createCameraImagePath(file.extension.ifEmpty { "jpg" }))
                copy.parentFile?.mkdirs()
                file.copyTo(copy, overwrite = true)
                MediaScannerConnection.scanFile(activity, arrayOf(copy.absolutePath), null, MediaScanCallback(null))
            } else {
                MediaScannerConnection.scanFile(activity, arrayOf(file.absolutePath), null, MediaScanCallback(null))
            }
        }

        /**
         * Returns the same dialog on every call for a given activity.
         */
        @JvmStatic
        fun progressDialog(activity: RetouchSaveActivity): LoadingDialog =
                activity.progress ?: LoadingDialog(activity, null).also { activity.progress = it }

        /** The card content as ShareBannerCoroutine builds it. */
        @JvmStatic
        @Suppress("FunctionName")
        fun Banner(index: Int, cards: List<Card>): SaveState = SaveState(index, cards)
    }
}
