/*
 * Finishes a captured picture on the IO dispatcher. It builds a processing chain for the original
 * bitmap, runs the chain through the content repository, adds a watermark, saves the result to the
 * task's file and signals completion. When a bitmap argument is given, the chain can include an
 * optimise filter, face-based mask layers and a selected frame, each gated by switches_config and
 * task flags. When bitmap is null, only the selected frame or the fallback mask is applied.
 */
package app.ui.main

import android.graphics.Bitmap
import app.beauty.eye.MaskEffectBuilder
import app.image.optimise.OptimiseFilter
import app.log.ImageBlurDetector
import app.log.getPreference
import app.util.common.fromJson
import app.util.common.saveBitmapDefault
import com.netease.meowcam.model.Switch
import com.netease.meowcam.ui.main.MainActivity
import com.netease.meowcam.ui.main.MainActivity.PictureGenerationTask.ProcessAndShowPictureContinuation.CaptureBitmapCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun savePicture(item: CaptureBitmapCallback, bitmap: Bitmap?) {
    // Processing, face detection and file writing all run on Dispatchers.IO, off the caller's
    // thread.
    withContext(Dispatchers.IO) {
        val task = item.parent.task
        val activity = task.activity
        val originalBitmap = item.bitmapRef.element
        val contentRepository = MainActivity.contentRepository(activity)
        // bitmap is only checked for null here and passed to OptimiseFilter. The image actually
        // processed in both branches is originalBitmap.
        if (bitmap != null) {
            val layers = ArrayList<c4.a.a.a.a.m.m>()
            val chain = c4.a.a.a.a.m.q(null)
            chain.o(c4.a.a.a.a.m.m())
            if (item.parent.useSwitch.element) {
                // A Switch flag counts as enabled only when it equals 1. A null parse or a missing
                // value counts as 0.
                val bokehEnabled = (activity.getPreference("switches_config", "")
                    .fromJson(Switch::class.java)?.bokehEnabled ?: 0) == 1
                // With bokeh enabled, a blurry original skips both the optimise filter and its
                // collectImage call.
                if (!bokehEnabled || !ImageBlurDetector.isBlurry(originalBitmap)) {
                    val sharpenEnabled = (activity.getPreference("switches_config", "")
                        .fromJson(Switch::class.java)?.sharpenEnabled ?: 0) == 1
                    val filter = OptimiseFilter(bitmap, sharpenEnabled)
                        .apply {
                            applyIntensity(0.6f)
                        }
                    chain.o(filter)
                    contentRepository.collectImage(true, true, task.file.absolutePath)
                }
            }
            if (item.parent.faceFlag || item.parent.maskFlag) {
                val faces = MainActivity.faceDetector(activity)
                    .detectFaces(originalBitmap)
                // Mask layers are added only when at least one face is found.
                if (!faces.isNullOrEmpty()) {
                    val maskEffectBuilder = MaskEffectBuilder(originalBitmap, faces, null)
                    if (item.parent.faceFlag &&
                        (activity.getPreference("switches_config", "")
                            .fromJson(Switch::class.java)?.skinEnabled ?: 0) == 1
                    ) {
                        maskEffectBuilder.addDistanceFieldLayer(activity, 0.4f)
                    }
                    if (item.parent.maskFlag) maskEffectBuilder.addContourLayer(0.25f)
                    chain.p(maskEffectBuilder.layers)
                }
            }
            // When frame data exists, maskA is preferred and maskB is the fallback. Otherwise
            // maskB is always used.
            if (FilterFrameLoader.hasData()) {
                val selectedFilter = task.maskA.element
                if (selectedFilter != null) {
                    chain.o(selectedFilter)
                } else {
                    chain.o(task.maskB.element)
                }
            } else {
                chain.o(task.maskB.element)
            }
            layers.add(chain)
            val processed = contentRepository.processBitmap(originalBitmap, layers)
            val watermarked = contentRepository.addWatermark(processed)
            saveBitmapDefault(watermarked, task.file)
            task.callback.onFinished(false, false, false)
        } else {
            val processed = if (FilterFrameLoader.hasData() && task.maskA.element != null) {
                contentRepository.processBitmap(originalBitmap, listOf(task.maskA.element))
            } else {
                contentRepository.processBitmap(originalBitmap, listOf(task.maskB.element))
            }
            val watermarked = contentRepository.addWatermark(processed)
            saveBitmapDefault(watermarked, task.file)
            // Unlike the first branch, this branch calls collectImage unconditionally and after
            // the file is saved.
            contentRepository.collectImage(true, false, task.file.absolutePath)
            task.callback.onFinished(false, false, false)
        }
    }
}
