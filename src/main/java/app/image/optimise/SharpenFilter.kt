/*
 * A GPUImage two-input filter whose fragment shader sharpens the first texture by a Laplacian
 * scaled by a = sharpness * mask.r: the result is origin*(1+4a) minus a times the four direct
 * neighbours. With a = 1, an origin of 0.6 and neighbours of 0.5 this gives 3.0 - 2.0 = 1.0; flat
 * areas and pixels whose mask.r is 0 come out unchanged. Neighbours are one texel apart, taken as
 * 1/imageWidth and 1/imageHeight, with sizes under 1 treated as 1 so an unset size cannot divide
 * by zero. The output is clamped to 0..1 and keeps the original alpha.
 */
package app.image.optimise

import android.opengl.GLES20
import java.lang.Runnable
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter

/**
 * Unsharp mask limited by the mask image (inputImageTexture2): pixels are sharpened by
 * sharpness * mask.r, so the masked subject gets crisper while the rest is left as it is.
 * imageWidth and imageHeight are the output size in pixels (SharpenUniforms sets them).
 */
class SharpenFilter(var sharpness: Float = 0f) : GPUImageTwoInputFilter(
    "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
    """
            precision highp float;

            varying highp vec2 textureCoordinate;
            varying highp vec2 textureCoordinate2;

            uniform sampler2D inputImageTexture;
            uniform sampler2D inputImageTexture2;

            uniform float sharpness;
            uniform float imageWidth;
            uniform float imageHeight;

            void main()
            {
                vec4 origin = texture2D(inputImageTexture, textureCoordinate);
                vec4 mask = texture2D(inputImageTexture2, textureCoordinate2);
                vec2 texel = vec2(1.0 / max(imageWidth, 1.0), 1.0 / max(imageHeight, 1.0));
                vec3 left = texture2D(inputImageTexture, textureCoordinate - vec2(texel.x, 0.0)).rgb;
                vec3 right = texture2D(inputImageTexture, textureCoordinate + vec2(texel.x, 0.0)).rgb;
                vec3 top = texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texel.y)).rgb;
                vec3 bottom = texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texel.y)).rgb;
                float amount = sharpness * mask.r;
                vec3 sharpened = origin.rgb * (1.0 + 4.0 * amount) - (left + right + top + bottom) * amount;
                gl_FragColor = vec4(clamp(sharpened, 0.0, 1.0), origin.a);
            }
        """
) {

    // OptimiseFilter queues this filter's uniform updates from outside.
    public override fun runOnDraw(runnable: Runnable) {
        // GPUImageFilter runs queued runnables on the GL thread during the next draw, after this
        // filter's program is bound.
        super.runOnDraw(runnable)
    }

    companion object {
        /** Sets a float uniform of the current program; call it on the GL thread. */
        fun setFloatUniform(filter: SharpenFilter, location: Int, value: Float) {
            // glUniform1f writes to whichever program is bound, so this belongs in a runnable
            // queued through runOnDraw; a location of -1 (uniform not found) or an uninitialised
            // filter is skipped.
            if (location >= 0 && filter.isInitialized) {
                GLES20.glUniform1f(location, value)
            }
        }
    }
}
