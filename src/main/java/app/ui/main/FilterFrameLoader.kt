/*
 * Keeps one process-wide frame overlay for filters: the frame data, the picked frame's ratio and a
 * bitmap cropped to the preview ratio. load stores the data. With exactly one frame, it measures
 * that image and reports through onIndexSelected which preset ratio fits best; otherwise it calls
 * showFrame. showFrame picks the frame whose image ratio is closest to the request and loads it
 * through ImageLoader. frameLoaded then crops the bitmap and fires onReady. wrapWithBokeh reads
 * croppedBitmap with !!, so it must come after that. Image files under dirPath take precedence
 * over assets.
 */
package app.ui.main

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.DisplayMetrics
import android.view.WindowManager
import app.log.ImageLoader
import app.log.Logger
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import com.netease.meowcam.model.FilterFrame
import com.netease.meowcam.model.FilterFrameData
import java.io.File
import java.io.FileInputStream
import java.util.Collections
import java.util.Comparator

object FilterFrameLoader {
    var currentMd5: String? = null
    /**
     * Null until the first frame load completes.
     */
    var croppedBitmap: Bitmap? = null
    /**
     * Holds the ratio field of the frame picked by showFrame, not a file path.
     */
    var currentPath: String? = null
    @JvmField
    var currentData: FilterFrameData? = null
    private var lastSource = ""
    var assets: AssetManager? = null
    var onReady: (() -> Unit)? = null
    var onIndexSelected: ((Int) -> Unit)? = null
    private var imageLoader = ImageLoader()

    fun load(context: Context, md5: String?, data: FilterFrameData?, ratio: Float) {
        // Both fields are set before the null check, so hasData reports the latest data even when
        // it has no frames.
        currentMd5 = md5
        currentData = data
        val frames = data?.frames ?: return
        if (frames.size == 1) {
            val frame = frames[0]
            // Throws if a single-frame data set has no dirPath.
            val parentPath = data.dirPath!!

            //读取图片尺寸
            val decodeOptions = BitmapFactory.Options()
            // Decodes only the image header to get outWidth and outHeight, without allocating
            // pixels.
            decodeOptions.inJustDecodeBounds = true
            val imageLocation = frame.image
            val inputStream = if (File(parentPath, imageLocation).exists()) {
                FileInputStream(File(parentPath, imageLocation))
            } else {
                assets?.open("$parentPath/$imageLocation")
            }
            inputStream?.use { BitmapFactory.decodeStream(it, null, decodeOptions) }
            val imageRatio = decodeOptions.outWidth * 1.0f / decodeOptions.outHeight

            //检测设备长宽比
            val windowManage = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metric = DisplayMetrics()
            windowManage.defaultDisplay.getRealMetrics(metric)
            // getRealMetrics includes system bars. For example, 1080x2340 gives about 0.4615.
            val screenRatio = metric.widthPixels * 1.0f / metric.heightPixels

            //生成可选列表
            val options = HashMap<Float, Int>()
            options[1.0f] = 0
            options[0.75f] = 1
            options[screenRatio] = 2
            val keys = ArrayList(options.keys)
            // For a 1000x1500 image (0.667), the distances are 0.333 to 1.0, 0.083 to 0.75 and
            // 0.205 to 0.4615, so 0.75 comes first and index 1 is reported.
            Collections.sort(keys, RatioComparator(imageRatio))
            onIndexSelected?.invoke(options[keys[0]] ?: -1)

        } else {
            showFrame(ratio)
        }
    }

    fun showFrame(ratio: Float) {
        val data = currentData ?: return
        val parentPath = data.dirPath ?: return

        //对可选列表排序和替换
        Collections.sort(data.frames, FrameComparator(ratio, parentPath))
        val frameForShow=data.frames[0]
        currentPath = frameForShow.ratio

        val frameFile = File(parentPath, frameForShow.image)
        // The on-disk file wins, and otherwise the image is loaded from the asset path under
        // dirPath.
        val frameLocation =
                if (frameFile.exists()) "file:///${frameFile.absolutePath}" else "file:///android_asset/${parentPath}/${frameForShow.image}"
        //webp格式的帧图单独加载
        if (frameForShow.image.endsWith(".webp", true)) {
            // The bitmap is cropped to the ratio passed to this call, not to a later one.
            imageLoader.loadUrlWithListener(frameLocation, {
                frameLoaded(it, ratio)
            })
        } else {
            imageLoader.loadUrlWithListener(frameLocation, {
                frameLoaded(it, ratio)
            })
        }
    }

