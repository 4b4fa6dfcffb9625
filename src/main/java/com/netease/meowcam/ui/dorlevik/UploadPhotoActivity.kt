/*
 * Collects the photo paths and the target pet ids, and asks CatSelectActivity for pets when none
 * came in. It then runs UploadPhotoInitializer in the activity's scope to fill the screen. The
 * click, text and insets helpers from app.dorlevik receive the activity itself and reach its state
 * through the public members here (viewModel, adapter, selectedMedia, findCachedViewById). petIds
 * survives recreation through onSaveInstanceState, so a pick made in CatSelectActivity is not
 * lost.
 */
package com.netease.meowcam.ui.dorlevik

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.database.model.UploadMedia
import app.dorlevik.MaskTopInsetsListener
import app.dorlevik.PreviewMoreClickListener
import app.dorlevik.SendButtonWatcher
import app.dorlevik.UploadDoneClick
import app.dorlevik.UploadPhotoInitializer
import app.dorlevik.UploadPhotosViewModel
import app.dorlevik.UploadPreviewToggle
import app.feed.like.UploadAdapter
import app.init.ViewIds
import app.log.ImageLoader
import app.net.Session
import app.util.common.setClickListenerWithDefaults
import app.util.common.setWindowInsetsListener
import com.netease.meowcam.R
import com.netease.meowcam.ui.dorlevik.manage.CatSelectActivity
import kotlinx.coroutines.launch

/**
 * The photos about to go to cat time, grouped by the day they were taken; each day gets a
 * description. "上传" queues them for the chosen pets (asked for first when none was given).
 */
class UploadPhotoActivity : BaseActivity() {

    lateinit var viewModel: UploadPhotosViewModel
    /**
     * Null until something assigns it; photoAdapter reads the same field.
     */
    var adapter: UploadAdapter? = null
    val photoAdapter: UploadAdapter?
        get() = adapter

    /**
     * The day whose description is being edited.
     */
    var selectedMedia: UploadMedia? = null
    /**
     * Same value as selectedMedia, under a second name.
     */
    val uploadInfo: UploadMedia?
        get() = selectedMedia

    private var photos = ArrayList<String>()
    private var petIds = ArrayList<String>()
    /**
     * Holds the views found through findCachedViewById, keyed by id.
     */
    private val viewCache = SparseArray<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_photo)
        viewModel = ViewModelProvider(this, viewModelFactory).get(UploadPhotosViewModel::class.java)
        // The share sheet's "喵时光" names the files "paths".
        photos = intent.getStringArrayListExtra(EXTRA_PHOTOS) ?: intent.getStringArrayListExtra("paths") ?: arrayListOf()
        // Saved state wins over the intent, because after a pick the intent still holds the
        // original, possibly empty, list.
        petIds = savedInstanceState?.getStringArrayList(EXTRA_PET_IDS) ?: intent.getStringArrayListExtra(EXTRA_PET_IDS) ?: arrayListOf()

        findViewById<View>(ViewIds.back).setClickListenerWithDefaults(action = { onBackPressed() })
        findViewById<View>(ViewIds.done).setClickListenerWithDefaults(action = UploadDoneClick(this))
        // MAX_PHOTOS (9) is the limit handed to the add-more click.
        findViewById<View>(ViewIds.selectMore).setClickListenerWithDefaults(action = PreviewMoreClickListener(this, MAX_PHOTOS))
        val input = findViewById<EditText>(ViewIds.inputContent)
        input.addTextChangedListener(SendButtonWatcher(this))
        findViewById<View>(ViewIds.send).setClickListenerWithDefaults(action = {
            hideKeyboard(input)
            UploadPreviewToggle(this).invoke(false, 0)
        })
        findViewById<View>(ViewIds.mask).setClickListenerWithDefaults(action = {
            hideKeyboard(input)
            UploadPreviewToggle(this).invoke(false, 0)
        })
        // Runs on every layout pass of the input area while it is visible, for example when the
        // keyboard resizes it.
        findViewById<View>(ViewIds.inputLayout).addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            if (v.visibility == View.VISIBLE) UploadPreviewToggle(this).invoke(true, 0)
        }
        window.decorView.setWindowInsetsListener(MaskTopInsetsListener(this))

        // On recreation with no pets yet, the picker started earlier is still pending, so no
        // second one is launched; its result arrives in onActivityResult.
        if (petIds.isEmpty()) {
            // The pets to upload to are picked first.
            if (savedInstanceState == null) CatSelectActivity.startCatSelect(this, null, REQUEST_SELECT_PETS)
        } else {
            showPhotos()
        }
    }

    private fun showPhotos() {
        scope.launch {
            UploadPhotoInitializer(this@UploadPhotoActivity, photos, petIds, HashMap()).invoke()
        }
    }

    /**
     * Gives the helpers the view model under this name.
     */
    fun getPhotoGrouper(): UploadPhotosViewModel = viewModel

    /**
     * Kotlin callers write getImageLoader(); Java sees it as uploadImageLoader.
     */
    @JvmName("uploadImageLoader")
    fun getImageLoader(): ImageLoader = imageLoader

    /**
     * Only views that are found get stored; a missing id returns null and is looked up again next
     * time.
     */
    fun findCachedViewById(id: Int): View? {
        viewCache.get(id)?.let { return it }
        val view = findViewById<View>(id) ?: return null
        viewCache.put(id, view)
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_PETS) {
            val ids = data?.let { CatSelectActivity.getPetIds(it) }
            // Cancelling the picker, or getting no pets back, closes the upload screen, since
            // there is nothing to upload to.
            if (resultCode != Activity.RESULT_OK || ids.isNullOrEmpty()) {
                finish()
                return
            }
            petIds = ids
            showPhotos()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(EXTRA_PET_IDS, petIds)
    }

    /**
     * While the description editor is up, back closes it and returns true; otherwise it returns
     * false.
     */
    override fun isBackIntercepted(): Boolean {
        if (findViewById<View>(ViewIds.inputLayout).visibility == View.VISIBLE) {
            UploadPreviewToggle(this).invoke(false, 0)
            return true
        }
        return false
    }

    companion object {
        private const val EXTRA_PHOTOS = "photos"
        private const val EXTRA_PET_IDS = "pet_ids"
        private const val REQUEST_SELECT_PETS = 1003
        private const val MAX_PHOTOS = 9

        /**
         * Uploads [photos] to the cat time of [petIds] (picked on the way when empty).
         */
        @JvmStatic
        fun start(activity: Activity, photos: ArrayList<String>, petIds: ArrayList<String>, requestCode: Int) {
            // When signed out, nothing starts and the caller gets no result for requestCode.
            if (Session.loginInfo == null) {
                return
            }
            activity.startActivityForResult(
                Intent(activity, UploadPhotoActivity::class.java)
                    .putStringArrayListExtra(EXTRA_PHOTOS, photos)
                    .putStringArrayListExtra(EXTRA_PET_IDS, petIds),
                requestCode
            )
        }
    }
}
