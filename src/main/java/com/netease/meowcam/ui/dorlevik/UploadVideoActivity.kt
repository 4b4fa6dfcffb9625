/*
 * Takes one video path and the target pets, and closes at once if the file is missing. Otherwise
 * it builds a title bar and a cover above the layout's date and description column. The upload
 * button is wired in bindDone only once the pets are known, whether from the intent, the saved
 * state or CatSelectActivity. A global layout listener watches the keyboard to show or hide the
 * dimming mask, and the numbered UploadVideoClickHandler instances handle the other taps, with
 * this activity as context.
 */
package com.netease.meowcam.ui.dorlevik

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.dorlevik.MaskTopInsetsAction
import app.dorlevik.MaskVisibilityAction
import app.dorlevik.MediaUploadViewModel
import app.dorlevik.OpenVideoPreviewClick
import app.dorlevik.PreviewDoneClick
import app.dorlevik.SendButtonWatcher2
import app.init.ViewIds
import app.util.common.setClickListenerWithDefaults
import app.util.common.setWindowInsetsListener
import com.netease.meowcam.R
import com.netease.meowcam.ui.dorlevik.manage.CatSelectActivity
import unnamed.UploadVideoClickHandler
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Uploads one video to cat time: its cover (tap to play it), the day it was taken and a
 * description; "上传" queues it for the chosen pets.
 */
class UploadVideoActivity : BaseActivity() {

