/*
 * Applies tone curves read from a curves asset to the image, only where a mask is bright. The init
 * block parses four curves (composite, red, green, blue) and sets the mask as the second input;
 * onInit creates a lookup texture, and onInitialized turns each point set into per-level offsets
 * with computeCurve before uploadCurveTexture fills a 256 by 1 texture on the draw thread.
 * onDrawArraysPre binds it to unit 4 before each draw. The shader looks each channel up, mixes
 * toward that by intensity, then blends with the original by the mask's red channel.
 */
package app.beauty.eye

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.opengl.GLES20
import android.opengl.GLES20.glActiveTexture
import android.opengl.GLES20.glBindTexture
import android.opengl.GLES20.glGetUniformLocation
import android.opengl.GLES20.glTexImage2D
import android.opengl.GLES20.glTexParameteri
import android.opengl.GLES20.glUniform1i
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import kotlin.math.max
import kotlin.math.min

class ToneCurveFilter(
    private val context: Context,
    private val mMask: Bitmap,
    _intensity: Float
) : GPUImageTwoInputFilter(VERTEX_SHADER, FRAGMENT_SHADER), EffectLayer {
    companion object {
        const val VERTEX_SHADER = """attribute vec4 position;
attribute vec4 inputTextureCoordinate;
attribute vec4 inputTextureCoordinate2;
 
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
 
void main()
{
    gl_Position = position;
    textureCoordinate = inputTextureCoordinate.xy;
    textureCoordinate2 = inputTextureCoordinate2.xy;
}"""

        /**
         * Example: an origin red of 0.4 whose curve gives 0.6, at intensity 0.5, mixes to 0.5;
         * mask red 1 keeps that, mask red 0 returns the untouched 0.4, and alpha comes from the
         * source either way.
         */
        const val FRAGMENT_SHADER = """
            varying highp vec2 textureCoordinate;
            varying highp vec2 textureCoordinate2;

            uniform sampler2D inputImageTexture;
            uniform sampler2D inputImageTexture2;
            
            uniform sampler2D toneCurveTexture;
            uniform lowp float intensity;
            
            void main(){
            
                lowp vec4 origin = texture2D(inputImageTexture, textureCoordinate);
                lowp vec4 mask = texture2D(inputImageTexture2, textureCoordinate2);

                lowp float ratio = smoothstep(0.5,1.0,mask.r);
                
                lowp float redCurveValue = texture2D(toneCurveTexture, vec2(origin.r, 0.0)).r;
                lowp float greenCurveValue = texture2D(toneCurveTexture, vec2(origin.g, 0.0)).g;
                lowp float blueCurveValue = texture2D(toneCurveTexture, vec2(origin.b, 0.0)).b;
                
                
                gl_FragColor = mix(
                    origin,
                    vec4(
                        mix(origin.r, redCurveValue, intensity),
                        mix(origin.g, greenCurveValue, intensity), 
                        mix(origin.b, blueCurveValue, intensity), 
                        origin.a),
                        mask.r
                );
//                gl_FragColor = mask;
            }
        """
    }

    private var intensity: Float = _intensity
    /**
     * Zero intensity makes each mixed channel equal the original, so the mask blend changes
     * nothing.
     */
    override val isNoOp: Boolean
        get() {
            return this.intensity == 0f
        }
    /**
     * Identity points, output equal to input; they stay in effect for every channel if reading the
     * asset throws an IOException.
     */
    private var rgbCompositePoints =
        arrayOf(PointF(0.0f, 0.0f), PointF(.5f, .5f), PointF(1f, 1f))
    private var redPoints = rgbCompositePoints
    private var greenPoints = rgbCompositePoints
    private var bluePoints = rgbCompositePoints

    /**
     * One signed offset per input level, null until the setters run computeCurve.
     */
    private var rgbCompositeCurve: ArrayList<Float>? = null
    private var redCurve: ArrayList<Float>? = null
    private var greenCurve: ArrayList<Float>? = null
    private var blueCurve: ArrayList<Float>? = null

    private var toneCurveLocation = 0
    private var intensityLocation = 0

    /**
     * GL texture id, -1 until onInit generates one; onDrawArraysPre checks it before binding.
     */
    private val curveTextureIds = intArrayOf(-1)

    override fun copy(): GPUImageFilter {
        return ToneCurveFilter(context, Bitmap.createBitmap(mMask), intensity)
    }

    init {
        // Reads the asset as big-endian 16-bit values: a skipped header value, the curve count,
        // then per curve a point count and pairs stored output first, which is why y is read
        // before x.
        val stream = context.assets.open("beauty/beauty_light_eye.acv")
        try {
            // 跳过文件头
            readShort(stream)
            val curveCount = readShort(stream)
            //存放ACV文件所有曲线点坐标
            val curves = ArrayList<Array<PointF>>(curveCount.toInt())
            for (i in 0 until curveCount) {
                //单个曲线点的坐标数量
                val pointCount = readShort(stream)
                //用来存放单个曲线的点坐标
                val points = Array(pointCount.toInt()) {
                    //读取一个点的x,y坐标,并将整型坐标数据归一化为[0,1]
                    val y = readShort(stream) * 0.003921569f    //归一化系数（1/255）
                    val x = readShort(stream) * 0.003921569f
                    PointF(x, y)
                }
                curves.add(points)
            }
            stream.close()
            // The first four curves become composite, red, green and blue in that order, so the
            // file needs at least four.
            rgbCompositePoints = curves[0]
            redPoints = curves[1]
            greenPoints = curves[2]
            bluePoints = curves[3]
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Hands the mask to the two-input base filter, which supplies it as inputImageTexture2.
        bitmap = mMask
    }

    /**
     * After the base class binds its inputs, the curve texture goes on unit 4 and toneCurveTexture
     * is pointed at that unit.
     */
    override fun onDrawArraysPre() {
        super.onDrawArraysPre()
        if (curveTextureIds[0] != -1) {
            glActiveTexture(GLES20.GL_TEXTURE4)
            glBindTexture(GLES20.GL_TEXTURE_2D, curveTextureIds[0])
            glUniform1i(toneCurveLocation, 4)
        }
    }

    override fun onInit() {
        super.onInit()
        //初始化变量
        toneCurveLocation = glGetUniformLocation(program, "toneCurveTexture")
        intensityLocation = glGetUniformLocation(program, "intensity")
        // Linear filtering blends neighbouring entries of the 256 levels, and edge clamping keeps
        // lookups at 0.0 and 1.0 from wrapping; unit 3 is only used for uploads, sampling uses
        // unit 4.
        glActiveTexture(GLES20.GL_TEXTURE3)
        GLES20.glGenTextures(1, curveTextureIds, 0)
        glBindTexture(GLES20.GL_TEXTURE_2D, curveTextureIds[0])
        glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
    }

    /**
     * Each setter queues an upload through runOnDraw; those run at the next draw, after all four
     * curves have been computed here, so the null assertions in uploadCurveTexture see every list.
     */
    override fun onInitialized() {
        super.onInitialized()
        setRgbCompositeControlPoints(rgbCompositePoints)
        setRedControlPoints(redPoints)
        setGreenControlPoints(greenPoints)
        setBlueControlPoints(bluePoints)
        setIntensity(intensity)
    }

    fun setRgbCompositeControlPoints(points: Array<PointF>) {
        rgbCompositePoints = points
        rgbCompositeCurve = computeCurve(rgbCompositePoints)
        uploadCurveTexture()
    }

    fun setIntensity(value: Float) {
        intensity = value
        setFloat(intensityLocation, intensity)
    }

    private fun setRedControlPoints(points: Array<PointF>) {
        redPoints = points
        redCurve = computeCurve(redPoints)
        uploadCurveTexture()
    }

    private fun setGreenControlPoints(points: Array<PointF>) {
        greenPoints = points
        greenCurve = computeCurve(greenPoints)
        uploadCurveTexture()
    }

    private fun setBlueControlPoints(points: Array<PointF>) {
        bluePoints = points
        blueCurve = computeCurve(bluePoints)
        uploadCurveTexture()
    }

    /**
     * Turns control points in 0..1 into one offset per integer level on the 0..255 scale, output
     * minus input. Needs at least two points: with one, buildCurveControlPoints returns null and
     * curve!! throws.
     */
    private fun computeCurve(points: Array<PointF>?): ArrayList<Float>? {
        if (null == points || points.isEmpty()) {
            return null
        }
        // Sorting a clone leaves the caller's array as given; the spline needs x ascending.
        var tempPoints: Array<PointF> = points.clone()
        // Sort the array.
        tempPoints.sortWith(PointXComparator())
        // Convert from (0, 1) to (0, 255).
        var convertedPoints = Array(tempPoints.size) {
            // Truncates, so 0.5 becomes 127.
            Point((tempPoints[it].x * 255).toInt(), (tempPoints[it].y * 255).toInt())
        }
        // Generate tridiagonal matrix.
        val ySecondDerivative: ArrayList<Double>? = if (tempPoints.size > 1) {
            val SIZE = tempPoints.size
            val dim = 3
            var matrix = Array(SIZE) { DoubleArray(dim) }
            val result = DoubleArray(SIZE)
            matrix[0][1] = 1.0 //下面循环的判断条件限制，导致第1行(第i=0行)的数据没有设置，现在进行些单独处理
            // What about matrix[0][0] and matrix[0][2]? These should be zero.
            matrix[0][0] = 0.0
            matrix[0][2] = 0.0
            for (i in 1 until SIZE - 1) {
                val P1 = convertedPoints[i - 1]
                val P2 = convertedPoints[i]
                val P3 = convertedPoints[i + 1]
                matrix[i][0] = (P2.x - P1.x) / 6.0
                matrix[i][1] = (P3.x - P1.x) / 3.0
                matrix[i][2] = (P3.x - P2.x) / 6.0
                result[i] = (P3.y - P2.y) / (P3.x - P2.x).toDouble() - (P2.y - P1.y) / (P2.x - P1.x).toDouble()
            }
            // What about result[0] and result[n-1]? Assign zero to them.
            result[0] = 0.0
            result[SIZE - 1] = 0.0
            // Solve the linear equations.
            matrix[SIZE - 1][1] = 1.0
            // What about matrix[n-1][0] and matrix[n-1][2]? Assign zero to them.
            matrix[SIZE - 1][0] = 0.0
            matrix[SIZE - 1][2] = 0.0
            // Forward elimination clears the sub-diagonal using the row above as pivot.
            for (i in 1 until SIZE) {
                val k = matrix[i][0] / matrix[i - 1][1]
                matrix[i][1] -= k * matrix[i - 1][2]
                matrix[i][0] = 0.0
                result[i] -= k * result[i - 1]
            }
            // Back substitution clears the super-diagonal, leaving only the diagonal, so dividing
            // gives each second derivative.
            for (i in SIZE - 2 downTo 0) {
                val k = matrix[i][2] / matrix[i + 1][1]
                matrix[i][1] -= k * matrix[i + 1][0]
                matrix[i][2] = 0.0
                result[i] -= k * result[i + 1]
            }
            val ret = ArrayList<Double>(SIZE)
            for (i in 0 until SIZE) {
                ret.add(result[i] / matrix[i][1])
            }
            ret
        } else {
            null
        }

        // Build the curve.
        val curve = buildCurveControlPoints(ySecondDerivative, convertedPoints)
        // Prepends points at output 0 from the first control x down to 0, so the list starts at
        // input 0.
        if (curve!![0].x > 0) {
            for (i in curve[0].x downTo 0) {
                curve?.add(0, Point(i, 0))
            }
        }
        val last = curve[curve.size - 1]
        // Appends points at output 255 for each level after the last control x.
        if (last.x < 255) {
            for (i in last.x + 1..255) {
                curve?.add(Point(i, 255))
            }
        }

        val ret = ArrayList<Float>(curve!!.size)
        // The distance from (x, x) to (x, y) is |y - x|, given the sign of y - x, so each entry is
        // output minus input: (128, 150) gives 22 and (128, 100) gives -28.
        for (point: Point in curve) {
            val origin = Point(point.x, point.x)
            var distance =
                Math.sqrt(
                    Math.pow(
                        (origin.x - point.x).toDouble(),
                        2.0
                    ) + Math.pow((origin.y - point.y).toDouble(), 2.0)
                )
                    .toFloat()
            if (origin.y > point.y) {
                distance = -distance
            }
            ret.add(distance)
        }
        return ret
    }

    private class PointXComparator : Comparator<PointF> {
        override fun compare(point1: PointF, point2: PointF): Int {
            return when {
                point1.x < point2.x -> {
                    -1
                }
                point1.x > point2.x -> {
                    1
                }
                else -> {
                    0
                }
            }
        }
    }

    /**
     * 类似用一根油尺，两端固定后的形状
     */
    private fun buildCurveControlPoints(
        ySecondDerivative: ArrayList<Double>?,
        points: Array<Point>
    ): ArrayList<Point>? {
        // Evaluates the spline at each integer x from a control point up to, not including, the
        // next, then clamps y to 0..255 and rounds. For (0, 0) and (255, 255) both second
        // derivatives are zero, so x 100 gives t 100/255 and y 100.
        if (null == ySecondDerivative || ySecondDerivative.size < 1) {
            return null
        }
        val n = ySecondDerivative.size
        // Convert ArrayList to primitives.
        val y2 =
            DoubleArray(n) {
                ySecondDerivative[it]
            }
        val output = ArrayList<Point>(n + 1)
        for (i in 0 until n - 1) {
            val cur = points[i]
            val next = points[i + 1]
            var x = cur.x
            while (x < next.x) {
                val t = (x - cur.x).toDouble() / (next.x - cur.x)
                val a = 1 - t
                val b = t
                val h = (next.x - cur.x).toDouble()
                var y = a * cur.y + b * next.y + (h * h / 6) *
                        ((a * a * a - a) * y2[i] + (b * b * b - b) * y2[i + 1])
                if (y > 255.0) {
                    y = 255.0
                } else if (y < 0.0) {
                    y = 0.0
                }
                output.add(Point(x, Math.round(y).toInt()))
                x++
            }
        }
        // If the last point is (255, 255) it doesn't get added.
        if (output.size == 255) {
            // 255 entries means inputs 0 to 254 are covered, so the last control point completes
            // 256 levels.
            output.add(points[points.size - 1])
        }
        return output
    }

    /**
     * 读取两个字节
     */
    @Throws(IOException::class)
    private fun readShort(inputStream: InputStream): Short {
        //ACV文件是Big-End，所以需要byteToShort这样处理
        return ((inputStream.read() shl 8) or inputStream.read()).toShort()
    }

    /**
     * 上传颜色查找表纹理
     */
    private fun uploadCurveTexture() {
        // Each channel value is i plus the channel offset plus the composite offset, clamped to
        // 0..255: level 128 with red offset 10 and composite 22 stores 160. If any list is shorter
        // than 256 entries the texture is left as it was.
        runOnDraw {
            glActiveTexture(GLES20.GL_TEXTURE3)
            glBindTexture(GLES20.GL_TEXTURE_2D, curveTextureIds[0])
            if (redCurve!!.size >= 256 &&
                greenCurve!!.size >= 256 &&
                blueCurve!!.size >= 256 &&
                rgbCompositeCurve!!.size >= 256) {
                val curveBytes = ByteArray(256 * 4) //byte为8位，可以表示0-255
                for (i in 0..255) {
                    //数据格式是一行(256*1*4(RGBA))，其中R为R通道数据，G为G通道数据，B为B通道数据，A为间隔数据255
                    curveBytes[i * 4 + 2] = (min(
                        max(i + blueCurve!![i] + rgbCompositeCurve!![i], 0.0f),
                        255.0f
                    ).toInt() and 0xFF).toByte() //B
                    // toByte keeps the low eight bits, so values above 127 become negative bytes
                    // that GL_UNSIGNED_BYTE reads back as 128 to 255.
                    curveBytes[i * 4 + 1] = (min(
                        max(i + greenCurve!![i] + rgbCompositeCurve!![i], 0.0f),
                        255.0f
                    ).toInt() and 0xFF).toByte() //G
                    curveBytes[i * 4] = (min(
                        max(i + redCurve!![i] + rgbCompositeCurve!![i], 0.0f),
                        255.0f
                    ).toInt() and 0xFF).toByte() //R
                    curveBytes[i * 4 + 3] = 255.toByte() //A
                }
                // One row of 256 RGBA texels; the shader samples it at x equal to the source
                // channel value.
                glTexImage2D(
                    GLES20.GL_TEXTURE_2D,
                    0,
                    GLES20.GL_RGBA,
                    256,
                    1,
                    0,
                    GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE,
                    ByteBuffer.wrap(curveBytes)
                )
            }
        }
    }
}