    private fun frameLoaded(bitmap: Bitmap, ratio: Float) {
        croppedBitmap = cropToRatio(bitmap, ratio)
        onReady?.invoke()
    }

    fun hasData(): Boolean {
        return currentData != null
    }

    private fun readRatio(frame: FilterFrame, parentPath: String): Float {
        //读取图片尺寸
        val decodeOptions = BitmapFactory.Options()
        decodeOptions.inJustDecodeBounds = true
        val imageLocation = frame.image
        val inputStream = if (File(parentPath, imageLocation).exists()) {
            FileInputStream(File(parentPath, imageLocation))
        } else {
            assets?.open("$parentPath/$imageLocation")
        }
        inputStream?.use { BitmapFactory.decodeStream(it, null, decodeOptions) }
        // Same width-over-height measurement as in load, used here by FrameComparator.
        return decodeOptions.outWidth * 1.0f / decodeOptions.outHeight
    }

    private class FrameComparator(private val target: Float, private val parentFilePath: String) :
            Comparator<FilterFrame> {
        override fun compare(o1: FilterFrame, o2: FilterFrame): Int {
            // Compares each frame's distance from the target ratio and reduces the difference to
            // its sign, so the closest frame sorts first.
            val s = Math.abs(readRatio(o1, parentFilePath) - target) -
                    Math.abs(readRatio(o2, parentFilePath) - target)
            return when {
                s > 0 -> 1
                s < 0 -> -1
                else -> 0
            }
        }
    }

    private class RatioComparator(private val target: Float) : Comparator<Number> {
        override fun compare(o1: Number, o2: Number): Int {
            // Only the sign matters: with target 0.667, 0.75 (distance 0.083) sorts before 1.0
            // (distance 0.333).
            val s = Math.abs(o1.toFloat() - target) - Math.abs(o2.toFloat() - target)
            return when {
                s > 0 -> 1
                s < 0 -> -1
                else -> 0
            }
        }
    }

    private fun cropToRatio(bitmap: Bitmap, ratio: Float): Bitmap {
        Logger.logInfo(
                "[wtf] src w ${bitmap.width} h ${bitmap.height} ratio ${bitmap.width * 1.0f / bitmap.height} target ratio $ratio"
        )
        // Centre crop. A source narrower than the target loses rows top and bottom, and a wider
        // one loses columns at the sides.
        val newBitmap = if (bitmap.width * 1.0f / bitmap.height < ratio) {
            // For example, 1000x1000 at ratio 1.5 gives an offset of 166 (after truncation) and a
            // height of 668.
            val cropHeight = (bitmap.height - bitmap.width / ratio) * 0.5f
            Bitmap.createBitmap(bitmap, 0, kotlin.math.max(0, cropHeight.toInt()), bitmap.width, bitmap.height - 2 * kotlin.math.max(0, cropHeight.toInt()))
        } else {
            // For example, 1000x1000 at ratio 0.75 gives x 125 and width 750. Offsets are clamped
            // at 0.
            val cropWidth = (bitmap.width - bitmap.height * ratio) * 0.5f
            Bitmap.createBitmap(bitmap, kotlin.math.max(0, cropWidth.toInt()), 0, bitmap.width - 2 * kotlin.math.max(0, cropWidth.toInt()), bitmap.height)
        }
        Logger.logInfo(
                "[wtf] result w ${newBitmap.width} h ${newBitmap.height} ratio ${newBitmap.width * 1.0f / newBitmap.height} target ratio $ratio"
        )
        return newBitmap
    }

    fun wrapWithBokeh(frameBokehFilter: GPUImageFilter): GPUImageFilter {
        val filter = GPUImageNormalBlendFilter()
        // Throws if called before any frame has finished loading.
        filter.bitmap = Bitmap.createBitmap(croppedBitmap!!)
        val group = GPUImageFilterGroup(null)
        // The bokeh filter runs first, then the blend draws the frame bitmap over its output.
        listOf(frameBokehFilter, filter).forEach { group.addFilter(it) }
        return group
    }
}
