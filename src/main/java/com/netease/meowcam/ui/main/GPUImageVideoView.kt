/*
 * Shows the camera stream through a swappable GPUImage filter and can also record what is shown.
 * On the GL thread, each camera frame is first drawn from the external texture in `previewSlot`
 * into an offscreen framebuffer texture, centre-cropped to the view. The filter then draws that
 * texture to the screen, and the pixels may be read back for `frameCallback`. While recording, the
 * filter draws the same texture again into an EGL surface backed by the `MediaRecorder`'s input
 * surface. Main-thread calls such as `setFilter`, `startRecord` and `stopRecord` pass their GL
 * work to the render thread with `queueEvent`. `isRecording` and `frameCallback` are volatile
 * because both threads use them.
 */
package com.netease.meowcam.ui.main

import android.content.Context
import android.graphics.Color
import android.media.MediaRecorder
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.log.Logger
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils
import jp.co.cyberagent.android.gpuimage.util.Rotation
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil
import preview.texture.PreviewSlot
import preview.texture.PreviewTexture
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.opengles.GL10

/**
 * Camera preview with a GPUImage filter. Child 0 is the GL surface, child 1 a white overlay used
 * for the shutter flash. The camera streams into [previewSlot]'s texture (CameraController takes
 * the slot); each frame is drawn through the current filter, handed to [frameCallback] as RGBA
 * when one is set, and also encoded while a video is being recorded.
 */
class GPUImageVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Receives a rendered frame: RGBA rows top to bottom, width * height * 4 bytes. */
    interface FrameCallback {
        /**
         * Called on the GL thread from `onDrawFrame`. The buffer is reused from frame to frame
         * while the output size stays the same, so its contents are only valid during the call.
         */
        fun onFrame(buffer: ByteBuffer, width: Int, height: Int)
    }

    val surfaceView = GLSurfaceView(context)
    val flashView = View(context)
    /**
     * Its texture is replaced each time `onSurfaceCreated` runs, so the camera side must read it
     * again after a new GL context is made.
     */
    val previewSlot = PreviewSlot()

    /**
     * Set from any thread and read on the GL thread once per frame.
     */
    @Volatile
    var frameCallback: FrameCallback? = null

    /** Called on the main thread once the camera texture exists. */
    var onTextureReady: (() -> Unit)? = null

    /**
     * 0 means no aspect constraint, and `onMeasure` passes the parent's specs through unchanged.
     */
    private var ratio = 0f
    /**
     * Swapped on the main thread by `setFilter` but drawn with on the GL thread.
     */
    private var filter: GPUImageFilter = GPUImageFilter()
    private var videoPath: String? = null
    private val renderer = CameraRenderer()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set and cleared on the main thread; the guards in `startRecord` and `stopRecord` depend on
     * it.
     */
    @Volatile
    var isRecording = false
        private set

    init {
        surfaceView.setEGLContextClientVersion(2)
        // The chooser asks for `EGL_RECORDABLE_ANDROID`, so the same config can later back the
        // encoder's window surface.
        surfaceView.setEGLConfigChooser(RecordableConfigChooser())
        surfaceView.setRenderer(renderer)
        // Continuous mode draws once per display refresh, and each draw latches the newest camera
        // frame.
        surfaceView.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        flashView.setBackgroundColor(Color.WHITE)
        // Starts fully transparent, so the overlay is invisible until its alpha is raised.
        flashView.alpha = 0f
        addView(flashView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio > 0f) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val maxHeight = MeasureSpec.getSize(heightMeasureSpec)
            var newWidth = width
            // For example, ratio 0.75 and width 1080 give height 1440. With an AT_MOST height of
            // 1200, the block below gives 1200 × 900 instead, keeping the ratio inside the bound.
            var newHeight = (width / ratio).toInt()
            // An UNSPECIFIED mode or a zero height is not a real bound, so the width-derived
            // height stands.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && maxHeight in 1 until newHeight) {
                newHeight = maxHeight
                newWidth = (maxHeight * ratio).toInt()
            }
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /** Width over height of the preview; 0 fills the space the layout gives. */
    fun setRatio(ratio: Float) {
        // Setting the same value again skips the relayout.
        if (this.ratio == ratio) return
        this.ratio = ratio
        requestLayout()
    }

    fun getRatio(): Float = ratio

    fun setFilter(filter: GPUImageFilter) {
        val old = this.filter
        this.filter = filter
        // GL objects can only be destroyed or created with the context current, so this work runs
        // on the GL thread. The identity check keeps a filter that is set twice from being
        // destroyed.
        surfaceView.queueEvent {
            if (old !== filter) old.destroy()
            renderer.initFilter(filter)
        }
        refresh()
    }

    fun getFilter(): GPUImageFilter = filter

    fun refresh() {
        surfaceView.requestRender()
    }

    fun onPause() {
        surfaceView.onPause()
    }

    fun onResume() {
        surfaceView.onResume()
    }

    /** The file of the last recording, null before the first one. */
    fun getVideoPath(): String? = videoPath

    /**
     * Starts encoding the filtered preview (and the microphone when withAudio) into path.
     * Returns false when the recorder can't be prepared.
     */
    fun startRecord(path: String, withAudio: Boolean): Boolean {
        if (isRecording) return true
        // Rounds each side down to an even number, e.g. 721 → 720, as video encoders commonly
        // require.
        val width = (this.width / 2) * 2
        val height = (this.height / 2) * 2
        // A view that has not been laid out yet cannot size the video.
        if (width <= 0 || height <= 0) return false
        // Creates any missing parent folders so `setOutputFile` can write there.
        File(path).parentFile?.mkdirs()
        val recorder = MediaRecorder()
        try {
            // `MediaRecorder` needs this order: sources, then output format, then file and
            // encoders, then sizes and rates, then `prepare` and `start`.
            if (withAudio) recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setOutputFile(path)
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            if (withAudio) recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setVideoSize(width, height)
            recorder.setVideoFrameRate(30)
            // Bits per second scale with the pixel count; 720 × 1280 gives 5,529,600.
            recorder.setVideoEncodingBitRate(width * height * 6)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            Logger.logError("record start failed ${e.message}")
            // The recorder is freed on any failure, and `videoPath` and `isRecording` stay as they
            // were.
            recorder.release()
            return false
        }
        videoPath = path
        isRecording = true
        // Creating the EGL surface needs the GL thread's current display and context. Frames drawn
        // before this event runs are not encoded.
        surfaceView.queueEvent { renderer.startEncoder(recorder, width, height) }
        return true
    }

    /** Stops the recording; callback gets the video file on the main thread (null if none). */
    fun stopRecord(callback: ((String?) -> Unit)? = null) {
        if (!isRecording) {
            // Runs at once on the caller's thread rather than being posted.
            callback?.invoke(null)
            return
        }
        // Cleared at once; the recorder itself is finished later on the GL thread, where its EGL
        // surface can be destroyed.
        isRecording = false
        surfaceView.queueEvent {
            val path = if (finishRecording()) videoPath else null
            // Posted so that the callback always runs on the main thread.
            mainHandler.post { callback?.invoke(path) }
        }
    }

    /** Stops and releases the encoder's recorder; false when the recorder failed to stop. */
    private fun finishRecording(): Boolean {
        // Detaches and destroys the encoder surface first, so no frame is sent to a recorder that
        // is stopping.
        val recorder = renderer.stopEncoder()
        return try {
            // `stop` throws when the recorder has taken no valid data; the `finally` still
            // releases it.
            recorder?.stop()
            true
        } catch (e: Exception) {
            Logger.logError("record stop failed ${e.message}")
            false
        } finally {
            recorder?.release()
        }
    }

    override fun onDetachedFromWindow() {
        if (isRecording) {
            // The child GL surface detaches first and its GL thread has exited, so stop here.
            isRecording = false
            finishRecording()
        }
        super.onDetachedFromWindow()
    }

    /** Picks an RGBA8888 config that an encoder surface also accepts. */
    private class RecordableConfigChooser : GLSurfaceView.EGLConfigChooser {
        /**
         * Tries 8-bit RGBA, ES 2 and recordable first. If nothing matches, it falls back to RGB
         * with neither alpha nor the recordable flag, and `configs[0]` stays null if that fails
         * too.
         */
        override fun chooseConfig(egl: EGL10, display: EGLDisplay): javax.microedition.khronos.egl.EGLConfig? {
            val attribs = intArrayOf(
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, 4 /* EGL_OPENGL_ES2_BIT */,
                EGL_RECORDABLE_ANDROID, 1, EGL10.EGL_NONE
            )
            val configs = arrayOfNulls<javax.microedition.khronos.egl.EGLConfig>(1)
            val count = IntArray(1)
            // Only one matching config is asked for, and the first one is taken.
            if (egl.eglChooseConfig(display, attribs, configs, 1, count) && count[0] > 0) {
                return configs[0]
            }
            val fallback = intArrayOf(
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE
            )
            egl.eglChooseConfig(display, fallback, configs, 1, count)
            return configs[0]
        }
    }

    /** Runs on the GL thread. */
    private inner class CameraRenderer : GLSurfaceView.Renderer {
        /**
         * Null until `onSurfaceCreated` wraps the new external texture.
         */
        private var texture: PreviewTexture? = null
        /**
         * Stays 0 until the surface exists; `initFilter` treats 0 as "GL not ready yet".
         */
        private var oesProgram = 0
        /**
         * An offscreen target at the surface size holding the cropped camera frame. While it is 0,
         * `onDrawFrame` only clears the screen.
         */
        private var frameBuffer = 0
        private var frameTexture = 0
        private var outputWidth = 0
        private var outputHeight = 0
        private val texMatrix = FloatArray(16)
        private val cubeBuffer = floatBuffer(CUBE)
        private val oesTextureBuffer = floatBuffer(TEXTURE)
        /**
         * Texture coordinates flipped vertically, used whenever the filter samples `frameTexture`.
         */
        private val frameTextureBuffer =
            floatBuffer(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true))
        /**
         * The readback buffer and one row of scratch space, reused until the output size changes.
         */
        private var readBuffer: ByteBuffer? = null
        private var rowBuffer: ByteArray? = null
        /**
         * Non-null from `startEncoder` until `stopEncoder` hands the recorder back.
         */
        private var encoder: MediaRecorder? = null
        private var encoderSurface: EGLSurface? = null
        private var encoderWidth = 0
        private var encoderHeight = 0

        /**
         * Runs for every new EGL context, for example after the context is lost on pause. Objects
         * from the old context are gone, so the texture, program and filter are all rebuilt.
         */
        override fun onSurfaceCreated(gl: GL10?, config: javax.microedition.khronos.egl.EGLConfig?) {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST)
            oesProgram = OpenGlUtils.loadProgram(OES_VERTEX_SHADER, OES_FRAGMENT_SHADER)
            val ids = IntArray(1)
            GLES20.glGenTextures(1, ids, 0)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ids[0])
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            val newTexture = PreviewTexture(ids[0])
            // The old wrapper is released before the new one is published to `previewSlot`.
            texture?.release()
            texture = newTexture
            previewSlot.texture = newTexture
            // The filter's program belonged to the previous context, so it is destroyed and set up
            // again.
            filter.destroy()
            initFilter(filter)
            // Posted so that `onTextureReady` runs on the main thread, as its doc states.
            mainHandler.post { onTextureReady?.invoke() }
        }

        /**
         * Runs after `onSurfaceCreated` and on every resize; the offscreen target and the filter
         * follow the new size.
         */
        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
            outputWidth = width
            outputHeight = height
            GLES20.glViewport(0, 0, width, height)
            createFrameBuffer(width, height)
            filter.onOutputSizeChanged(width, height)
        }

        fun initFilter(newFilter: GPUImageFilter) {
            // Before `onSurfaceCreated` there is no context to build a program in; the filter is
            // set up there later instead.
            if (oesProgram == 0) return
            newFilter.ifNeedInit()
            // Only resized once `onSurfaceChanged` has given a size.
            if (outputWidth > 0) newFilter.onOutputSizeChanged(outputWidth, outputHeight)
        }

        override fun onDrawFrame(gl: GL10?) {
            GLES20.glClearColor(0f, 0f, 0f, 1f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            // The clear happens first, so the screen is black until both the texture and the
            // framebuffer exist.
            val surfaceTexture = texture ?: return
            if (frameBuffer == 0) return
            try {
                // Latches the newest camera image. If this throws, the frame is skipped, leaving
                // the cleared screen.
                surfaceTexture.updateTexImage()
            } catch (e: Exception) {
                return
            }
            surfaceTexture.getTransformMatrix(texMatrix)
            // Recomputed every frame because the camera buffer size can change at any time.
            updateCrop(surfaceTexture)
            // Camera frame (external texture) into the frame texture, then the filter on screen.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer)
            GLES20.glViewport(0, 0, outputWidth, outputHeight)
            drawCameraFrame(surfaceTexture.textureId)
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
            GLES20.glViewport(0, 0, outputWidth, outputHeight)
            // Second pass: the filter reads the cropped frame and draws it to the default
            // framebuffer, which is the screen.
            filter.onDraw(frameTexture, cubeBuffer, frameTextureBuffer)
            // Must run before `encodeFrame`, while the screen surface is still current and holds
            // the filtered frame.
            frameCallback?.let { deliverFrame(it) }
            // The camera frame's timestamp becomes the video frame's presentation time.
            encodeFrame(surfaceTexture.timestamp)
        }

        private fun drawCameraFrame(textureId: Int) {
            GLES20.glUseProgram(oesProgram)
            val position = GLES20.glGetAttribLocation(oesProgram, "position")
            val coordinate = GLES20.glGetAttribLocation(oesProgram, "inputTextureCoordinate")
            cubeBuffer.position(0)
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer)
            GLES20.glEnableVertexAttribArray(position)
            oesTextureBuffer.position(0)
            GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, oesTextureBuffer)
            GLES20.glEnableVertexAttribArray(coordinate)
            // The `SurfaceTexture` matrix maps the quad's coordinates onto the camera buffer's
            // orientation and crop.
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(oesProgram, "textureMatrix"), 1, false, texMatrix, 0)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
            GLES20.glUniform1i(GLES20.glGetUniformLocation(oesProgram, "inputImageTexture"), 0)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GLES20.glDisableVertexAttribArray(position)
            GLES20.glDisableVertexAttribArray(coordinate)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0)
        }

        // Centre-crops the camera buffer to the view's aspect ratio.
        private fun updateCrop(surfaceTexture: PreviewTexture) {
            val bufferWidth = surfaceTexture.bufferWidth
            val bufferHeight = surfaceTexture.bufferHeight
            var scaleX = 1f
            var scaleY = 1f
            if (bufferWidth > 0 && bufferHeight > 0 && outputWidth > 0 && outputHeight > 0) {
                // When the buffer's orientation differs from the view's, the transform matrix
                // shows it rotated, so its aspect is inverted. For example, buffer 1920×1080 and
                // output 1080×1440 count as rotated.
                val rotated = (bufferWidth > bufferHeight) != (outputWidth > outputHeight)
                val contentAspect =
                    if (rotated) bufferHeight * 1f / bufferWidth else bufferWidth * 1f / bufferHeight
                val viewAspect = outputWidth * 1f / outputHeight
                // Continuing the example: content aspect 1080/1920 = 0.5625 is below the view
                // aspect 0.75, so scaleY = 0.5625/0.75 = 0.75 and v spans 0.125–0.875.
                if (contentAspect > viewAspect) scaleX = viewAspect / contentAspect
                else scaleY = contentAspect / viewAspect
            }
            val coords = FloatArray(TEXTURE.size)
            for (i in TEXTURE.indices step 2) {
                // Scales each coordinate around the centre 0.5; a scale of 1 leaves the full
                // texture visible.
                coords[i] = 0.5f + (TEXTURE[i] - 0.5f) * scaleX
                coords[i + 1] = 0.5f + (TEXTURE[i + 1] - 0.5f) * scaleY
            }
            // `clear` resets position and limit so that all eight values are rewritten from the
            // start.
            oesTextureBuffer.clear()
            oesTextureBuffer.put(coords).position(0)
        }

        private fun createFrameBuffer(width: Int, height: Int) {
            // Called on every size change, so the previous framebuffer and texture are deleted
            // first.
            if (frameBuffer != 0) {
                GLES20.glDeleteFramebuffers(1, intArrayOf(frameBuffer), 0)
                GLES20.glDeleteTextures(1, intArrayOf(frameTexture), 0)
            }
            val ids = IntArray(1)
            GLES20.glGenFramebuffers(1, ids, 0)
            frameBuffer = ids[0]
            GLES20.glGenTextures(1, ids, 0)
            frameTexture = ids[0]
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture)
            // Null data allocates uninitialised storage at the given size.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer)
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameTexture, 0)
            // Unbinds both so that later draws go to the screen by default.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        }

        // Reads the screen back and flips it to top-down rows for the frame callback.
        private fun deliverFrame(callback: FrameCallback) {
            // For example, 1080 × 1440 gives 6,220,800 bytes.
            val size = outputWidth * outputHeight * 4
            var buffer = readBuffer
            // Capacity alone is not enough: 1440×1080 and 1080×1440 have the same capacity but
            // different row lengths.
            if (buffer == null || buffer.capacity() != size || rowBuffer?.size != outputWidth * 4) {
                buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder())
                readBuffer = buffer
                rowBuffer = ByteArray(outputWidth * 4)
            }
            buffer!!.position(0)
            // Reads the screen just drawn. OpenGL returns the bottom row first.
            GLES20.glReadPixels(0, 0, outputWidth, outputHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
            val row = rowBuffer!!
            val stride = outputWidth * 4
            val other = ByteArray(stride)
            // Swaps row y with row height−1−y. For a height of 5, rows 0↔4 and 1↔3 swap, and row 2
            // stays in place.
            for (y in 0 until outputHeight / 2) {
                val top = y * stride
                val bottom = (outputHeight - 1 - y) * stride
                buffer.position(top); buffer.get(row)
                buffer.position(bottom); buffer.get(other)
                buffer.position(top); buffer.put(other)
                buffer.position(bottom); buffer.put(row)
            }
            // Rewound so the callback reads from the first byte.
            buffer.position(0)
            callback.onFrame(buffer, outputWidth, outputHeight)
        }

        /**
         * Finds the current context's `EGLConfig` by its ID, then creates a window surface on the
         * recorder's input surface with that config. This is what lets the same context be made
         * current on both surfaces.
         */
        fun startEncoder(recorder: MediaRecorder, width: Int, height: Int) {
            try {
                val display = EGL14.eglGetCurrentDisplay()
                val context = EGL14.eglGetCurrentContext()
                val configId = IntArray(1)
                EGL14.eglQueryContext(display, context, EGL14.EGL_CONFIG_ID, configId, 0)
                val configs = arrayOfNulls<EGLConfig>(1)
                val count = IntArray(1)
                EGL14.eglChooseConfig(display, intArrayOf(EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE), 0,
                    configs, 0, 1, count, 0)
                encoderSurface = EGL14.eglCreateWindowSurface(display, configs[0], recorder.surface,
                    intArrayOf(EGL14.EGL_NONE), 0)
                encoder = recorder
                encoderWidth = width
                encoderHeight = height
            } catch (e: Exception) {
                Logger.logError("record surface failed ${e.message}")
                // On failure the recorder is still kept so that `stopEncoder` returns it to be
                // stopped and released. `encoderSurface` stays null, so no frames are encoded.
                encoder = recorder
            }
        }

        /**
         * Ownership of the returned recorder passes to the caller, who stops and releases it.
         */
        fun stopEncoder(): MediaRecorder? {
            val recorder = encoder
            encoderSurface?.let { EGL14.eglDestroySurface(EGL14.eglGetCurrentDisplay(), it) }
            encoderSurface = null
            encoder = null
            return recorder
        }

        private fun encodeFrame(timestamp: Long) {
            // Not recording, or the surface could not be made: nothing to encode.
            val surface = encoderSurface ?: return
            val display = EGL14.eglGetCurrentDisplay()
            val context = EGL14.eglGetCurrentContext()
            // The current surfaces are saved so the screen surface can be made current again
            // afterwards.
            val draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
            val read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ)
            // If switching fails, the frame is dropped and the screen stays current.
            if (!EGL14.eglMakeCurrent(display, surface, surface, context)) return
            GLES20.glViewport(0, 0, encoderWidth, encoderHeight)
            // Draws the same cropped texture through the filter again, this time at the encoder's
            // size.
            filter.onDraw(frameTexture, cubeBuffer, frameTextureBuffer)
            EGLExt.eglPresentationTimeANDROID(display, surface, timestamp)
            EGL14.eglSwapBuffers(display, surface)
            EGL14.eglMakeCurrent(display, draw, read, context)
            // Restores the screen viewport for the next frame.
            GLES20.glViewport(0, 0, outputWidth, outputHeight)
        }
    }

    companion object {
        /**
         * The EGL10 constants do not include this attribute key, so it is declared here.
         */
        private const val EGL_RECORDABLE_ANDROID = 0x3142

        /**
         * A full-view quad as a triangle strip, with corners in the order bottom-left,
         * bottom-right, top-left, top-right. `TEXTURE` lists the matching 0–1 coordinates in the
         * same order.
         */
        private val CUBE = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
        private val TEXTURE = floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)

        /**
         * Applies the camera's transform matrix to each texture coordinate before it is passed to
         * the fragment stage.
         */
        private const val OES_VERTEX_SHADER = """
            attribute vec4 position;
            attribute vec4 inputTextureCoordinate;
            uniform mat4 textureMatrix;
            varying vec2 textureCoordinate;
            void main() {
                gl_Position = position;
                textureCoordinate = (textureMatrix * inputTextureCoordinate).xy;
            }
        """

        /**
         * Camera images live in an external texture, which must be sampled through
         * `samplerExternalOES` with this extension enabled.
         */
        private const val OES_FRAGMENT_SHADER = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 textureCoordinate;
            uniform samplerExternalOES inputImageTexture;
            void main() {
                gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
            }
        """

        /**
         * `glVertexAttribPointer` reads direct native-order buffers, and position 0 makes it start
         * at the first value.
         */
        private fun floatBuffer(values: FloatArray): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .apply { put(values).position(0) }
    }
}
