/*
 * Runs a RenderScript segmentation script over a source bitmap and a one-byte-per-pixel mask, and
 * returns the output as a new ARGB_8888 bitmap of the same size. Each segment call builds its own
 * allocations and script, runs the script, copies the output out and destroys them. The
 * RenderScript context lasts as long as the instance.
 */
package app.log

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.Type
import app.init.SegmentationScript

class RenderScriptSegmenter(context: Context) {
    val renderScript: RenderScript = RenderScript.create(context)

    companion object {
        var instance: RenderScriptSegmenter? = null
    }

    /**
     * segBmp must hold width × height bytes, one per pixel, to fill the U8 allocation. For
     * example, a 640×480 source needs 307,200 bytes.
     */
    fun segment(sourceBitmap: Bitmap, segBmp: ByteArray): Bitmap {
        val startTime = System.currentTimeMillis()
        val segmentMaskAllocation = Allocation.createTyped(
            renderScript, Type.Builder(
                renderScript,
                Element.U8(renderScript)
            ).setX(sourceBitmap.width).setY(sourceBitmap.height).create()
        )
        segmentMaskAllocation.copyFrom(segBmp)
        // RGBA_8888 matches the layout of the ARGB_8888 bitmap that copyTo fills below.
        val segmentResultAllocation = Allocation.createTyped(
            renderScript, Type.Builder(
                renderScript,
                Element.RGBA_8888(renderScript)
            ).setX(sourceBitmap.width).setY(sourceBitmap.height).create()
        )
        val originImageAllocation = Allocation.createFromBitmap(
            renderScript,
            sourceBitmap
        )
        val segScript = SegmentationScript(renderScript)
        synchronized(segScript) {
            // slot 0 receives the segmentation mask
            segScript.setVar(
                0,
                segmentMaskAllocation
            )
        }
        segScript.process(originImageAllocation, segmentResultAllocation)
        val segResultBitmap = Bitmap.createBitmap(
            sourceBitmap.width,
            sourceBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        segmentResultAllocation.copyTo(segResultBitmap)
        // Objects made in this call are destroyed to free native memory, while the RenderScript
        // context is kept for later calls.
        segScript.destroy()
        segmentMaskAllocation.destroy()
        segmentResultAllocation.destroy()
        originImageAllocation.destroy()
        val segCost: Long = System.currentTimeMillis() - startTime
        Logger.logInfo("renderscript seg bitmap cost $segCost ms")
        return segResultBitmap
    }
}
