/*
 * Shows the retouch image inside a layout that pans and zooms through one shared Matrix, which is
 * concatenated onto the canvas on every draw. onTouchEvent turns one-finger moves into clamped
 * translations and two-finger moves into scaling about a pivot, while a GestureDetector turns a
 * double tap into a jump to 4x, or back to 1x when already at exactly 4x. When a pinch ends, the
 * scale is pulled back into the 1x to 4x range and the image is re-fitted to the view edges. Both
 * jumps run through MatrixAnimator, and a running animation is always cancelled before a new one
 * starts; zoom changes are also reported to analytics.
 */
package app.retouch

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.init.ViewIds
import com.netease.meowcam.R
import app.log.Logger
import com.umeng.analytics.MobclickAgent
import jp.co.cyberagent.android.gpuimage.GPUImageView
import java.util.HashMap
import kotlin.math.sqrt

open class PinchZoomView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Shared transform for panning, pinching and animations; getImageRect maps the image's hit
     * rect through it to find where the image appears on screen.
     */
    internal val matrix = Matrix()

    // 三个状态：-1结束，0单指拖动，1缩放
    private var touchMode = 0
    private val gestureDetector: GestureDetector // 用于检测双击事件

    // 缓存上一点触摸坐标和缩放中心点
    private val lastTouch = PointF()
    private val pivot = PointF()
    private var lastSpan = 0f //两指之间距离
    /**
     * Scale taken when a pinch starts and after each touch end; ACTION_UP compares against it to
     * decide whether a zoom happened and in which direction.
     */
    private var lastScale = 1f

    // 保存当前的ValueAnimator
    private var animator: MatrixAnimator? = null
    init {
        // 构建双击手势检测器，监听双击事件
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Acts only in drag mode with no animation playing. Because onTouchEvent feeds the
            // detector after its own switch, ACTION_DOWN has already set touchMode to 0 when the
            // second tap's down arrives.
            override fun onDoubleTap(e: MotionEvent?): Boolean = e?.let { ev ->
                if (touchMode != 0 || animator?.isRunning == true) return@let true

                // 设置放大的中心点
                pivot.set(ev.x, ev.y)

                // 获取当前的Matrix值
                val matrixValues = FloatArray(9).also(matrix::getValues)

                // 计算当前缩放比例
                val currentScale = floatArrayOf(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y])[0]

                // 计算目标缩放比例
                val targetScale = (4f / currentScale).takeIf { it != 1f } ?: 0.25f

                // 创建目标Matrix
                val targetMatrix = Matrix().also {
                    // Starts from the live matrix and applies the factor chosen above: at X scale
                    // 2 the factor is 2 and the image ends at 4x; at exactly 4x the factor would
                    // be 1, so 0.25 is used and the image returns to 1x. Only MSCALE_X is read.
                    it.set(matrix)
                    it.postScale(targetScale, targetScale, pivot.x, pivot.y)
                }

                // 计算调整 位移以适应屏幕
                val imageRect = getImageRect(Matrix(targetMatrix))
                // A scaled image narrower than the view is centred; otherwise any gap at the left
                // or right edge is closed. Example: view width 1000, image spanning 100 to 700, so
                // dx = 500 - 400 = 100 and the image lands at 200 to 800. The vertical offset
                // follows the same rule.
                val dx = if (imageRect.width() < width) width / 2f - (imageRect.left + imageRect.right) / 2f
                else if (imageRect.left > 0) -imageRect.left else if (imageRect.right < width) width - imageRect.right else 0f

                // 计算Y轴的位移
                val dy = if (imageRect.height() < height) height / 2f - (imageRect.top + imageRect.bottom) / 2f
                else if (imageRect.top > 0) -imageRect.top else if (imageRect.bottom < height) height - imageRect.bottom else 0f

                // 应用位移到目标Matrix
                targetMatrix.postTranslate(dx, dy)
                // Cancelling before replacing keeps two animators from writing into the matrix at
                // once; the new one snapshots the matrix as it stands now.
                animator?.let { prevAnim ->
                    prevAnim.cancel()
                    animator = null
                }
                animator = MatrixAnimator(matrix, targetMatrix)
                animator?.start()
                true
            } ?: true
        })
        // Inflates the layout that holds the GPUImageView and the origin ImageView looked up by
        // the getters below.
        inflate(context,R.layout.view_pinch_gpu_imageview,this)
        // Layouts skip onDraw by default; clearing this flag makes onDraw, and with it the matrix
        // concat, run.
        setWillNotDraw(false)
    }
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The matrix is applied after the layout's own drawing, so whatever is drawn afterwards on
        // this canvas appears panned and zoomed.
        canvas?.concat(matrix)
    }

    // 计算图片在矩阵变换后的位置
    private fun getImageRect(matrix: Matrix): RectF {
        val hitRect = Rect()
        val rectF = RectF()
        // The hit rect is in this layout's coordinates, so mapping it gives the image bounds as
        // they appear after the transform.
        gpuImageView.getHitRect(hitRect)
        matrix.mapRect(rectF, RectF(hitRect))
        return rectF
    }

    // 更新两指之间的距离和中心点
    private fun updateSpanAndPivot(x1: Float, y1: Float, x2: Float, y2: Float) {
        // Sets lastSpan to the finger distance and pivot to the midpoint; fingers at (0,0) and
        // (300,400) give a span of 500 and a pivot of (150,200).
        val dx = x1 - x2
        val dy = (y1 - y2).toDouble()
        lastSpan = sqrt(dy * dy + dx * dx).toFloat()
        val centerPoint = PointF((x1 + x2) / 2, (y1 + y2) / 2)
        // postScale works in view coordinates, so the pivot is the midpoint itself.
        pivot.set(centerPoint.x, centerPoint.y)
    }

    // 内部类，用于执行ValueAnimator动画
    inner class MatrixAnimator(startMatrix: Matrix, endMatrix: Matrix) : ValueAnimator(), ValueAnimator.AnimatorUpdateListener {
        /**
         * Nine-value snapshots of both matrices, taken once at construction, plus a scratch array
         * reused on every frame.
         */
        private val startValues = FloatArray(9)
        private val endValues = FloatArray(9)
        private val tempValues = FloatArray(9)
        init {
            duration = 200 // 动画持续时间，单位毫秒
            setFloatValues(0f, 1f)
            addUpdateListener(this)

            // 获取起始和结束矩阵的值
            startMatrix.getValues(startValues)
            endMatrix.getValues(endValues)

        }
        // 更新动画
        override fun onAnimationUpdate(animation: ValueAnimator?) {
            // Each frame blends every matrix entry linearly between the snapshots: at factor 0.5
            // an entry going from 1 to 4 becomes 2.5. Writing into the outer matrix and
            // invalidating shows the step.
            val factor = animation?.animatedValue as Float
            for (i in tempValues.indices) {
                tempValues[i] = startValues[i] + (endValues[i] - startValues[i]) * factor
            }
            matrix.setValues(tempValues)
            invalidate()
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true for every non-null event keeps the rest of the gesture coming to this
        // view.
        if (event == null) return false
        event.apply {
            when (actionMasked) {
                // Each new gesture starts in drag mode and records its first point as the drag
                // origin.
                MotionEvent.ACTION_DOWN -> {
                    touchMode = 0
                    lastTouch.set(x, y)
                }

                MotionEvent.ACTION_MOVE -> {
                    if (touchMode == 0) { // 单指移动
                        var dx = x - lastTouch.x
                        var dy = y - lastTouch.y
                        // Bounds under the current matrix limit the drag: an image narrower than
                        // the view cannot move sideways, and a drag that would open a gap at an
                        // edge is cut to stop at that edge, so with left at -30 a dx of 50 becomes
                        // 30.
                        val imageRect = getImageRect(matrix)
                        // 水平调整位置
                        if (imageRect.width() < width) dx = 0f else {
                            if (imageRect.left + dx > 0) dx = if (imageRect.left < 0) -imageRect.left else 0f
                            else if (imageRect.right + dx < width) dx =
                                if (imageRect.right > width) width - imageRect.right else 0f
                        }
                        // 垂直调整位置
                        dy =
                            if (imageRect.height() < height) 0f
                            else if (imageRect.top + dy > 0) (if (imageRect.top < 0) -imageRect.top else 0f)
                            else if (imageRect.bottom + dy < height) (if (imageRect.bottom > height) height - imageRect.bottom else 0f)
                            else dy
                        matrix.postTranslate(dx, dy)
                        // Moving the origin on every event makes dx and dy per-event deltas.
                        lastTouch.set(x, y)
                    } else if (touchMode == 1 && pointerCount > 1) { // 双指缩放
                        // Only pointers 0 and 1 are read, even when more fingers are down.
                        val x1 = getX(0)
                        val y1 = getY(0)
                        val x2 = getX(1)
                        val y2 = getY(1)
                        val spanX = x1 - x2
                        val spanY = (y1 - y2).toDouble()
                        val span =
                            sqrt(spanY * spanY + spanX * spanX).toFloat()
                        lastTouch.set((x1 + x2) / 2, (y1 + y2) / 2)
                        // The ratio of new to previous span makes each step incremental: spans 500
                        // then 550 scale by 1.1, and 550 becomes the next baseline. The pivot
                        // stays where it was last set, while lastTouch follows the midpoint.
                        val scaleFactor = span / lastSpan
                        matrix.postScale(scaleFactor, scaleFactor, pivot.x, pivot.y)
                        lastSpan = span
                    }
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    // Acts only while pinching with three or more fingers. When pointer 0 lifts,
                    // pointers 1 and 2 become the pair; otherwise pointers 0 and 2 are used.
                    if (touchMode != 1 || pointerCount <= 2) { return@apply }
                    if (actionIndex == 0) {
                        updateSpanAndPivot(getX(1), getY(1), getX(2), getY(2))
                    } else {
                        updateSpanAndPivot(getX(0), getY(0), getX(2), getY(2))
                    }
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    // A second finger switches to pinch mode; the span, pivot and lastScale taken
                    // here are the baselines for the moves and the ACTION_UP that follow.
                    touchMode = 1
                    // 保存两指缩放初始距离
                    updateSpanAndPivot(getX(0), getY(0), getX(1), getY(1))
                    // 初始化缩放比例
                    val matrixValues = FloatArray(9).also(matrix::getValues)
                    lastScale = floatArrayOf(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y])[0]
                }

                MotionEvent.ACTION_UP -> {
                    // Compares the X scale now with lastScale; a rise is reported as a zoom-in
                    // action and a fall as a zoom-out action.
                    val matrixValues = FloatArray(9)
                    matrix.getValues(matrixValues)
                    val newMatrixScale = floatArrayOf(
                        matrixValues[Matrix.MSCALE_X],
                        matrixValues[Matrix.MSCALE_Y]
                    )[0]
                    // Taps and plain drags leave the scale as it was: only a zoom is reported.
                    if (newMatrixScale != lastScale)
                    report(context, "picture_gesture", mapOf("module" to "修图", "action" to if (newMatrixScale > lastScale) "放大" else "缩小"))
                    lastScale = newMatrixScale
                    // A drag or tap ends here: drag moves were clamped as they happened, so only a
                    // pinch leads to the snap below.
                    if (touchMode != 1) {
                        touchMode = -1
                        return@apply
                    }
                    val matrixValues2 = FloatArray(9)
                    matrix.getValues(matrixValues2)
                    val targetMatrixScale =
                        floatArrayOf(matrixValues2[Matrix.MSCALE_X], matrixValues2[Matrix.MSCALE_Y])[0]
                    // Pulls the scale into 1x to 4x: at 5x the factor is 0.8, at 0.5x it is 2, and
                    // any scale already in range gives 1.
                    val targetScale = if (targetMatrixScale > 4f)
                        4f / targetMatrixScale
                    else
                        1f.let {
                            if (targetMatrixScale * it < 1f) 1f / targetMatrixScale else it
                        }

                    var scaleRestored = false
                    if (targetScale != 1f) scaleRestored = true
                    val targetMatrix = Matrix().also {
                        it.set(matrix)
                        it.postScale(targetScale, targetScale, pivot.x, pivot.y)
                    }
                    // The offsets use the same centre-or-close-the-gap rule as the double tap.
                    val imageRect = getImageRect(Matrix(targetMatrix))
                    val dx =
                        if (imageRect.width() < width) width / 2f - (imageRect.left + imageRect.right) / 2f
                        else if (imageRect.left > 0) -imageRect.left else if (imageRect.right < width) width - imageRect.right else 0f
                    val dy =
                        if (imageRect.height() < height) height / 2f - (imageRect.top + imageRect.bottom) / 2f
                        else if (imageRect.top > 0) -imageRect.top else if (imageRect.bottom < height) height - imageRect.bottom else 0f
                    // Animates only when the scale or the position must change; the target is
                    // rebuilt from the live matrix with the clamp scale, then the offsets.
                    if (dx != 0f || dy != 0f || scaleRestored) {
                        targetMatrix.reset()
                        targetMatrix.set(matrix)
                        targetMatrix.postScale(targetScale, targetScale, pivot.x, pivot.y)
                        targetMatrix.postTranslate(dx, dy)
                        animator?.let { prevAnim ->
                            prevAnim.cancel()
                            animator = null
                        }
                        // 只有在Matrix发生了变化之后才启动动画
                        animator = MatrixAnimator(matrix, targetMatrix)
                        animator?.start()
                    }
                    // Leaves pinch mode, so further moves do nothing until the next ACTION_DOWN.
                    touchMode = -1
                }

                else -> {}
            }
        }
        // Redraws after every event so the translations and scales made above appear.
        invalidate()
        gestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * Writes the event to the log, then sends it with its parameters to the Umeng analytics agent.
     */
    private fun report(context: Context, eventId: String, params: Map<String, Any>) {
        Logger.logInfo("[report event] eventId $eventId params $params")
        MobclickAgent.onEventObject(context, eventId, params)
    }

    // The pinch state TabModeObserver clears (RetouchAliases.kt gives the property forms).
    fun getTouchModeValue(): Int = touchMode
    /**
     * Lets outside code change the mode; -1 stops drag and pinch handling until the next
     * ACTION_DOWN.
     */
    fun setTouchModeValue(mode: Int) {
        touchMode = mode
    }
    fun getLastTouchValue(): PointF = lastTouch
    fun getPivotValue(): PointF = pivot
    fun getLastSpanValue(): Float = lastSpan
    fun setLastSpanValue(span: Float) {
        lastSpan = span
    }
    fun findCachedViewValue(id: Int): View? = findCachedView(id)

    /**
     * Views found by id are kept here; ids with no view are not stored and are looked up again on
     * each call.
     */
    private val viewCache = HashMap<Int, View>()

    private fun findCachedView(id: Int): View? {
        viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
        return viewCache[id]
    }

    /**
     * JvmName gives Java callers getGPUImageView; the getter throws when the layout has no view
     * with this id.
     */
    @get:JvmName("getGPUImageView")
    val gpuImageView: GPUImageView
        get() = (findCachedView(ViewIds.gpuImageView) as GPUImageView?)!!

    /**
     * Same cached lookup for the origin ImageView, also throwing when it is absent.
     */
    val scaleImageView: ImageView
        get() = (findCachedView(ViewIds.originImageView) as ImageView?)!!
}
