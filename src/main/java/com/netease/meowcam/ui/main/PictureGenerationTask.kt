/*
 * Captures the current frame of the GPU view as a bitmap, runs it through filters, rotates it and
 * writes it to outputFile. It then either registers the saved path as a collected image or passes
 * the result to the media presenter. savePicture and processAndShow share the constructor state:
 * both filter refs, the rotation, the watermark flag and the output file. The filter refs are read
 * when each method runs, so values set on them after construction are used. Both methods play the
 * click sound first and switch to Dispatchers.Main only to touch views.
 */
package com.netease.meowcam.ui.main

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.init.ViewIds
import app.log.SoundPlayer
import app.ui.main.FilterFrameLoader
import app.util.common.rotateBitmap
import app.util.common.saveBitmapDefault
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import java.io.File

/**
 * 图片生成任务
 * 负责处理图片的过滤、旋转、添加水印以及保存操作
 *
 * @property activity MainActivity实例
 * @property gpuImageView GPUImageView实例
 * @property filter 第一个滤镜
 * @property secondFilter 第二个滤镜
 * @property rotation 旋转角度
 * @property watermark 是否有水印
 * @property outputFile 输出文件
 * @property mediaPresenter 媒体呈现器
 */
internal class PictureGenerationTask(
    private val activity: MainActivity,
    private val gpuImageView: GPUImageVideoView,
    private val filter: Ref.ObjectRef<GPUImageFilter?>,
    private val secondFilter: Ref.ObjectRef<GPUImageFilter?>,
    private val rotation: Int,
    private val watermark: Boolean,
    private val outputFile: File,
    private val mediaPresenter: MediaPresenter
) {

    /**
     * 播放点击音效
     */
    private fun playClick() {
        val context = activity.applicationContext
        // Double-checked creation of the shared SoundPlayer: the outer check skips the lock once
        // it exists, and the inner check stops two racing threads from each building one.
        if (SoundPlayer.instance == null) {
            synchronized(SoundPlayer.SoundPlayerConfig::class.java) {
                if (SoundPlayer.instance == null) {
                    SoundPlayer.instance = SoundPlayer(context)
                }
            }
        }
        val soundPlayer = SoundPlayer.instance!!
        // If soundPool is null nothing plays; otherwise the sound plays once at full volume on
        // both channels, normal rate, no loop.
        soundPlayer.soundPool?.play(soundPlayer.soundId, 1.0f, 1.0f, 0, 0, 1.0f)
    }

    /**
     * 保存图片
     * 处理滤镜、旋转、添加水印并保存到文件
     */
    suspend fun savePicture() {
        playClick()

        // filter.element is used only when FilterFrameLoader has data and that filter is non-null;
        // in every other case secondFilter.element is passed, even when it is null.
        val bitmap = if (!FilterFrameLoader.hasData() || filter.element == null) {
            MainActivity.contentRepository(this.activity)
                .processBitmap(activity.loadGeneratedBitmap(gpuImageView), listOf(secondFilter.element))
        } else {
            MainActivity.contentRepository(this.activity)
                .processBitmap(activity.loadGeneratedBitmap(gpuImageView), listOf(filter.element))
        }
        val rotatedBitmap = bitmap.rotateBitmap(rotation)
        // The capture view is set only when watermark is false, and it shows the filtered bitmap
        // before rotation.
        if (!watermark) {
            withContext(Dispatchers.Main) {
                activity.findViewById<ImageView>(ViewIds.captureView).visibility = View.VISIBLE
                activity.findViewById<ImageView>(ViewIds.captureView).setImageBitmap(bitmap)
            }
        }
        // addWatermark is applied whatever the watermark flag is; the flag here decides only
        // whether the preview is shown.
        val withWatermark = MainActivity.contentRepository(this.activity).addWatermark(rotatedBitmap)
        withWatermark.saveBitmapDefault(outputFile)
        // Runs after the file is written, so the path handed over already has content.
        MainActivity.contentRepository(this.activity)
            .collectImage(false, false, outputFile.absolutePath)
    }

    /**
     * 处理并显示图片
     *
     * @param filter 回调时传给媒体呈现器的值
     * @param sendSticker 是否发送贴图
     * @param sendAvatar 是否发送头像
     */
    suspend fun processAndShow(
        filter: Ref.IntRef,
        sendSticker: Boolean,
        sendAvatar: Boolean
    ) {
        playClick()

        // With watermark set, this branch filters with secondFilter, rotates, saves, notifies the
        // presenter and returns early, so no preview is shown; otherwise a plain GPUImageFilter is
        // applied.
        val contentRepository = if (!watermark) {
            MainActivity.contentRepository(this.activity)
                .processBitmap(activity.loadGeneratedBitmap(gpuImageView), arrayListOf(GPUImageFilter()))
        } else {
            val bitmap = MainActivity.contentRepository(this.activity)
                .processBitmap(activity.loadGeneratedBitmap(gpuImageView), arrayListOf(secondFilter.element))
            val rotatedBitmap = bitmap.rotateBitmap(rotation)
            rotatedBitmap.saveBitmapDefault(outputFile)
            mediaPresenter.onPictureGenerated(filter.element, sendSticker, sendAvatar)
            return
        }
        val rotatedBitmap = contentRepository.rotateBitmap(rotation)
        withContext(Dispatchers.Main) {
            activity.findViewById<ImageView>(ViewIds.captureView).visibility = View.VISIBLE
            val gpuImageFilter = activity.filterManager().getNewGPUImageFilter()
            // The this@ qualifier is needed because the IntRef parameter named filter shadows the
            // property; the bokeh wrap uses the same condition savePicture uses to pick filter.
            val processedBitmap = if (FilterFrameLoader.hasData() && this@PictureGenerationTask.filter.element != null) {
                MainActivity.contentRepository(activity).processBitmap(
                    rotatedBitmap, listOf(FilterFrameLoader.wrapWithBokeh(gpuImageFilter))
                )
            } else {
                MainActivity.contentRepository(activity).processBitmap(
                    rotatedBitmap, listOf(gpuImageFilter)
                )
            }
            activity.findViewById<ImageView>(ViewIds.captureView).setImageBitmap(processedBitmap)
        }
        // The renderer gets the rotated bitmap, not the preview-filtered one; the file is saved
        // and the presenter notified only when its callback supplies a bitmap.
        MainActivity.previewRenderer(this.activity).show(rotatedBitmap) { bitmap: Bitmap ->
            activity.uiScope.launch {
                bitmap.saveBitmapDefault(outputFile)
                mediaPresenter.onPictureGenerated(filter.element, sendSticker, sendAvatar)
            }
        }
    }
}

/** The bitmap turned by degree (0 keeps it). */
private fun Bitmap.rotateBitmap(degree: Int): Bitmap = app.util.common.rotateBitmap(this, degree)
