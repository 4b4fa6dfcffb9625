/*
 * Uploads the blur shader's pixel width, height and ring count to the filter's program when it is
 * run from the filter's draw queue.
 */
package app.image.optimise

import android.opengl.GLES20
import app.log.Logger

class BlurUniforms(val filter: BlurFilter, val width: Float, val height: Float) : Runnable {

    override fun run() {
        // Initialises the filter first if needed, so filter.program is a linked program before any
        // uniform location is looked up.
        this.filter.ifNeedInit()
        val widthOffsetFactorLocation = GLES20.glGetUniformLocation(filter.program, "inputImageTextureWidth")
        val heightFactorOffsetLocation = GLES20.glGetUniformLocation(filter.program, "inputImageTextureHeight")
        val coreSizeLocation = GLES20.glGetUniformLocation(filter.program, "coreSize")

        GLES20.glUniform1f(widthOffsetFactorLocation, width)
        GLES20.glUniform1f(heightFactorOffsetLocation, height)
        GLES20.glUniform1i(coreSizeLocation, filter.coreSize)
        Logger.logInfo("[bug] blur coreSize ${filter.coreSize} width $width height $height")
    }

}
