/*
 * Two-pass Gaussian blur built on the GPUImage library, with identical shaders in both passes and
 * only the texel step from the base class differing between them. initTexelOffsets turns
 * blurRadius into a normalised one-sided Gaussian kernel. For each pass it uploads up to seven
 * merged tap offsets to the vertex shader, and all kernel weights plus two pair counts to the
 * fragment shader. The fragment shader samples the first seven pairs at precomputed coordinates
 * and works out the offsets of any further pairs itself. applyBlurToFilters and
 * onOutputSizeChanged defer the upload to the GL thread through runOnDraw.
 */
package app.image.optimise

import android.opengl.GLES20
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoPassTextureSamplingFilter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * blurRadius is rounded and used as the Gaussian sigma, and a change only takes effect at the next
 * initTexelOffsets run. blurCoordinates holds 15 entries, the centre plus seven mirrored pairs,
 * which is why the Kotlin side caps precomputed pairs at seven.
 */
class GaussianBlurFilter(var blurRadius: Float = 10f) : GPUImageTwoPassTextureSamplingFilter(
    """
                attribute vec4 position;
                attribute vec4 inputTextureCoordinate;

                uniform highp float texelWidthOffset;
                uniform highp float texelHeightOffset;
                uniform highp int vNumber;
                uniform highp float vOffsets[7];

                varying vec2 textureCoordinate;
                varying vec2 blurCoordinates[15];

                void main()
                {
                    gl_Position = position;
                    textureCoordinate = inputTextureCoordinate.xy;
    
                    vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);
                    blurCoordinates[0] = inputTextureCoordinate.xy;
                  
                    for(int i=0;i < vNumber; i++){
                        blurCoordinates[i * 2 + 1] = inputTextureCoordinate.xy + singleStepOffset * vOffsets[i];
                        blurCoordinates[i * 2 + 2] = inputTextureCoordinate.xy - singleStepOffset * vOffsets[i];
                    }
                }
                """,
    """
                uniform sampler2D inputImageTexture;
                uniform highp float texelWidthOffset;
                uniform highp float texelHeightOffset;
                
                uniform highp int fNumber;
                uniform highp int fTrueNumber;
                uniform highp float fWeights[100];

                varying highp vec2 blurCoordinates[15];
                varying highp vec2 textureCoordinate;

                void main()
                {
                  lowp vec3 sum = vec3(0.0);
                  lowp vec4 fragColor=texture2D(inputImageTexture,textureCoordinate);
                  
                  sum += texture2D(inputImageTexture, blurCoordinates[0]).rgb * fWeights[0];
                  
                  for(int i=0;i<fNumber;i++){
                    highp float firstWeight = fWeights[i * 2 + 1];
                    highp float secondWeight = fWeights[i * 2 + 2];
                    highp float optimizedWeight = firstWeight + secondWeight;
                    
                     sum += texture2D(inputImageTexture, blurCoordinates[i * 2 + 1]).rgb * optimizedWeight;
                     sum += texture2D(inputImageTexture, blurCoordinates[i * 2 + 2]).rgb * optimizedWeight;
                  }
                  
                  if(fTrueNumber > fNumber){
                     highp vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);
                     for(int j=fNumber;j<fTrueNumber;j++){
                        highp float firstWeight = fWeights[j * 2 + 1];
                        highp float secondWeight = fWeights[j * 2 + 2];
                        highp float optimizedWeight = firstWeight + secondWeight;
                        highp float optimizedOffset = (firstWeight * float(j * 2 + 1) + secondWeight * float(j * 2 + 2)) / optimizedWeight;

                        sum += texture2D(inputImageTexture, blurCoordinates[0] + singleStepOffset * optimizedOffset).rgb * optimizedWeight;
                        sum += texture2D(inputImageTexture, blurCoordinates[0] - singleStepOffset * optimizedOffset).rgb * optimizedWeight;
                     }
                  }
                  
                  if(fNumber >0 ){
                    gl_FragColor = vec4(sum,fragColor.a);
                  }else{
                    gl_FragColor = vec4(fragColor.rgb,fragColor.a);
                  }
                  
                }
                  """,
    """
                attribute vec4 position;
                attribute vec4 inputTextureCoordinate;

                uniform highp float texelWidthOffset;
                uniform highp float texelHeightOffset;
                uniform highp int vNumber;
                uniform highp float vOffsets[7];

                varying vec2 textureCoordinate;
                varying vec2 blurCoordinates[15];

                void main()
                {
                    gl_Position = position;
                    textureCoordinate = inputTextureCoordinate.xy;
    
                    vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);
                    blurCoordinates[0] = inputTextureCoordinate.xy;
                  
                    for(int i=0;i < vNumber; i++){
                        blurCoordinates[i * 2 + 1] = inputTextureCoordinate.xy + singleStepOffset * vOffsets[i];
                        blurCoordinates[i * 2 + 2] = inputTextureCoordinate.xy - singleStepOffset * vOffsets[i];
                    }
                }
                """,
    """
                uniform sampler2D inputImageTexture;
                uniform highp float texelWidthOffset;
                uniform highp float texelHeightOffset;
                
                uniform highp int fNumber;
                uniform highp int fTrueNumber;
                uniform highp float fWeights[100];

                varying highp vec2 blurCoordinates[15];
                varying highp vec2 textureCoordinate;

                void main()
                {
                  lowp vec3 sum = vec3(0.0);
                  lowp vec4 fragColor=texture2D(inputImageTexture,textureCoordinate);
                  
                  sum += texture2D(inputImageTexture, blurCoordinates[0]).rgb * fWeights[0];
                  
                  for(int i=0;i<fNumber;i++){
                    highp float firstWeight = fWeights[i * 2 + 1];
                    highp float secondWeight = fWeights[i * 2 + 2];
                    highp float optimizedWeight = firstWeight + secondWeight;
                    
                     sum += texture2D(inputImageTexture, blurCoordinates[i * 2 + 1]).rgb * optimizedWeight;
                     sum += texture2D(inputImageTexture, blurCoordinates[i * 2 + 2]).rgb * optimizedWeight;
                  }
                  
                  if(fTrueNumber > fNumber){
                     highp vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);
                     for(int j=fNumber;j<fTrueNumber;j++){
                        highp float firstWeight = fWeights[j * 2 + 1];
                        highp float secondWeight = fWeights[j * 2 + 2];
                        highp float optimizedWeight = firstWeight + secondWeight;
                        highp float optimizedOffset = (firstWeight * float(j * 2 + 1) + secondWeight * float(j * 2 + 2)) / optimizedWeight;

                        sum += texture2D(inputImageTexture, blurCoordinates[0] + singleStepOffset * optimizedOffset).rgb * optimizedWeight;
                        sum += texture2D(inputImageTexture, blurCoordinates[0] - singleStepOffset * optimizedOffset).rgb * optimizedWeight;
                     }
                  }
                  
                  if(fNumber >0 ){
                    gl_FragColor = vec4(sum,fragColor.a);
                  }else{
                    gl_FragColor = vec4(fragColor.rgb,fragColor.a);
                  }
                  
                }
                  """
) {

    // After the base size handling, queues initTexelOffsets for the next draw so the uniforms are
    // rebuilt for the new output size.
    override fun onOutputSizeChanged(width: Int, height: Int) {
        super.onOutputSizeChanged(width, height)
        applyBlurToFilters()
    }

    public override fun initTexelOffsets() {
        super.initTexelOffsets()
        // A radius of 0.4 rounds to 0, which leaves filterSize at 0; the shader then sees fNumber
        // 0 and outputs the source pixel unchanged.
        val blurRadiusInt = blurRadius.roundToInt()
        var filterSize = 0
        if (blurRadiusInt >= 1) {
            val sigma = blurRadiusInt.toDouble()
            val minimumWeightToFindEdgeOfSamplingArea = 1.0f / 256.0f
            // Gives the distance r at which the Gaussian density falls to 1/256. For sigma 10,
            // sqrt(2π·100) ≈ 25.07, times 1/256 ≈ 0.0979, ln ≈ −2.324, times −200 ≈ 464.7, sqrt ≈
            // 21.56, floor 21. The log stays negative only while sqrt(2πσ²) < 256, that is sigma
            // below about 102. Past that the square root gets a negative argument, and the
            // resulting NaN converts to 0.
            val calculatedSampleRadius = floor(
                sqrt(ln(
                        minimumWeightToFindEdgeOfSamplingArea.toDouble()
                                * sqrt(2.0 * Math.PI * sigma.pow(2.0))) * -2.0 * sigma.pow(2.0)
                )).toInt()
            // Rounds r up to an even size so taps pair up: 21 becomes 22, while 4 stays 4.
            filterSize = calculatedSampleRadius + calculatedSampleRadius % 2
        }


        // Both passes receive identical kernels; only the texel steps set by the base call differ.
        for (filter in filters) {
            with(filter) {
                // Uniforms are per program: make this pass current before setting its values.
                GLES20.glUseProgram(program)
                // Tap pairs per side; because filterSize is even this is half of it, so 22 gives
                // 11.
                val fNumber = filterSize / 2 + filterSize % 2
                // Weight count including the centre, 23 for filterSize 22. This is not the
                // fTrueNumber uniform below, which receives fNumber.
                val fTrueNumber = filterSize + 1
                val weights = FloatArray(fTrueNumber)
                var sumOFWeights = 0.0f
                for (i in 0 until fTrueNumber) {
                    weights[i] = (1.0 / sqrt(2.0 * Math.PI * blurRadiusInt.toDouble().pow(2.0))
                            * exp(-i.toDouble().pow(2.0) / (2.0 * blurRadiusInt.toDouble().pow(2.0)))).toFloat()

                    // The centre counts once and every other weight twice, since it is applied on
                    // both sides, so after division the full two-sided kernel sums to 1.
                    if (i == 0) {
                        sumOFWeights += weights[i]
                    } else {
                        sumOFWeights += weights[i] * 2
                    }
                }
                //归一化
                for (i in 0 until fTrueNumber) {
                    weights[i] = weights[i] / sumOFWeights
                }

                // Capped at seven because blurCoordinates has room for only seven pairs; for sigma
                // 10 the 11 pairs yield 7 offsets.
                val offsets = FloatArray(min(fNumber, 7))
                for (i in offsets.indices) {
                    val firstWeight = weights[i * 2 + 1]
                    val secondWeight = weights[i * 2 + 2]
                    val optimizedWeight = firstWeight + secondWeight
                    // Weighted mean of two adjacent texel distances, so one bilinear fetch between
                    // texels 2i+1 and 2i+2 replaces two fetches; equal weights would give 1.5 for
                    // i = 0.
                    offsets[i] =
                        (firstWeight * (i * 2 + 1) + secondWeight * (i * 2 + 2)) / optimizedWeight
                }


                // Zero padding fills the seven-element vOffsets uniform; entries at or past
                // vNumber are never read.
                val vOffsetsBuffer = FloatArray(7)
                offsets.copyInto(vOffsetsBuffer)

                GLES20.glGetUniformLocation(program, "vNumber").also { fNumberHandle ->
                    GLES20.glUniform1i(fNumberHandle, offsets.size)
                }
                // The float array goes through a direct buffer in native byte order, and
                // position(0) makes GL read from the first float.
                GLES20.glGetUniformLocation(program, "vOffsets").also { fWeightsHandle ->
                    GLES20.glUniform1fv(
                        fWeightsHandle,
                        7,
                        ByteBuffer.allocateDirect(vOffsetsBuffer.size * 4).order(ByteOrder.nativeOrder())
                            .asFloatBuffer().put(vOffsetsBuffer).apply { position(0) })
                }

                //片段着色器
                filter.let { with(it) { program } }.also { fProgramId ->
                    val weights = FloatArray(filterSize + 1)
                    // Rebuilds the same normalised weights as above for the fragment uniforms.
                    var sumOFWeights = 0.0f
                    for (i in 0 until filterSize + 1) {
                        weights[i] = (1.0 / sqrt(2.0 * Math.PI * blurRadiusInt.toDouble().pow(2.0))
                                * exp(-i.toDouble().pow(2.0) / (2.0 * blurRadiusInt.toDouble().pow(2.0)))).toFloat()

                        if (i == 0) {
                            sumOFWeights += weights[i]
                        } else {
                            sumOFWeights += weights[i] * 2
                        }
                    }
                    //归一化
                    for (i in 0 until filterSize + 1) {
                        weights[i] = weights[i] / sumOFWeights
                    }

                    val fNumber = filterSize / 2 + filterSize % 2
                    // fNumbers counts the pairs read from precomputed varyings; the remaining
                    // fNumber − fNumbers pairs get their offsets in the fragment shader.
                    val fNumbers = min(fNumber, 7)
                    // Sized to the shader's fWeights[100]; copyInto throws once weights exceed 100
                    // entries, that is for filterSize 100 or more.
                    val fWeightsBuffer = FloatArray(100)
                    weights.copyInto(fWeightsBuffer)

                    GLES20.glGetUniformLocation(fProgramId, "fNumber").also { fNumberHandle ->
                        GLES20.glUniform1i(fNumberHandle, fNumbers)
                    }
                    // The shader loops from fNumber to fTrueNumber for pairs beyond the varyings.
                    // For sigma 10 that is pairs 7 to 10, texels 15 to 22, sampled from the centre
                    // at offsets computed in the shader.
                    GLES20.glGetUniformLocation(fProgramId, "fTrueNumber").also { fTrueNumberHandle ->
                        GLES20.glUniform1i(fTrueNumberHandle, fNumber)
                    }
                    // All 100 floats are uploaded, and the zero tail past index filterSize is
                    // never indexed.
                    GLES20.glGetUniformLocation(fProgramId, "fWeights").also { fWeightsHandle ->
                        GLES20.glUniform1fv(
                            fWeightsHandle,
                            100,
                            ByteBuffer.allocateDirect(fWeightsBuffer.size * 4).order(ByteOrder.nativeOrder())
                                .asFloatBuffer().put(fWeightsBuffer).apply { position(0) })
                    }
                }
            }

        }
    }

    // Call after changing blurRadius so that the next drawn frame uses the new kernel.
    fun applyBlurToFilters() {
        // Runs at the group's next draw on the GL thread and sets the uniforms of both passes.
        runOnDraw {
            initTexelOffsets()
        }
    }

}
