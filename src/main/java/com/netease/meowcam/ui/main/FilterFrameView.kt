/*
 * Shows a photo frame over the camera view, picking from a FilterFrameData set the frame whose
 * image aspect ratio is closest to a requested one. setFilterFrameData stores the md5 and data.
 * With one frame it only measures that frame and reports through the callback which camera ratio
 * index (0 for 1:1, 1 for 3:4, 2 for the screen) fits it best. With any other frame count it calls
 * updateFrame, which sorts the frames, records the winner's ratio string in mCurrRatio and loads
 * its image from disk or assets. getFrameBitmap and getFrameCacheFile rely on that state, so they
 * only give a full result after those calls.
 */
package com.netease.meowcam.ui.main

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.signature.MediaStoreSignature
import app.base.BaseActivity
import com.netease.meowcam.model.FilterFrame
import com.netease.meowcam.model.FilterFrameData
import com.netease.meowcam.util.ImageLoader
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import kotlin.math.abs

/**
 * 相框显示
 */
class FilterFrameView(context: Context, attributeSet: AttributeSet) : AppCompatImageView(context, attributeSet) {
    /**
     * Null means no frame: updateFrame clears the image, getFrameBitmap returns two nulls and
     * getSupportRatio offers all three indices.
     */
    private var mData: FilterFrameData? = null
    /**
     * Ratio string of the frame last chosen by updateFrame; it is part of the cache file name.
     */
    private var mCurrRatio: String? = null
    private var mMD5: String? = null
    private var mImageLoader = ImageLoader()

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
        // The cast throws ClassCastException unless the view is inflated with a BaseActivity
        // context.
        mImageLoader.activityRef = WeakReference(context as BaseActivity)
    }

    /**
     * Decodes only the bounds, so no pixels are allocated, and returns width over height;
     * 1080x1440 gives 0.75. A downloaded file under parentFilePath is read first, and the asset at
     * the same relative path is the fallback.
     */
    private fun getFrameRatio(frame: FilterFrame, parentFilePath: String): Float {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        val frameName = frame.fileName
        // prefer a downloaded file, fall back to the bundled asset
        val inStream =
            if (File(parentFilePath, frameName).exists()) {
                FileInputStream(File(parentFilePath, frameName))
            } else {
                context.assets.open("$parentFilePath/$frameName")
            }

        inStream.use { BitmapFactory.decodeStream(it, null, options) }
        return options.outWidth * 1f / options.outHeight
    }

    /**
     * viewRatio is used only when the frame count is not one, and the callback only when it is
     * exactly one.
     */
    fun setFilterFrameData(
        md5: String,
        data: FilterFrameData?,
        viewRatio: Float,
        switchRatioCallback: ((index: Int) -> Unit)? = null
    ) {
        mMD5 = md5
        mData = data
        mData?.also { data ->
            data.frames?.also { frames ->
                if (frames.size != 1) {
                    updateFrame(viewRatio)
                } else {
                    // path must be non-null here, or the !! throws.
                    val filePath = data.path!!
                    val ratio = getFrameRatio(frames[0], filePath)
                    switchRatioCallback?.also {
                        val windowManager =
                            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        val metrics = DisplayMetrics()
                        windowManager.defaultDisplay.getRealMetrics(metrics)
                        // Real metrics include system bars; a 1080x2340 portrait screen gives
                        // about 0.46.
                        val deviceRatio: Float =
                            (metrics.widthPixels * 1.0f / metrics.heightPixels)
                        // If the screen ratio equals 1 or 0.75, that key's value is overwritten
                        // with 2.
                        val ratios = hashMapOf<Float, Int>(
                            1f to 0,
                            0.75f to 1,
                            deviceRatio to 2
                        )
                        // the camera ratio closest to the frame's ratio comes first
                        val list = ArrayList(ratios.keys)
                        // A frame ratio of 0.8 gives distances 0.2, 0.05 and 0.34, so 0.75 sorts
                        // first and index 1 is reported.
                        Collections.sort(list, RatioComparator(ratio))

                        it(ratios[list[0]] ?: -1)
                    }
                }
            }
        } ?: run {
            setImageDrawable(null)
        }
    }

    /**
     * Shows the frame whose ratio is nearest viewRatio; if mData has no path, nothing changes.
     */
    fun updateFrame(viewRatio: Float) {
        if (mData == null) {
            setImageDrawable(null)
        } else {
            mData?.path?.also { parentFilePath ->
                val frames: List<FilterFrame> = mData!!.frames!!
                // Sorts the list held by mData in place, and each comparison decodes the bounds of
                // two frame files.
                Collections.sort(frames, FilterFrameComparator(viewRatio, parentFilePath))
                val frame = frames[0]
                mCurrRatio = frame.ratio
                val frameName = frame.fileName
                val frameFile = File(parentFilePath, frameName)
                // A downloaded file with the same name takes precedence over the bundled asset.
                val frameUrl = if (frameFile.exists()) {
                    "file:///" + frameFile.absolutePath
                } else {
                    "file:///android_asset/$parentFilePath/$frameName"
                }
                // Matched case-insensitively, so animated webp frames go through Glide with a
                // center-crop transform that also applies to WebpDrawable.
                if (frame.fileName.endsWith(".webp", true)) {
                    val frameFile = File(parentFilePath, frameName)
                    // The fragment is preferred over the activity as the Glide lifecycle owner; if
                    // its activity is missing or destroyed, the method returns without loading.
                    mImageLoader.fragmentRef.get()?.also {
                        if (it.activity == null) {
                            return
                        }
                        if (it.activity!!.isDestroyed) {
                            return
                        }

                        Glide.with(it)
                            .load(frameUrl)
                            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CenterCrop()))
                            .let { request ->
                                if (frameFile.exists()) {
                                    // The file's last-modified time is part of the cache key, so a
                                    // re-downloaded frame at the same path is not served from
                                    // Glide's cache; asset loads get no signature.
                                    request.signature(MediaStoreSignature("file/*", frameFile.lastModified(), 0))
                                } else {
                                    request
                                }
                            }
                            .into(this)
                    } ?: run {
                        // Used only when no fragment is held.
                        mImageLoader.activityRef.get()?.also {
                            if (it.isDestroyed) {
                                return
                            }

                            Glide.with(it)
                                .load(frameUrl)
                                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CenterCrop()))
                                .let { request ->
                                    if (frameFile.exists()) {
                                        request.signature(MediaStoreSignature("file/*", frameFile.lastModified(), 0))
                                    } else {
                                        request
                                    }
                                }
                                .into(this)
                        }
                    }
                } else {
                    // Non-webp frames are handed to ImageLoader.
                    mImageLoader.load(frameUrl, this)
                }
            }
        }
    }

    /**
     * Maps frame ratio strings to the indices used by setFilterFrameData. Unknown strings are
     * skipped, and repeated ratios are added again. When data is set but frames is null, the list
     * is empty.
     */
    fun getSupportRatio(): MutableList<Int> {
        val list = mutableListOf<Int>()
        mData?.also { d ->
            d.frames?.forEach {
                when (it.ratio) {
                    "full" -> list.add(2)
                    "3:4" -> list.add(1)
                    "1:1" -> list.add(0)
                }
            }
        } ?: run {
            list.add(0)
            list.add(1)
            list.add(2)
        }

        return list
    }

    private fun getFrameCacheFile(): File? {
        // Yields, for example, cacheDir/frame/abc_3:4.jpg; null if either part is empty. Only a
        // path is built and nothing is written.
        return if (!TextUtils.isEmpty(mMD5) && !TextUtils.isEmpty(mCurrRatio)) {
            "${context.cacheDir.absolutePath}${File.separator}frame${File.separator}${mMD5}_${mCurrRatio}.jpg".let {
                File(it)
            }
        } else {
            null
        }
    }

    /**
     * The drawing cache is destroyed and rebuilt so the snapshot matches the current drawable. It
     * is then copied into a new Bitmap.
     */
    fun getFrameBitmap(): Pair<File?, Bitmap?> {
        return mData?.let {
            destroyDrawingCache()
            buildDrawingCache()

            Pair(getFrameCacheFile(), Bitmap.createBitmap(this.getDrawingCache()))
        } ?: run {
            Pair(null, null)
        }
    }

    /**
     * Sorts frames by ascending distance between their image ratio and the target; equal distances
     * compare as 0. Elements must be FilterFrame, or the cast throws.
     */
    inner class FilterFrameComparator(
        private val ratio: Float,
        private val parentFilePath: String
    ) :
        Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            val frame1 = o1 as FilterFrame
            val frame2 = o2 as FilterFrame
            val ratio1 = getFrameRatio(frame1, parentFilePath)
            val ratio2 = getFrameRatio(frame2, parentFilePath)
            val distance1 = abs(ratio1 - ratio)
            val distance2 = abs(ratio2 - ratio)
            val result = distance1 - distance2

            return when {
                result > 0f -> 1
                result < 0f -> -1
                else -> 0
            }
        }
    }

    /**
     * Same nearest-ratio ordering for Number keys; elements that are not Number throw on the cast.
     */
    inner class RatioComparator(private val ratio: Float) : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            val ratio1 = (o1 as Number).toFloat()
            val ratio2 = (o2 as Number).toFloat()
            val distance1 = abs(ratio1 - ratio)
            val distance2 = abs(ratio2 - ratio)
            val result = distance1 - distance2

            return when {
                result > 0f -> 1
                result < 0f -> -1
                else -> 0
            }
        }
    }
}
