/*
 * Desaturates the first texture where a mask bitmap is bright, as a two-input GPUImage filter that
 * is also an EffectLayer. The mask becomes the second input at construction. onInit looks up the
 * intensity uniform, and onInitialized then pushes the starting value.
 */
package app.beauty.eye

import android.graphics.Bitmap
import android.opengl.GLES20

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter

// Blends towards greyscale inside the mask, weighted by intensity
class SaturationMaskFilter(
        val mask: Bitmap, intensity: Float
): GPUImageTwoInputFilter(
"attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}", """
            precision lowp float;
            varying highp vec2 textureCoordinate;
            varying highp vec2 textureCoordinate2;

            uniform sampler2D inputImageTexture;
            uniform sampler2D inputImageTexture2;
            
            uniform lowp float intensity;
            const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);
            
            void main(){
            
                lowp vec4 origin = texture2D(inputImageTexture, textureCoordinate);
                lowp vec4 mask = texture2D(inputImageTexture2, textureCoordinate2);
                
                if(mask.r > 0.0){
                    float ratio = smoothstep(0.5, 1.0, mask.r);
                    lowp float luminance = dot(origin.rgb, luminanceWeighting);
                    lowp vec3 greyScaleColor = vec3(luminance);
                    gl_FragColor = vec4(mix(greyScaleColor, origin.rgb, intensity), origin.w);
                    gl_FragColor = mix(origin,gl_FragColor,ratio);
                }else{
                    gl_FragColor = origin;
                }
//                gl_FragColor = mask;
            }
        """), EffectLayer {

    init {
        // In the shader, smoothstep gives 0 for mask.r at or below 0.5, leaving the pixel
        // unchanged, and 0.5 at mask.r 0.75, so half the effect applies.
        bitmap = mask
    }

    override fun copy(): GPUImageFilter {
        val maskCopy = Bitmap.createBitmap(mask)
        // The current intensity, not the constructor's value, carries over to the copy.
        return SaturationMaskFilter(maskCopy, intensity)
    }

    override val isNoOp: Boolean
        get() = intensity == 1f

    var intensityLocation: Int = 0

    // A new value reaches the shader at the next draw.
    var intensity: Float = intensity
        set(value) {
            field = value
            setFloat(intensityLocation, value)
        }

    override fun onInit() {
        super.onInit()
        // Until this runs the location is 0, so setFloat calls before init target the wrong
        // uniform.
        intensityLocation = GLES20.glGetUniformLocation(program, "intensity")
    }

    override fun onInitialized() {
        super.onInitialized()
        // Assigning the property to itself runs the setter now that the location is known.
        intensity = intensity
        // Sends the value given before init; later changes go through the setter.
        setFloat(intensityLocation, intensity)
    }
}
