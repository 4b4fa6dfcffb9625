/*
 * Blurs the first input image under control of a mask read from the second input texture. It
 * samples rings of pixels around each point, and their count and spread grow with the mask's blue
 * channel and with coreSize. Pixels whose mask red is exactly 1.0 come out unchanged. coreSize and
 * the image size reach the shader only as uniforms, which BlurUniforms writes on the GL thread
 * after OptimiseFilter sets coreSize and queues it through the public runOnDraw.
 */
package app.image.optimise

import java.lang.Runnable
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter

/**
 * For a blurred pixel, blur = mask.b squared and maxblur = max(1, coreSize / 1.5), so the ring
 * step is one texel times blur times maxblur, plus a dither under 0.0001 * blur. Ring i takes
 * int(4 * i * blur) samples weighted 0.5 + 0.5 * i / coreSize. With coreSize 7 and blur 1, ring 1
 * has 4 samples at weight about 0.57 and ring 7 has 28 at weight 1. A neighbour whose mask red is
 * 0 adds three colour-split taps. Any other neighbour adds the centre colour at weight 2. The sum
 * is divided by the total weight, which starts at 1, and alpha becomes 1.
 */
class BlurFilter : GPUImageTwoInputFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
        """
            precision mediump float;
            
            varying highp vec2 textureCoordinate;
            varying highp vec2 textureCoordinate2;
            
            uniform sampler2D inputImageTexture;
            uniform sampler2D inputImageTexture2;
            
            uniform highp float inputImageTextureWidth;
            uniform highp float inputImageTextureHeight;
            uniform int coreSize;
            
            #define PI 3.14159265

            int samples = 2;
            
            void main()
            {
                //scene depth calculation
                highp vec4 origin = texture2D(inputImageTexture, textureCoordinate);
                highp vec4 mask = texture2D(inputImageTexture2, textureCoordinate2);

                mask.r = 1.0 - mask.r;
                mask.g = 0.0;
                //mask.b = 1.0 - mask.b;
                
                if(mask.r == 0.0) {
                    gl_FragColor = origin;
                } else {
                    vec2 texel = vec2(1.0 / inputImageTextureWidth, 1.0 / inputImageTextureHeight);
                    float maxblur = max(1.0, float(coreSize) / 1.5);
                
                    float depth = 1.0-mask.b;

                    float blur = mask.b * mask.b;

                    // calculation of pattern for ditering
                    
                    float noiseX = ((fract(1.0 - textureCoordinate.s * (inputImageTextureWidth / 2.0)) * 0.25) + (fract(textureCoordinate.t * (inputImageTextureHeight / 2.0)) * 0.75)) * 2.0 - 1.0;
                    float noiseY = ((fract(1.0 - textureCoordinate.s * (inputImageTextureWidth / 2.0)) * 0.75) + (fract(textureCoordinate.t * (inputImageTextureHeight / 2.0)) * 0.25)) * 2.0 - 1.0;
                    vec2 noise = vec2(noiseX, noiseY) * 0.0001 * blur;

                    // getting blur x and y step factor

                    float w = (1.0 / inputImageTextureWidth) * blur * maxblur + noise.x;
                    float h = (1.0 / inputImageTextureHeight) * blur * maxblur + noise.y;

                    vec3 col = vec3(0.0);
                    
                    col = texture2D(inputImageTexture, textureCoordinate.xy).rgb;
                    
                    float s = 1.0;
                    int ringsamples;

                    for (int i = 1; i <= coreSize; i += 1){
                    
                        ringsamples = int(float(i * samples) * blur * 2.0);
                        float step = PI * 2.0 / float(ringsamples);
                        float p = mix(1.0, (float(i)) / (float(coreSize)), 0.5);

                        for (int j = 0 ; j < ringsamples ; j += 1){

                            float angle = float(j) * step;
                        
                            float pw = cos(angle) * float(i);
                            float ph = sin(angle) * float(i);
                            
                            vec2 currentTextureCoordinate = textureCoordinate.xy + vec2(pw * w, ph * h);
                            vec2 currentMaskCoordinate = textureCoordinate2.xy + vec2(pw * w, ph * h);
                            
                            vec4 currentTexture = texture2D(inputImageTexture, currentTextureCoordinate);
                            vec4 currentMask = texture2D(inputImageTexture2, currentMaskCoordinate);

                            currentMask.r = 1.0 - currentMask.r;
                            currentMask.g = 0.0;
                            currentMask.b = 1.0 - currentMask.b;

                            if(currentMask.r == 1.0){
                                vec3 cur = vec3(0.0);
                                cur.r = texture2D(inputImageTexture, currentTextureCoordinate + vec2(0.0, 1.0) * texel * 0.7 * blur).r;
                                cur.g = texture2D(inputImageTexture, currentTextureCoordinate + vec2(-0.866 ,-0.5) * texel * 0.7 * blur).g;
                                cur.b = texture2D(inputImageTexture, currentTextureCoordinate + vec2(0.866, -0.5) * texel * 0.7 * blur).b;

                                cur += mix(vec3(0.0) ,cur, max((dot(cur.rgb, vec3(0.299, 0.587, 0.114)) - 0.8) * 2.0, 0.0) * blur * 0.1);
                                
                                col += cur * p;
                                s += p;
                            } else {
                                col += texture2D(inputImageTexture, textureCoordinate.xy).rgb * 2.0;
                                s += 2.0;
                            }

                        }
                    }

                    col /= s;

                    gl_FragColor = vec4(col.rgb,1.0);
                }
            }
            
        """) {

    // Ring count for the shader. BlurUniforms reads it when its runnable runs, not when it is
    // queued, so the last value set before the draw wins. At 0 the ring loop never runs and each
    // pixel keeps its own colour with alpha 1.
    var coreSize: Int = 0

    // OptimiseFilter queues this filter's uniform updates from outside.
    public override fun runOnDraw(runnable: Runnable) {
        // Queued runnables run at the start of this filter's next draw on the GL thread, so values
        // set here take effect only from that frame.
        super.runOnDraw(runnable)
    }
}
