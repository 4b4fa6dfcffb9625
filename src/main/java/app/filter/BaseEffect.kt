package app.filter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Collections
import java.util.WeakHashMap

/**
 * Each subclass holds one filter type T and maps a 0..1 intensity onto its own bounds.
 */
abstract class BaseEffect<T : GPUImageFilter>(
    val context: Context,
    val parentFilePath: String,
    val jsonObject: JSONObject
) {

    var filter: T? = null
    var intensity = 0F

    /**
     * createFilter runs while this base class is still being built, so it may rely only on
     * companion state and not on subclass fields.
     */
    val defaultFilter: T = createFilter(jsonObject.optJSONObject("params"))
    val changeable: Boolean = jsonObject.optBoolean("change", true)

    fun loadBitmap(fileName: String): Bitmap {
        return BitmapFactory.decodeStream(openStream(fileName))
    }

    fun openStream(fileName: String): InputStream {
        // A file under parentFilePath takes precedence over an asset at the same relative path.
        return if (File(parentFilePath, fileName).exists()) {
            FileInputStream(File(parentFilePath, fileName))
        } else {
            context.assets.open("$parentFilePath/$fileName")
        }
    }

    /**
     * Keeps the intensity ranges parsed from [filter]'s own config, so each created filter maps
     * its intensity with its own ranges. createFilter calls it, so the ranges live in the companion.
     */
    fun keepRanges(filter: GPUImageFilter, vararg ranges: Pair<Float, Float>) {
        filterRanges[filter] = ranges.toList()
    }

    /** The range at [index] kept for [filter], or [default] when its config gave none. */
    fun rangeOf(filter: GPUImageFilter, default: Pair<Float, Float>, index: Int = 0): Pair<Float, Float> =
        filterRanges[filter]?.getOrNull(index) ?: default

    abstract fun createFilter(params: JSONObject?): T
    open fun applyFilter(filter: T, intensity: Float) {}

    open fun applyIntensity(filter: T, intensity: Float) = applyFilter(filter, intensity)

    /**
     * The arguments are max first. Intensity 0 gives min and 1 gives max, e.g. max 30, min 0,
     * intensity 0.5 gives 15.
     */
    fun interpolate(max: Float, min: Float, intensity: Float): Float {
        return (max - min) * intensity + min
    }

    companion object {
        private val filterRanges: MutableMap<GPUImageFilter, List<Pair<Float, Float>>> =
            Collections.synchronizedMap(WeakHashMap<GPUImageFilter, List<Pair<Float, Float>>>())
    }
}
