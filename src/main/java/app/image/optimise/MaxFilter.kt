/*
 * Replaces pixels with the brightest nearby bright colour. How far it reaches is set by coreSize
 * and shrunk by the mask's blue channel, and pixels whose mask red is exactly 1.0 pass through.
 * MaxFilterUniforms supplies the texel offsets and coreSize as uniforms on the GL thread, queued
 * by OptimiseFilter through the public runOnDraw.
 */
package app.image.optimise

import java.lang.Runnable
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter

/**
 * halfSize = int(coreSize * (1 - mask.b) * 0.5), and grid offsets run from -halfSize to halfSize -
 * 1 texels on both axes. Points farther than halfSize texel widths from the centre are skipped.
 * With coreSize 8 and mask.b 0 this is an 8 by 8 grid, with mask.b 0.5 it is 4 by 4, and halfSize
 * 0 samples nothing. Only samples with r, g and b all above 175.5/255 feed the componentwise max,
 * and the max replaces the pixel only when more than 5 such samples were found.
 */
class MaxFilter : GPUImageTwoInputFilter(
    "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
    """
            varying highp vec2 textureCoordinate;
            varying highp vec2 textureCoordinate2;
            
            uniform sampler2D inputImageTexture;
            uniform sampler2D inputImageTexture2;
            
            uniform highp float texelWidthOffset;
            uniform highp float texelHeightOffset;
            uniform lowp int coreSize;
            
            void main(){
            
                lowp vec4 origin = texture2D(inputImageTexture, textureCoordinate);
                lowp vec4 mask = texture2D(inputImageTexture2, textureCoordinate2);
                
                if(mask.r == 1.0) {
                    gl_FragColor = origin;
                } else {
                    lowp vec4 maxValue = vec4(0.0);
                    lowp int halfSize = int(float(coreSize) * (1.0 - mask.b) * 0.5);
                    lowp vec2 maxTextureCoordinate = vec2(0.0, 0.0);
                    
                    lowp int hasResult = 0;
                    lowp int count = 0;
                    highp float texelOffset = texelWidthOffset > 0.0 ? texelWidthOffset : texelHeightOffset;
                    
                    for(int y=0; y < halfSize * 2; y++){
                        for(int x=0; x < halfSize * 2; x++){
                        
                            highp vec2 offset = vec2(float(-halfSize + x) * texelOffset, float(-halfSize + y) * texelOffset);
                            highp vec2 newTextureCoordinate = textureCoordinate + offset;
                            highp vec4 curAlpha = texture2D(inputImageTexture, newTextureCoordinate);
                            highp float distanceFromCenter = distance(textureCoordinate, newTextureCoordinate);
                            
                            if(distanceFromCenter > float(halfSize) * texelWidthOffset){
                                continue;
                            }
                            
                            if((curAlpha.r > 175.5 / 255.0 && curAlpha.g > 175.5 / 255.0 && curAlpha.b > 175.5 / 255.0)) {
                                maxValue = max(maxValue, curAlpha);
                                hasResult = 1;
                                count++;
                            }

                         }
                    }
                    
                    if(hasResult == 1 && count > 5) {
                        gl_FragColor = maxValue;
                    } else {
                        gl_FragColor = origin;
                    }
                }
            }
        """
) {
    var coreSize: Int = 0

    // OptimiseFilter queues this filter's uniform updates from outside.
    public override fun runOnDraw(runnable: Runnable) {
        super.runOnDraw(runnable)
    }
}
