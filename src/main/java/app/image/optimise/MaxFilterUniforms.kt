/*
 * Turns the stored pixel size into texel offsets and uploads them with coreSize to the max shader
 * when run on the GL thread.
 */
package app.image.optimise

import android.opengl.GLES20

class MaxFilterUniforms(val filter: MaxFilter, val width: Float, val height: Float) : Runnable {

    override fun run() {
        this.filter.ifNeedInit()
        val texelWidthOffsetLocation = GLES20.glGetUniformLocation(filter.program, "texelWidthOffset")
        val texelHeightOffsetLocation = GLES20.glGetUniformLocation(filter.program, "texelHeightOffset")
        val coreSizeLocation = GLES20.glGetUniformLocation(filter.program, "coreSize")

        // For a width of 1080 the offset is about 0.000926, which is one pixel in texture
        // coordinates.
        GLES20.glUniform1f(texelWidthOffsetLocation, 1.0f / width)
        GLES20.glUniform1f(texelHeightOffsetLocation, 1.0f / height)
        GLES20.glUniform1i(coreSizeLocation, filter.coreSize)
    }

}
