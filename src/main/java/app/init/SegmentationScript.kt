package app.init

import android.graphics.Bitmap
import android.graphics.Color
import android.renderscript.Allocation
import android.renderscript.RenderScript

/**
 * The segmentation kernel: keeps each pixel of the input where the mask (one unsigned byte per
 * pixel, in slot 0) marks the pet, with the mask value as its alpha, and clears the rest. It runs
 * on the CPU, reading and writing the allocations it is given.
 */
class SegmentationScript(private val renderScript: RenderScript) {

    private var mask: Allocation? = null

    fun setVar(slot: Int, allocation: Allocation) {
        if (slot == 0) {
            mask = allocation
        }
    }

    fun process(input: Allocation, output: Allocation) {
        val width = input.type.x
        val height = input.type.y
        val source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        input.copyTo(source)
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        val maskBytes = ByteArray(width * height)
        mask?.copyTo(maskBytes)
        for (i in pixels.indices) {
            val alpha = maskBytes[i].toInt() and 0xff
            val pixel = pixels[i]
            pixels[i] = if (alpha == 0) Color.TRANSPARENT
            else Color.argb(alpha, Color.red(pixel), Color.green(pixel), Color.blue(pixel))
        }
        source.setPixels(pixels, 0, width, 0, 0, width, height)
        output.copyFrom(source)
        source.recycle()
    }

    fun destroy() {
        mask = null
    }
}
