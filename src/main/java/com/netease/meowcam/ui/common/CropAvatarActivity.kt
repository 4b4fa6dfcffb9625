/*
 * Loads an image named by the intent's "image_file_url" extra into an oval crop view, then saves
 * the crop as a PNG in the cache folder when done is tapped; close simply finishes. onCreate waits
 * for the crop view's first pre-draw before loading, then unregisters that listener. crop() sizes
 * the loading dialog, picks a fresh target file, cancels any earlier save and starts a
 * BitmapSaveTask on the thread pool. The task handle lives in cropTask, which onDestroy cancels.
 */
package com.netease.meowcam.ui.common

import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.base.BaseActivity
import app.crop.ui.BitmapSaveTask
import app.crop.ui.CropResultCallback
import app.init.ViewIds.bottomTab
import app.init.ViewIds.close
import app.init.ViewIds.cropView
import app.init.ViewIds.done
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import java.io.File

class CropAvatarActivity : BaseActivity() {

    /**
     * The pending save task, kept so that a second tap on done or onDestroy can cancel it; null
     * before the first crop.
     */
    private var cropTask: AsyncTask<Boolean, Void, Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        setContentView(R.layout.activity_crop_avatar)
        intent.getStringExtra("image_file_url")?.let { imageUrl ->
            findViewById<OvalCropView>(cropView)?.let { view ->
                view.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Returning false skips this draw pass while the crop view is missing; the
                        // listener stays registered and tries again on the next one.
                        if (findViewById<OvalCropView?>(cropView) == null) return false
                        // Loading starts only at pre-draw, after layout, so the crop view already
                        // has its measured size when the bitmap is set.
                        imageLoader.loadUrlWithListener(imageUrl, onResourceReady = { bitmap ->
                            findViewById<OvalCropView>(cropView).setImageBitmap(bitmap)
                        })
                        findViewById<OvalCropView>(cropView)?.let {
                            // Unregistering here means the load runs once, not on every frame.
                            it.viewTreeObserver?.removeOnPreDrawListener(this)
                        }
                        return true
                    }
                })
            }
        }
        findViewById<FrameLayout>(close).setClickListenerWithDefaults {
            finish()
        }
        findViewById<FrameLayout>(done).setClickListenerWithDefaults {
            crop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cropTask?.cancel(true)
    }

    private fun crop() {
        // Half the crop view's height minus the bottom tab's height, e.g. 1600 / 2 - 200 = 600; it
        // is used only to size the loading dialog.
        val bitmapSide = findViewById<OvalCropView>(cropView).measuredHeight / 2 - findViewById<RelativeLayout>(bottomTab).measuredHeight
        showLoadingDialog(bitmapSide)
        // The timestamp gives each crop its own file under cacheDir/crop, and mkdirs creates that
        // folder on first use.
        val targetFile = File(cacheDir, "crop" + File.separator + "${System.currentTimeMillis()}_crop_tmp.png")
        targetFile.parentFile?.mkdirs()
        // The earlier task is cancelled before a new one is stored, so at most one save is held at
        // a time.
        cropTask?.cancel(true)
        // Save the cropped bitmap as PNG in the background
        cropTask = findViewById<OvalCropView?>(cropView)?.let { view ->
            BitmapSaveTask(
                view.cropper.ovalCropView.cropBitmap(),
                targetFile,
                Bitmap.CompressFormat.PNG,
                100,
                CropResultCallback(this, targetFile)
            ).apply { executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) }
        }
    }
}