    lateinit var viewModel: MediaUploadViewModel
    /**
     * Empty until onCreate; an empty path or a missing file ends the screen before any view is
     * built.
     */
    private var videoPath = ""
    private var petIds = ArrayList<String>()
    private val viewCache = SparseArray<View>()
    /**
     * Created in addViews, so bindDone must run after it.
     */
    private lateinit var doneView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_video)
        viewModel = ViewModelProvider(this, viewModelFactory).get(MediaUploadViewModel::class.java)
        // The share sheet's "喵时光" names the file in a "paths" list.
        videoPath = intent.getStringExtra(EXTRA_VIDEO) ?: intent.getStringArrayListExtra("paths")?.firstOrNull() ?: ""
        // Saved state wins over the intent, so pets picked after start survive recreation.
        petIds = savedInstanceState?.getStringArrayList(EXTRA_PET_IDS) ?: intent.getStringArrayListExtra(EXTRA_PET_IDS) ?: arrayListOf()
        // Returning here skips addViews, so doneView stays uninitialized and nothing else touches
        // it.
        if (videoPath.isEmpty() || !File(videoPath).exists()) {
            showToastDefault(getString(R.string.photo_not_exists))
            finish()
            return
        }
        addViews()

        // The date shown is the file's last-modified time, formatted with the device's default
        // locale.
        findViewById<TextView>(ViewIds.date).text =
            SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(Date(File(videoPath).lastModified()))
        findViewById<View>(ViewIds.content).setClickListenerWithDefaults(action = UploadVideoClickHandler(3, this))
        findViewById<View>(ViewIds.mask).setClickListenerWithDefaults(action = UploadVideoClickHandler(4, this))
        val input = findViewById<EditText>(ViewIds.inputContent)
        input.addTextChangedListener(SendButtonWatcher2(this))
        findViewById<View>(ViewIds.send).setClickListenerWithDefaults(action = UploadVideoClickHandler(0, this))
        window.decorView.setWindowInsetsListener(MaskTopInsetsAction(this))
        watchKeyboard()

        // Without pets, the picker opens once, on a fresh start; its result then calls bindDone.
        if (petIds.isEmpty()) {
            if (savedInstanceState == null) CatSelectActivity.startCatSelect(this, null, REQUEST_SELECT_PETS)
        } else {
            bindDone()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(EXTRA_PET_IDS, petIds)
    }

    /**
     * A title bar (back, "上传") and the video's cover above the day and description.
     */
    private fun addViews() {
        val density = resources.displayMetrics.density
        // New views go into the column that holds the date view.
        val column = findViewById<View>(ViewIds.date).parent as LinearLayout
        val bar = FrameLayout(this)
        bar.addView(ImageView(this).apply {
            setImageResource(R.drawable.ic_navbar_icon_back_dark)
            scaleType = ImageView.ScaleType.CENTER
            setClickListenerWithDefaults(action = UploadVideoClickHandler(1, this@UploadVideoActivity))
        }, FrameLayout.LayoutParams((48 * density).toInt(), (48 * density).toInt(), Gravity.START))
        doneView = TextView(this).apply {
            text = "上传"
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#FFFD9238"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setPadding((16 * density).toInt(), 0, (16 * density).toInt(), 0)
        }
        bar.addView(doneView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (48 * density).toInt(), Gravity.END))
        // Index 0 puts the bar above everything, and the cover then goes in at index 1, right
        // under it. At density 2.0 the bar is 96 px high and the cover 440 px.
        column.addView(bar, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (48 * density).toInt()))
        val cover = ImageView(this).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundColor(Color.parseColor("#FFEFF0F2"))
            setClickListenerWithDefaults(action = OpenVideoPreviewClick(videoPath, this@UploadVideoActivity))
        }
        column.addView(cover, 1, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (220 * density).toInt()))
        // The cover image is loaded from the video's own path.
        imageLoader.loadUrl(videoPath, cover)
    }

    private fun bindDone() {
        // Called on each pet change; the duration is read again each time and passed along with
        // the path and the pets.
        doneView.setClickListenerWithDefaults(
            action = PreviewDoneClick(this, petIds, videoPath, videoDuration(), videoPath)
        )
    }

    /**
     * Returns the duration in milliseconds from the file's metadata, or 0 when the key is missing,
     * is not a number, or reading throws. The retriever is released in every case.
     */
    private fun videoDuration(): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoPath)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    /**
     * Shows the dimmed page while the description is typed, and the text when done.
     */
    private fun watchKeyboard() {
        val root = window.decorView
        var shown = false
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = android.graphics.Rect()
            root.getWindowVisibleDisplayFrame(rect)
            // Pixels hidden below the visible frame. With a 2000 px root and a frame bottom at
            // 1200, that is 800, above the 400 threshold (a fifth of the height), so the keyboard
            // counts as shown.
            val keyboard = root.height - rect.bottom
            val now = keyboard > root.height / 5
            // The mask action fires only on a change, not on every layout pass.
            if (now != shown) {
                shown = now
                MaskVisibilityAction(this).invoke(now, keyboard)
            }
        }
    }

    /**
     * Only views that are found get cached; a missing id returns null and is searched again later.
     */
    fun findCachedView(id: Int): View? {
        viewCache.get(id)?.let { return it }
        val view = findViewById<View>(id) ?: return null
        viewCache.put(id, view)
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_PETS) {
            val ids = data?.let { CatSelectActivity.getPetIds(it) }
            // Cancelling the picker, or choosing nothing, closes the screen.
            if (resultCode != Activity.RESULT_OK || ids.isNullOrEmpty()) {
                finish()
                return
            }
            petIds = ids
            bindDone()
        }
    }

    companion object {
        private const val EXTRA_VIDEO = "video_path"
        private const val EXTRA_PET_IDS = "pet_ids"
        private const val REQUEST_SELECT_PETS = 1003

        /**
         * Uploads the video at [videoPath] to the cat time of [petIds] (picked on the way when
         * empty).
         */
        @JvmStatic
        fun start(activity: Activity, videoPath: String, petIds: ArrayList<String>) {
            // The caller gets the result under request code 1013.
            activity.startActivityForResult(
                Intent(activity, UploadVideoActivity::class.java)
                    .putExtra(EXTRA_VIDEO, videoPath)
                    .putStringArrayListExtra(EXTRA_PET_IDS, petIds),
                1013
            )
        }
    }
}
