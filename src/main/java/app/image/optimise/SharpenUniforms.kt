/*
 * Uploads the sharpen pass's sharpness and its raw image width and height to the filter's program
 * when run from the filter's draw queue.
 */
package app.image.optimise

import android.opengl.GLES20
import app.log.Logger

class SharpenUniforms(val filter: SharpenFilter, val width: Float, val height: Float, val sharpness: Float) : Runnable {

    override fun run() {
        this.filter.ifNeedInit()
        val sharpnessLocation = GLES20.glGetUniformLocation(filter.program, "sharpness")
        val imageWidthFactorLocation = GLES20.glGetUniformLocation(filter.program, "imageWidth")
        val imageHeightFactorLocation = GLES20.glGetUniformLocation(filter.program, "imageHeight")

        // Sharpness is read from the filter at run time. The sharpness passed to the constructor
        // only appears in the log line.
        SharpenFilter.setFloatUniform(filter, sharpnessLocation, filter.sharpness)
        SharpenFilter.setFloatUniform(filter, imageWidthFactorLocation, width)
        SharpenFilter.setFloatUniform(filter, imageHeightFactorLocation, height)
        Logger.logInfo("[bug] sharpness $sharpness width $width height $height")
    }

}
