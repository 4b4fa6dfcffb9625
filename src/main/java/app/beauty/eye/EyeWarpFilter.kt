/*
 * Magnifies eye regions on the GPU by bending texture lookups toward each eye center. onInit
 * fetches uniform locations, then onInitialized calls setScaleIntensity, which stages the pair
 * count, intensity, image size, per-eye radii and eye centers. The fragment shader walks the first
 * u_eyeCount pairs, adjusting the sampling coordinate for the left eye and then, from that result,
 * for the right eye. Centers and radii are compared with coordinates scaled by imageWidth and
 * imageHeight, so they are read in pixel units of that image.
 */
package app.beauty.eye

import android.graphics.PointF
import android.opengl.GLES20
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/**
 * 美眼特效
 */
class EyeWarpFilter(
    private var scaleIntensity: Float,
    private val leftEyePoints: List<PointF>,
    private val rightEyePoints: List<PointF>,
    private val leftRadius: MutableList<Float>,
    private val rightRadius: MutableList<Float>,
    private val imageWidth: Float,
    private val imageHeight: Float
) : GPUImageFilter(VERTEX_SHADER, FRAGMENT_SHADER), EffectLayer {
    private var eyeCountLocation = 0
    private var scaleIntensityLocation = 0
    private var leftEyeCenterLocation = 0
    private var rightEyeCenterLocation = 0
    private var radiusLocation = 0
    private var imageSizeLocation = 0

    override fun copy(): GPUImageFilter {
        // Builds a new filter from the same intensity, sizes and list references; the new instance
        // looks up its own uniform locations when it is initialized.
        return EyeWarpFilter(
            scaleIntensity,
            leftEyePoints,
            rightEyePoints,
            leftRadius,
            rightRadius,
            imageWidth,
            imageHeight
        )
    }

    /**
     * Zero intensity makes the shader factor k equal 1, so every lookup stays where it was and the
     * filter changes nothing.
     */
    override val isNoOp: Boolean
        get() = scaleIntensity == 0f

    override fun onInit() {
        super.onInit()
        eyeCountLocation = GLES20.glGetUniformLocation(program, "u_eyeCount")
        scaleIntensityLocation = GLES20.glGetUniformLocation(program, "u_scaleIntensity")
        leftEyeCenterLocation = GLES20.glGetUniformLocation(program, "u_leftEyeCenter")
        rightEyeCenterLocation = GLES20.glGetUniformLocation(program, "u_rightEyeCenter")
        radiusLocation = GLES20.glGetUniformLocation(program, "u_radius")
        imageSizeLocation = GLES20.glGetUniformLocation(program, "u_imageSize")
    }

    override fun onInitialized() {
        setScaleIntensity(scaleIntensity)
    }

    /**
     * Restages every uniform, not only the intensity, so this also serves as the one-time upload
     * of the eye data.
     */
    fun setScaleIntensity(scaleIntensity: Float) {
        this.scaleIntensity = scaleIntensity
        setInteger(eyeCountLocation, leftRadius.size)  // 传入几对美眼
        setFloat(scaleIntensityLocation, scaleIntensity) // 放大系数
        setFloatVec2(imageSizeLocation, floatArrayOf(imageWidth, imageHeight))
        // Ten vec2 slots match COUNT in the shader; slots past leftRadius.size stay zero. Pair j
        // fills 2j (left, read as u_radius[j].x) and 2j+1 (right, .y): leftRadius [40] and
        // rightRadius [42] give 40, 42, 0, 0 and so on. rightRadius needs at least as many entries
        // as leftRadius.
        val radius = FloatArray(10 * 2)
        for (i in radius.indices step 2) {
            val j = i / 2
            if (j < leftRadius.size) {
                radius[i] = leftRadius[j]
                radius[i + 1] = rightRadius[j]
            }
        }
        setFloatVec2Array(radiusLocation, 10, radius)
        val leftEyeCenter = FloatArray(10 * 2)
        // Flattens points into x, y order, so point j fills slots 2j and 2j+1; the array holds at
        // most ten points.
        leftEyePoints.flatMap {
            mutableListOf(it.x, it.y)
        }.forEachIndexed { index, fl ->
            leftEyeCenter[index] = fl
        }
        setFloatVec2Array(leftEyeCenterLocation, 10, leftEyeCenter)
        val rightEyeCenter = FloatArray(10 * 2)
        // Index j here must match left eye j and radius pair j.
        rightEyePoints.flatMap {
            mutableListOf(it.x, it.y)
        }.forEachIndexed { index, fl ->
            rightEyeCenter[index] = fl
        }
        setFloatVec2Array(rightEyeCenterLocation, 10, rightEyeCenter)
    }

    // Uploads count vec2 values; the library only sets float arrays of single floats.
    private fun setFloatVec2Array(location: Int, count: Int, array: FloatArray) {
        // glUniform2fv needs the GL context and the bound program, so the call is queued to run on
        // the draw thread before the next draw.
        runOnDraw { GLES20.glUniform2fv(location, count, array, 0) }
    }

    companion object {
        const val VERTEX_SHADER = "" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}"
        /**
         * adjustEyeCoord scales a pixel's offset from an eye center by k = 1 - (r/R - 1)^2 *
         * intensity when its distance r is under the radius R. With intensity 0.3, k approaches
         * 0.7 near the center and is 0.925 at R/2, so lookups are drawn inward and the eye looks
         * larger; at the rim k reaches 1, leaving no seam.
         */
        const val FRAGMENT_SHADER = """
            precision lowp float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;         //输入的纹理
                                                          
            const int COUNT = 10;
            
            uniform int u_eyeCount;                         //多少双猫眼
            uniform float u_scaleIntensity;               //放大系数
            uniform vec2 u_radius[COUNT];                       // 影响半径
            uniform vec2 u_imageSize;                    //图片分辨率
            uniform vec2 u_leftEyeCenter[COUNT];                // 左眼中心点
            uniform vec2 u_rightEyeCenter[COUNT];               // 右眼中心点
                                                          
            // 参考Interactive Image Warping.pdf
            float fs1(float r, float radius, float scaleRatio){
                return 1.0 - (r / radius - 1.0) * (r / radius - 1.0) * scaleRatio;
            }
            
            // 参考https://blog.example/p/3847357.html
            float fs2(float r, float radius, float scaleRatio){
                return 1.0 - (1.0 - r * r / (radius * radius)) * scaleRatio;
            }
            
            //眼睛区域纹理坐标矫正
            vec2 adjustEyeCoord(vec2 centerPos, vec2 curPos, float radius, float scaleRatio){
                // 距离和坐标都在图像的整数坐标上计算，不在归一化坐标上计算
                vec2 result = curPos;
                vec2 imgCurPos = curPos * u_imageSize;
                float distance = distance(imgCurPos, centerPos);
                
                if (distance < radius){
                    float k = fs1(distance, radius, scaleRatio);
                    result = centerPos + (imgCurPos - centerPos) * k;
                    result = result / u_imageSize;
                }
                return result;
            }
            
            void main(){
                vec2 newTexCoord = textureCoordinate;
                int i = 0;
                for (int i = 0; i < u_eyeCount; i ++){
                    newTexCoord = adjustEyeCoord(u_leftEyeCenter[i], newTexCoord, u_radius[i].x, u_scaleIntensity);
                    newTexCoord = adjustEyeCoord(u_rightEyeCenter[i], newTexCoord, u_radius[i].y, u_scaleIntensity);
                }
                gl_FragColor = texture2D(inputImageTexture, newTexCoord);
            }

        """
    }
}
