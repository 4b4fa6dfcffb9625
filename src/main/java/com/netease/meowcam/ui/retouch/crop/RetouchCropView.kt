package com.netease.meowcam.ui.retouch.crop

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.base.BaseActivity
import app.editor.crop.CropImageSetupCoroutine
import app.init.ViewIds
import com.netease.meowcam.R
import java.io.File

/**
 * The crop panel: rotate, the free / 1:1 / 3:4 / 4:3 / 9:16 / 16:9 frames, close and done. The crop
 * image and frame live in app.editor.crop.CropView over the photo (CropTabSetupAction adds it);
 * bitmap is the original being cropped, croppedBitmap the filtered copy shown while cropping.
 */
class RetouchCropView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    @JvmField
    var cropImageView: PetGestureCropImageView? = null

    @JvmField
    var overlayView: PetOverlayView? = null

    /** The picture is loaded into the crop view, so the buttons act. */
    @JvmField
    var isReady = false

    @JvmField
    var bitmap: Bitmap? = null

    @JvmField
    var croppedBitmap: Bitmap? = null

    /** Close: the crop is dropped. */
    @JvmField
    var onReset: (() -> Unit)? = null

    var onCropComplete: ((Bitmap) -> Unit)? = null

    /** Other names the crop steps use for isReady, bitmap and croppedBitmap. */
    var imageLoaded: Boolean
        get() = isReady
        set(value) {
            isReady = value
        }
    var srcBitmap: Bitmap?
        get() = bitmap
        set(value) {
            bitmap = value
        }
    var sourceBitmap: Bitmap?
        get() = bitmap
        set(value) {
            bitmap = value
        }
    var mergedBitmap: Bitmap?
        get() = croppedBitmap
        set(value) {
            croppedBitmap = value
        }

    fun highlight(view: View) = onRatioSelected(view)

    /** The cache file the crop view loads from; deleted once loaded. */
    var cropFile: File? = null
    var sourceUri: Uri? = null
    var isCropping = false

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_retouch_crop, this)
    }

    /**
     * Marks the chosen frame button and clears the others.
     */
    fun onRatioSelected(view: View) {
        for (id in RATIO_IDS) {
            findViewById<View>(id)?.isSelected = id == view.id
        }
    }

    /**
     * Loads the (filtered) picture into the crop view.
     */
    suspend fun setup(bitmap: Bitmap, activity: BaseActivity) {
        isCropping = true
        CropImageSetupCoroutine(this, bitmap, activity).run()
    }

    /**
     * Leaves the crop: the state is cleared, then onDone runs.
     */
    fun reset(onDone: () -> Unit) {
        isReady = false
        isCropping = false
        bitmap = null
        croppedBitmap = null
        sourceUri = null
        cropImageView = null
        overlayView = null
        onDone()
    }

    companion object {
        private val RATIO_IDS = intArrayOf(
            ViewIds.cropFree, ViewIds.crop11, ViewIds.crop34, ViewIds.crop43, ViewIds.crop916, ViewIds.crop169
        )
    }
}
