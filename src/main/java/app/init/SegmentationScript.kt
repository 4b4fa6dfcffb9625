/*
 * Applies a segmentation mask to an image on the CPU: setVar stores the mask allocation, and
 * process copies the input into a Bitmap, reads its pixels and the mask bytes, combines them and
 * copies the result into output. setVar must come before process; destroy drops the mask again.
 */
package app.init

import android.graphics.Bitmap
import android.graphics.Color
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript

/**
 * The segmentation kernel: keeps each pixel of the input where the mask (one unsigned byte per
 * pixel, in slot 0) marks the pet, with the mask value as its alpha, and clears the rest. It runs
 * on the CPU, reading and writing the allocations it is given.
 */
class SegmentationScript(private val renderScript: RenderScript) {

    /**
     * While this is null the mask bytes stay zero and process makes every pixel transparent.
     */
    private var mask: Allocation? = null

    fun setVar(slot: Int, allocation: Allocation) {
        if (slot == 0) {
            mask = allocation
        }
    }

    fun process(input: Allocation, output: Allocation) {
        val width = input.type.x
        val height = input.type.y
        // A gray input (one alpha byte per pixel, e.g. a depth map) is read through an ALPHA_8 bitmap.
        val gray = input.element.dataKind == Element.DataKind.PIXEL_A
        val source = Bitmap.createBitmap(width, height, if (gray) Bitmap.Config.ALPHA_8 else Bitmap.Config.ARGB_8888)
        input.copyTo(source)
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        val maskBytes = ByteArray(width * height)
        mask?.copyTo(maskBytes)
        for (i in pixels.indices) {
            // Mask bytes are read unsigned, so byte -1 gives alpha 255 and byte 0 clears the
            // pixel.
            val alpha = maskBytes[i].toInt() and 0xff
            // A gray value g becomes the colour (g, g, g) before the mask alpha is applied.
            val pixel = if (gray) Color.rgb(Color.alpha(pixels[i]), Color.alpha(pixels[i]), Color.alpha(pixels[i])) else pixels[i]
            pixels[i] = if (alpha == 0) Color.TRANSPARENT
            else Color.argb(alpha, Color.red(pixel), Color.green(pixel), Color.blue(pixel))
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        output.copyFrom(result)
        // Both temporary bitmaps are recycled after output holds the result.
        source.recycle()
        result.recycle()
    }

    fun destroy() {
        mask = null
    }
}
