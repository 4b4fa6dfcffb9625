/*
 * A GPUImage filter that warps an image by drawing an indexed triangle mesh whose vertices are
 * pushed by per-vertex offsets. The four buffers are given once at construction and reused on
 * every draw. The vertex shader moves each position by offset.xy, scaled by offset.z and the
 * intensity, while texture coordinates stay fixed, so the image stretches over the moved mesh.
 * Locations are looked up in onInit, and intensity writes are queued through setFloat and run at
 * the start of onDraw.
 */
package app.beauty.eye

import android.opengl.GLES20
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import java.nio.Buffer
import java.nio.FloatBuffer

/**
 * vertexCoord and textureCoord hold two floats per vertex and offsetCoord holds three. indexBuffer
 * holds unsigned shorts, and its limit is passed as the index count.
 */
class EyeOffsetFilter(
    val vertexCoord: Buffer,
    val textureCoord: Buffer,
    val offsetCoord: Buffer,
    val indexBuffer: Buffer,
    intensity: Float
) : GPUImageFilter(
//        顶点坐标，纹理坐标, 偏移坐标
    """
            attribute vec4 position;
            attribute vec4 inputTextureCoordinate;
            attribute vec4 offset;
            
            uniform float intensity;
            uniform float pointSize;  //绘制关键点的大小，调试使用

            
            varying vec2 textureCoordinate;
            
            void main()
            {    
                gl_Position = vec4(position.xy + offset.xy * offset.z * intensity, position.zw);
                gl_PointSize = pointSize;
                textureCoordinate = inputTextureCoordinate.xy;
            }
        """,
    """
            precision lowp float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;      
            
            uniform float intensity; 
            uniform int debug;
            
            void main(){
            
                if(debug != 0){
                    gl_FragColor = vec4(1.0, 1.0, 0.0, 1.0);
                }else{
                    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
                }
            }

        """
), EffectLayer {

    //强度属性位置
    private var intensityLocation: Int = 0

    // A new value reaches the shader at the next draw.
    var intensity: Float = intensity
        set(value) {
            field = value
            setFloat(intensityLocation, value)
        }

    //偏移属性位置
    private var offsetLocation: Int = 0

    //调试属性位置
    var debugLocation: Int = 0

    /**
     * 基类一些必要实现
     */

    //将自身复制
    override fun copy(): GPUImageFilter {
        // The copy shares the same buffer objects and takes the current intensity; the mesh data
        // itself is not duplicated.
        return EyeOffsetFilter(vertexCoord, textureCoord, offsetCoord, indexBuffer, intensity)
    }

    //强度为0时不产生效果
    override val isNoOp: Boolean
        get() = isIdentity()

    fun isIdentity(): Boolean {
        // This is an exact comparison, so only 0.0 makes the filter a no-op, and any tiny nonzero
        // value still draws.
        return intensity == 0.0f
    }

    /**
     * 初始化&准备绘制 方法实现
     */

    override fun onInit() {
        // The base init builds the program, so uniform and attribute locations can only be queried
        // after it.
        super.onInit()

        intensityLocation = GLES20.glGetUniformLocation(program, "intensity")
        offsetLocation = GLES20.glGetAttribLocation(program, "offset")
    }

    override fun onInitialized() {
        // Uploads the intensity given in the constructor now that its uniform location is known.
        intensity = intensity
        setFloat(intensityLocation, intensity)
    }

    /**
     * 正式绘画逻辑
     */
    override fun onDraw(
        textureId: Int,
        cubeBuffer: FloatBuffer,
        textureBuffer: FloatBuffer
    ) {
        //使用当前滤镜的着色器程序
        GLES20.glUseProgram(program)
        // Runs queued uniform writes such as intensity after glUseProgram, so they land in this
        // program.
        runPendingOnDrawTasks()
        // Nothing is drawn until the base class has finished initialising.
        if (!isInitialized) {
            return
        }

        //（这里的textureId指输入纹理） 将输入纹理绑定到当前纹理上 (第一个参数为固定值，变化的是纹理的id值)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // Points the sampler at texture unit 0, where the input texture was just bound.
        GLES20.glUniform1i(uniformTexture, 0)

        // 传debug参进入
        GLES20.glUniform1i(debugLocation, 0)

        //传顶点坐标，纹理坐标, 偏移坐标 赋值给着色器属性
        GLES20.glEnableVertexAttribArray(attribPosition)
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate)
        // The offset attribute belongs only to this filter, so it is enabled here and disabled
        // again after the draw.
        GLES20.glEnableVertexAttribArray(offsetLocation)

        GLES20.glVertexAttribPointer(
            attribPosition,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            vertexCoord
        )
        GLES20.glVertexAttribPointer(
            attribTextureCoordinate,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            textureCoord
        )
        // Each vertex has an x and y direction plus a weight z. For example, an offset of (0.1, 0,
        // 0.5) at intensity 0.8 moves x by 0.04 in clip space.
        GLES20.glVertexAttribPointer(offsetLocation, 3, GLES20.GL_FLOAT, false, 0, offsetCoord)

//        绘制
        GLES20.glDrawElements(
            GLES20.GL_TRIANGLES,
            indexBuffer.limit(),
            GLES20.GL_UNSIGNED_SHORT,
            indexBuffer
        )

        //禁用属性数组和清除绑定
        GLES20.glDisableVertexAttribArray(attribPosition)
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate)
        // Disabling the arrays keeps them from staying enabled for later draws that use other
        // programs.
        GLES20.glDisableVertexAttribArray(offsetLocation)

        // Unbinds the input texture from unit 0 after the draw.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }
}
