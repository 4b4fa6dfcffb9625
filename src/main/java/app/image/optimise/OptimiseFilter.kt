/*
 * Chains an optional sharpen pass, a max pass and a blur pass into one filter group and drives
 * them all from a single intensity. Each pass gets the same bitmap. applyIntensity writes each
 * pass's strength to its Kotlin field and queues a uniforms runnable on that pass. It is rerun on
 * initialisation and on each output size change, so the queued values reach the GL programs. An
 * intensity of 0 marks the whole group as a no-op.
 */
package app.image.optimise

import android.graphics.Bitmap
import app.log.Logger
import app.beauty.eye.EffectLayer
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import kotlin.math.roundToInt

/**
 * Filter group made of an optional sharpen pass, a max pass and a blur pass.
 * The strength of the max and blur passes follows the intensity.
 */
class OptimiseFilter(
    var bitmap: Bitmap? = null,
    var sharpenEnabled: Boolean = false
) : GPUImageFilterGroup(), EffectLayer {

    var intensity: Float = 0f

    var width: Float = 0f
    var height: Float = 0f

    var sharpenFilter: SharpenFilter? = null
    var maxFilter: MaxFilter? = null
    var blurFilter: BlurFilter? = null

    /**
     * Filters are added in the order sharpen, max, blur, which is the order the group runs them.
     */
    init {
        Logger.logInfo("[optimise] open sharpen? $sharpenEnabled")
        if (sharpenEnabled) {
            this.sharpenFilter = SharpenFilter(0.2f)
            this.sharpenFilter?.bitmap = bitmap
            this.addFilter(sharpenFilter)
        }

        this.maxFilter = MaxFilter()
        this.maxFilter?.bitmap = bitmap
        this.addFilter(maxFilter)

        this.blurFilter = BlurFilter()
        this.blurFilter?.bitmap = bitmap
        this.addFilter(blurFilter)
    }

    override fun copy(): GPUImageFilter {
        // The `!!` throws if no bitmap was given. Width and height are carried over so that the
        // copy's onOutputSizeChanged keeps them.
        val bmCopy = Bitmap.createBitmap(bitmap!!)
        val sepia = OptimiseFilter(bmCopy, sharpenEnabled)
        sepia.width = this.width
        sepia.height = this.height
        sepia.applyIntensity(intensity)
        return sepia
    }

    override val isNoOp: Boolean
        get() = intensity == 0f

    override fun onInitialized() {
        applyIntensity(intensity)
    }

    override fun onOutputSizeChanged(width: Int, height: Int) {
        super.onOutputSizeChanged(width, height)
        // Only a zero size is replaced, so the first size seen, or one set by copy, sticks: after
        // 1080x1920, a later 540x960 leaves it unchanged.
        if (this.width == 0f) {
            this.width = width.toFloat()
        }
        if (this.height == 0f) {
            this.height = height.toFloat()
        }
        applyIntensity(intensity)
    }

    fun applyIntensity(intensity: Float) {
        this.intensity = intensity
        this.maxFilter?.run {
            val width = this@OptimiseFilter.width
            val height = this@OptimiseFilter.height

            // roundToInt rounds halves up, so intensity 0.5 gives a max coreSize of 4 and a blur
            // coreSize of round(3.5) = 4.
            this.coreSize = (8 * intensity).roundToInt()
            this.runOnDraw(MaxFilterUniforms(this, width, height))
        }

        this.blurFilter?.run {
            val coreSize = (7 * intensity).roundToInt()
            val width = this@OptimiseFilter.width
            val height = this@OptimiseFilter.height

            this.coreSize = coreSize
            this.runOnDraw(BlurUniforms(this, width, height))
        }

        this.sharpenFilter?.run {
            val width = this@OptimiseFilter.width
            val height = this@OptimiseFilter.height
            val sharpness = 0.2f

            this.sharpness = sharpness
            this.runOnDraw(SharpenUniforms(this, width, height, sharpness))
        }
    }
}
