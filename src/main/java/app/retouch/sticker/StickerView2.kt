/*
 * A View that draws one sticker bitmap through a single Matrix and lets the user drag, pinch,
 * rotate and delete it. The init block places the sticker from LocationParams through the same
 * scale, translate and rotate helpers that touches use. Each helper changes the matrix and then
 * remaps the ten bitmap-space points into screenPoints. onDraw reads screenPoints for the border
 * and handles, and leaves closeRect and moveRect holding the handle hit areas that hitTest reads
 * on the next touch. onTouch keeps the gesture state in touchMode across events, and
 * createCroppedSticker renders the unfocused view into a 500x500 single-frame GifImage.
 */
package app.retouch.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import app.log.Logger
import app.log.GifDecoder.GifFrame
import app.log.GifDecoder.GifImage
import app.retouch.text.sticker.RetouchTextSticker
import app.util.common.cropBitmap
import app.util.common.getBitmapFromDrawable as drawableToBitmap
import app.util.common.getScreenDensity
import app.util.DensityUtils
import com.netease.meowcam.R
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The constructor needs placement parameters and a close callback, so the view has no standard
 * constructors and cannot be inflated from XML; this suppresses the matching lint warning.
 */
@SuppressLint("ViewConstructor")
open class StickerView2(
    context: Context,
    mLocationParams: LocationParams,
    mStickerBitmap: Bitmap,
    mOnCloseCallback: (StickerView2) -> Unit,
    val wayAddSticker: WayAddSticker,
) : View(context), View.OnTouchListener {

    /**
     * Bounds of the bitmap in its own unrotated space; hitTest maps touches back through the
     * inverse matrix and tests them against this.
     */
    private val bitmapRect = RectF()

    /**
     * Five x,y pairs in bitmap space: top-left, top-right, bottom-right, bottom-left, then the
     * centre at indices 8 and 9.
     */
    private val bitmapPoints = FloatArray(10)

    /**
     * bitmapPoints mapped through matrix. For example, a 100x50 bitmap after translate(10, 20) has
     * its bottom-right corner at 110,70 in indices 4 and 5.
     */
    private val screenPoints = FloatArray(10)

    private val matrix = Matrix()

    /**
     * closeRect ends each focused draw as a 36dp square centred on the top-left corner, which is
     * larger than the 24dp circle drawn there.
     */
    private val closeBitmap: Bitmap
    private val closeRect = RectF()

    /**
     * moveRect works the same way as closeRect, around the bottom-right corner.
     */
    private val moveBitmap: Bitmap
    private val moveRect = RectF()

    private val bitmapPaint = Paint()
    private val borderPaint = Paint()
    private val circlePaint = Paint()

    /**
     * lastTouch, lastVector and previousDistance hold the previous event's reference values, so
     * each move applies only the change since that event.
     */
    private val lastTouch = PointF()
    private var lastVector = PointF()
    private var previousDistance = 0f

    /**
     * Controls whether onDraw draws the border and handles. Setting it does not invalidate, so the
     * change shows on the next draw.
     */
    private var focused = true

    /**
     * -1 idle, 0 drag, 1 two-finger scale and rotate, 2 close pending release, 3 and 4 return to
     * drag after a finger lifts, 5 one-finger scale and rotate with the move handle.
     */
    private var touchMode = -1

    private var maxScale = 15f

    /**
     * currentScale is the product of all accepted scale factors. lastScale is always equal to it
     * after scale() returns, so a rejected step can restore it.
     */
    private var currentScale = 1f
    private var lastScale = 1f

    /**
     * While true, presses on either handle drag the sticker instead of closing or resizing it.
     */
    private var firstSelect = true

    private var onCloseCallback: (StickerView2) -> Unit = mOnCloseCallback

    private val minSize = DensityUtils.dpToPx(context, 10)
    /**
     * If the drawn sticker is smaller than this on either side, the border and handles are drawn
     * around an enlarged outline instead.
     */
    private val minBorderSize = DensityUtils.dpToPx(context, 36)
    /**
     * Computed in init as 10dp divided by the bitmap's shorter side. For example, a 200x100 bitmap
     * at 30px per 10dp gives 0.3.
     */
    private var minScale = 1f

    /**
     * This is the same RectF object as in the params, not a copy. The sticker is drawn half
     * transparent when any corner leaves it.
     */
    private var visibleRect = RectF()

    /**
     * Changes only the bitmap, not the matrix, so the new bitmap keeps the current position,
     * rotation and scale, anchored at its top-left corner; currentScale and minScale are left as
     * they were.
     */
    var stickerBitmap: Bitmap = mStickerBitmap
        set(value) {
            field = value
            bitmapRect.set(0f, 0f, field.width.toFloat(), field.height.toFloat())
            bitmapPoints[0] = 0f
            bitmapPoints[1] = 0f
            bitmapPoints[2] = field.width.toFloat()
            bitmapPoints[3] = 0f
            bitmapPoints[4] = field.width.toFloat()
            bitmapPoints[5] = field.height.toFloat()
            bitmapPoints[6] = 0f
            bitmapPoints[7] = field.height.toFloat()
            bitmapPoints[8] = field.width / 2f
            bitmapPoints[9] = field.height / 2f

            matrix.mapPoints(screenPoints, bitmapPoints)
            invalidate()

        }

    /**
     * Order matters here. bitmapPoints must be filled before any transform helper runs, because
     * each helper remaps them. Rotation comes last so it turns about the final centre.
     */
    init {
        closeBitmap = drawableToBitmap(context, R.drawable.ic_camera_icon_edit_sticker_close)
        moveBitmap = drawableToBitmap(context, R.drawable.ic_camera_icon_edit_sticker_move)

        borderPaint.strokeWidth = DensityUtils.dpToPx(context, 2).toFloat()
        borderPaint.color = Color.parseColor("#F2FFFFFF")
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeCap = Paint.Cap.SQUARE
        borderPaint.flags = Paint.ANTI_ALIAS_FLAG
        borderPaint.setShadowLayer(1f, 0f, 0f, Color.parseColor("#1A000000"))

        circlePaint.color = Color.parseColor("#FFFFFF")
        circlePaint.style = Paint.Style.FILL
        circlePaint.flags = Paint.ANTI_ALIAS_FLAG
        circlePaint.setShadowLayer(3f, 0f, 0f, Color.parseColor("#1A000000"))

        bitmapRect.set(0f, 0f, stickerBitmap.width.toFloat(), stickerBitmap.height.toFloat())

        // Set min scale size = 10
        minScale = minSize.toFloat() / Math.min(
            stickerBitmap.width, stickerBitmap.height
        )

        // Property initializers do not call the setter, so the points are filled here. For a
        // 100x60 bitmap the centre pair is 50,30.
        bitmapPoints[0] = 0f
        bitmapPoints[1] = 0f
        bitmapPoints[2] = stickerBitmap.width.toFloat()
        bitmapPoints[3] = 0f
        bitmapPoints[4] = stickerBitmap.width.toFloat()
        bitmapPoints[5] = stickerBitmap.height.toFloat()
        bitmapPoints[6] = 0f
        bitmapPoints[7] = stickerBitmap.height.toFloat()
        bitmapPoints[8] = stickerBitmap.width / 2f
        bitmapPoints[9] = stickerBitmap.height / 2f

        visibleRect = mLocationParams.visibleRectF
        // Scale applied to text stickers, also used for their horizontal offset
        var textScale = 1f
        // Size
        if (mLocationParams.scale) {
            // Scales text stickers so their text, minus 16dp of padding, spans ratio of
            // totalRectF's width. For example, a total width of 1000, ratio 0.5, textWidth 300,
            // bitmap width 400 and 16dp = 48px give 500 / 252 ≈ 1.98.
            if (this is RetouchTextSticker) {
                textScale =
                    mLocationParams.totalRectF.width() * mLocationParams.ratio /
                            (minOf(
                                stickerBitmap.width, mLocationParams.textWidth
                            ) - DensityUtils.dpToPx(context, 16))
                // scale() skips any factor that would put currentScale outside minScale..maxScale,
                // so an extreme placement leaves the size unchanged.
                scale(textScale)
            } else {
                // Makes the bitmap's width equal to ratio of totalRectF's width. For example, a
                // width of 1080, ratio 0.4 and a 432px bitmap give 1.0.
                val widthScale: Float =
                    mLocationParams.totalRectF.width() * mLocationParams.ratio / stickerBitmap.width
                scale(widthScale)
            }
        }
        // XY
        if (mLocationParams.translate) {
            // The pivot of the scale above was the bitmap centre, so this translation is added to
            // the offset that scaling already gave the corners. The extra left shift is half the
            // bitmap's spare width beyond textWidth minus 8dp, multiplied by textScale.
            if (this is RetouchTextSticker) {
                translate(mLocationParams.totalRectF.left + mLocationParams.totalRectF.width() * mLocationParams.translateX - ((stickerBitmap.width - (mLocationParams.textWidth - DensityUtils.dpToPx(context, 8))) / 2f * textScale), mLocationParams.totalRectF.top + mLocationParams.totalRectF.height() * mLocationParams.translateY)
            } else {
                translate(
                    mLocationParams.totalRectF.left + mLocationParams.totalRectF.width() * mLocationParams.translateX,
                    mLocationParams.totalRectF.top + mLocationParams.totalRectF.height() * mLocationParams.translateY
                )
            }
        } else {
            // Scaling happened around the bitmap centre, which is still at half the bitmap size.
            // This translation therefore moves that centre onto totalRectF's centre; width / 2 is
            // integer division, so a 101px width shifts by 50.
            val centerX = mLocationParams.totalRectF.centerX()
            val centerY = mLocationParams.totalRectF.centerY()
            translate(centerX - stickerBitmap.width / 2, centerY - stickerBitmap.height / 2)
        }
        val rotateCritical: Float = mLocationParams.degree
        // Rotates about the mapped centre, so the centre stays where translation put it.
        rotate(rotateCritical, screenPoints[8], screenPoints[9])
        setOnTouchListener(this)
    }

    fun getIsFocus(): Boolean = focused

    fun setFocus(focus: Boolean) {
        focused = focus
    }

    fun setFirstSelect(firstSelect: Boolean) {
        this.firstSelect = firstSelect
    }

    /**
     * Tests the axis-aligned box around the four mapped corners against visibleRect, with edges
     * counting as inside. The lists always have four items, so maxOrNull and minOrNull never
     * return null.
     */
    private fun isInVisibleRect(): Boolean {
        val xArray = arrayOf(
            screenPoints[0], screenPoints[2], screenPoints[4], screenPoints[6]
        )
        val yArray = arrayOf(
            screenPoints[1], screenPoints[3], screenPoints[5], screenPoints[7]
        )

        val xList = xArray.toList()
        val yList = yArray.toList()

        return !(yList.maxOrNull()!! > visibleRect.bottom || yList.minOrNull()!! < visibleRect.top || xList.minOrNull()!! < visibleRect.left || xList.maxOrNull()!! > visibleRect.right)
    }

    private val Int.dp: Float
        get() = DensityUtils.dpToPx(context, this).toFloat()

    /**
     * 127.5f.toInt() truncates to 127, half opacity, whenever isInVisibleRect fails.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            bitmapPaint.alpha = if (isInVisibleRect()) 255 else 127.5f.toInt()
            it.drawBitmap(stickerBitmap, matrix, bitmapPaint)

            if (focused) {
                // width and height are the lengths of the top edge and the right edge on screen,
                // so rotation does not change them.
                val width = sqrt(
                    (screenPoints[2] - screenPoints[0]).toDouble().pow(2.0).toFloat() +
                        (screenPoints[3] - screenPoints[1]).toDouble().pow(2.0).toFloat()
                )
                val height = sqrt(
                    (screenPoints[4] - screenPoints[2]).toDouble().pow(2.0).toFloat() +
                        (screenPoints[5] - screenPoints[3]).toDouble().pow(2.0).toFloat()
                )
                // A copy is used so enlarging the outline never changes screenPoints. For example,
                // a 20px short side with a 108px minBorderSize gives scaleSmall 5.4 about the
                // centre, while the bitmap stays small.
                var viewPoints = screenPoints.clone()

                if (minOf(width, height) < minBorderSize) {
                    val scaleSmall = minBorderSize / minOf(width, height)
                    val matrixSmall = Matrix()

                    matrixSmall.postScale(
                        scaleSmall, scaleSmall, screenPoints[8], screenPoints[9]
                    )
                    matrixSmall.mapPoints(viewPoints, screenPoints)
                }

                it.drawLine(
                    viewPoints[0], viewPoints[1], viewPoints[2], viewPoints[3], borderPaint
                )
                it.drawLine(
                    viewPoints[2], viewPoints[3], viewPoints[4], viewPoints[5], borderPaint
                )
                it.drawLine(
                    viewPoints[4], viewPoints[5], viewPoints[6], viewPoints[7], borderPaint
                )
                it.drawLine(
                    viewPoints[6], viewPoints[7], viewPoints[0], viewPoints[1], borderPaint
                )

                // Each handle rect is set three times: for a 24dp white circle, then for the 12dp
                // icon, then to the 36dp hit area that stays until the next draw.
                closeRect.set(
                    viewPoints[0] - 12.dp,
                    viewPoints[1] - 12.dp,
                    viewPoints[0] + 12.dp,
                    viewPoints[1] + 12.dp
                )
                it.drawOval(closeRect, circlePaint)

                closeRect.set(
                    viewPoints[0] - 6.dp,
                    viewPoints[1] - 6.dp,
                    viewPoints[0] + 6.dp,
                    viewPoints[1] + 6.dp
                )
                it.drawBitmap(closeBitmap, null, closeRect, null)

                closeRect.set(
                    viewPoints[0] - 18.dp,
                    viewPoints[1] - 18.dp,
                    viewPoints[0] + 18.dp,
                    viewPoints[1] + 18.dp
                )

                moveRect.set(
                    viewPoints[4] - 12.dp,
                    viewPoints[5] - 12.dp,
                    viewPoints[4] + 12.dp,
                    viewPoints[5] + 12.dp
                )
                it.drawOval(moveRect, circlePaint)

                moveRect.set(
                    viewPoints[4] - 6.dp,
                    viewPoints[5] - 6.dp,
                    viewPoints[4] + 6.dp,
                    viewPoints[5] + 6.dp
                )
                it.drawBitmap(moveBitmap, null, moveRect, null)

                moveRect.set(
                    viewPoints[4] - 18.dp,
                    viewPoints[5] - 18.dp,
                    viewPoints[4] + 18.dp,
                    viewPoints[5] + 18.dp
                )
            }

        }
    }

    /**
     * An empty open hook that this class never calls.
     */
    open fun onDismiss() {}

    /**
     * Returns whether the event was used. A missed ACTION_DOWN returns false, and other unused
     * actions except ACTION_UP fall back to View.onTouchEvent.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        var catchEvent = false

        event?.let {
            when (it.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // hitTest checks the close handle first, then the move handle, then the body,
                    // so a handle overlapping the body wins.
                    val action = hitTest(event)
                    lastTouch.set(it.x, it.y)
                    when (action) {
                        0 -> touchMode = if (firstSelect) 0 else 2
                        1 -> touchMode = 0
                        // Keeps the finger's distance and vector from the centre, so later moves
                        // scale by the distance ratio and rotate by the angle change about the
                        // centre.
                        2 -> {
                            touchMode = if (firstSelect) 0 else 5
                            previousDistance = getDistance(
                                screenPoints[8], screenPoints[9], event.x, event.y
                            )
                            lastVector.set(
                                event.getX(0) - screenPoints[8], event.getY(0) - screenPoints[9]
                            )
                        }
                    }
                    catchEvent = action != -1
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    // hitTest first checks the first pointer against the handles. If both pointers
                    // fall inside the bitmap, pinch mode starts from their current spacing and
                    // direction.
                    if (event.pointerCount >= 2 && hitTest(event) == 1) {
                        // on for more two finger
                        touchMode = 1
                        previousDistance =
                            getDistance(
                                event.getX(0), event.getY(0), event.getX(1), event.getY(1)
                            )
                        lastVector.set(
                            event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)
                        )
                        catchEvent = true
                    }
                }

                // pointerCount still includes the lifting finger, so 2 means one finger remains.
                // Mode 3 resyncs lastTouch on the next move so the drag does not jump; mode 4
                // applies one translate step before returning to drag.
                MotionEvent.ACTION_POINTER_UP -> {
                    if (touchMode == 1 && event.pointerCount == 2) {
                        touchMode = 3
                        catchEvent = true
                    } else if (touchMode == 0 && event.pointerCount == 2) {
                        touchMode = 4
                        catchEvent = true
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    when (touchMode) {
                        0 -> {
                            translate(event.x - lastTouch.x, event.y - lastTouch.y)
                            lastTouch.set(it.x, it.y)
                            invalidate()
                            catchEvent = true
                        }
                        1 -> {
                            if (event.pointerCount >= 2) {
                                val distance =
                                    getDistance(
                                        event.getX(0), event.getY(0), event.getX(1), event.getY(1)
                                    )
                                // The finger spacing ratio is the incremental factor. For example,
                                // spacing that grows from 200 to 250px scales by 1.25 about the
                                // centre.
                                val scaleFactor = distance / previousDistance
                                scale(
                                    scaleFactor,
                                    screenPoints[8],
                                    screenPoints[9]
                                )
                                val vector = PointF()
                                vector.set(
                                    it.getX(0) - it.getX(1), it.getY(0) - it.getY(1)
                                )
                                // The difference of the two atan2 angles, in degrees. Screen y
                                // points down, so a vector turning from (100,0) to (0,100) gives
                                // +90 and a clockwise turn.
                                val angle = getAngle(lastVector, vector)
                                rotate(
                                    angle, screenPoints[8], screenPoints[9]
                                )
                                // previousDistance and lastVector are updated even when scale()
                                // rejected the step, so the next move compares with the current
                                // spacing.
                                lastVector = vector
                                previousDistance = distance
                                invalidate()
                                catchEvent = true
                            }
                        }
                        3 -> {
                            lastTouch.set(it.x, it.y)
                            touchMode = 0
                            catchEvent = true
                        }
                        4 -> {
                            translate(event.x - lastTouch.x, event.y - lastTouch.y)
                            lastTouch.set(it.x, it.y)
                            invalidate()
                            touchMode = 0
                            catchEvent = true
                        }
                        5 -> {
                            // Scaling uses the finger's distance from the centre. Dragging the
                            // handle from 100px to 200px away doubles the size, within the scale
                            // limits.
                            val distance = getDistance(
                                screenPoints[8], screenPoints[9], it.x, it.y
                            )
                            val scaleFactor = distance / previousDistance
                            scale(
                                scaleFactor,
                                screenPoints[8],
                                screenPoints[9]
                            )
                            val vector = PointF()
                            vector.set(it.x - screenPoints[8], it.y - screenPoints[9])
                            val angle = getAngle(lastVector, vector)
                            rotate(angle, screenPoints[8], screenPoints[9])
                            lastVector = vector
                            lastTouch.set(it.x, it.y)
                            previousDistance = distance
                            invalidate()
                            catchEvent = true
                        }
                    }
                }
                // A release in mode 2 only runs the close callback. Any other release resets the
                // gesture state to idle.
                MotionEvent.ACTION_UP -> {
                    if (touchMode == 2) {
                        onCloseCallback(this)
                    } else {
                        touchMode = -1
                        lastTouch.set(0f, 0f)
                        lastVector.set(0f, 0f)
                        previousDistance = 0f
                    }
                    catchEvent = true
                }
            }
            // DOWN and UP never reach View.onTouchEvent here, even when unused.
            if (it.actionMasked != MotionEvent.ACTION_DOWN && it.actionMasked != MotionEvent.ACTION_UP) {
                if (!catchEvent) {
                    catchEvent = super.onTouchEvent(it)
                }
            }
        }

        return catchEvent
    }

    /**
     * Draws the whole view, unfocused and so without border or handles, onto a width x height
     * ARGB_8888 bitmap. It then crops it and stretches the result to 500x500 whatever its aspect
     * ratio. focused stays false after this call.
     */
    open fun createCroppedSticker(
        width: Int, height: Int, cropRectF: RectF
    ): GifImage {
        var bitmap: Bitmap
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            bitmap = this
            setDensity(this@StickerView2.getScreenDensity())
        }

        var canvas: Canvas
        Canvas(bitmap).apply {
            canvas = this
        }

        setFocus(false)
        // draw() runs onDraw with the current matrix, so the sticker lands at its view coordinates
        // inside the new bitmap.
        draw(canvas)

        val croppedBitmap = bitmap.cropBitmap(cropRectF)
        // The identity check keeps the bitmap when cropBitmap returns the same object.
        if (croppedBitmap != bitmap && !bitmap.isRecycled) {
            bitmap.recycle()
        }

        val scaledSize = 250 * 2

        val scaledBitmap = Bitmap.createScaledBitmap(
            croppedBitmap, scaledSize, scaledSize, true
        )

        // createScaledBitmap can return its source when no scaling is needed, so the source is
        // recycled only when it is a different object.
        if (scaledBitmap != croppedBitmap && !croppedBitmap.isRecycled) {
            croppedBitmap.recycle()
        }

        // Wraps the bitmap as the only frame, with time 0, so the result can go wherever an
        // animated GifImage is expected.
        val gifFrame = GifFrame(scaledBitmap, 0, 0)

        return GifImage(
            frames = listOf(gifFrame), time = 0
        )
    }

    private fun getDistance(
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float
    ): Float {
        return sqrt((x2 - x1).toDouble().pow(2.0) + (y2 - y1).toDouble().pow(2.0)).toFloat()
    }

    /**
     * Results are not wrapped into a fixed range. Going from 179° to -179° gives -358°, which
     * turns the same way as +2°.
     */
    private fun getAngle(
        oldPointF: PointF,
        newPointF: PointF
    ): Float {
        val oldAngle =
            atan2(oldPointF.y.toDouble(), oldPointF.x.toDouble())
        val newAngle =
            atan2(newPointF.y.toDouble(), newPointF.x.toDouble())
        return Math.toDegrees(newAngle - oldAngle).toFloat()
    }

    /**
     * Returns `0` for the close button.
     * Returns `1` for the sticker of the view.
     * Returns `2` for move and resize button.
     * Otherwise returns `-1`.
     */
    private fun hitTest(event: MotionEvent): Int {
        Logger.logInfo("close $closeRect")
        if (closeRect.contains(event.x, event.y)) {
            return 0
        }
        if (moveRect.contains(event.x, event.y)) {
            return 2
        }
        // Maps the touch back into bitmap space through the inverse matrix. A rotated sticker is
        // therefore tested against its real outline: a tap in the corner of its screen bounding
        // box but outside the turned rectangle misses.
        if (event.pointerCount == 1) {
            val transformed = FloatArray(2)
            val screenPoint = floatArrayOf(event.x, event.y)
            val inverse = Matrix()
            matrix.invert(inverse)
            inverse.mapPoints(transformed, screenPoint)
            if (bitmapRect.contains(transformed[0], transformed[1])) {
                return 1
            }
        }
        // In a multi-touch event, the first two pointers must both lie on the sticker to count as
        // a body hit.
        if (event.pointerCount >= 2) {
            val transformed = FloatArray(4)
            val screenPoint = floatArrayOf(
                event.getX(0),
                event.getY(0),
                event.getX(1),
                event.getY(1)
            )
            val inverse = Matrix()
            matrix.invert(inverse)
            inverse.mapPoints(transformed, screenPoint)
            if (bitmapRect.contains(transformed[0], transformed[1]) && bitmapRect.contains(
                    transformed[2], transformed[3]
                )
            ) {
                return 1
            }
        }
        return -1
    }

    /**
     * Accepts a step only if the new product stays within minScale..maxScale; otherwise it
     * restores the old value and changes nothing. For example, at 14 a factor of 1.2 would give
     * 16.8 > 15, so it is dropped.
     */
    private fun scale(
        s: Float,
        x: Float = screenPoints[8],
        y: Float = screenPoints[9]
    ) {
        currentScale *= s
        if (currentScale > maxScale || currentScale < minScale) {
            currentScale = lastScale
            return
        } else {
            lastScale = currentScale
        }
        matrix.postScale(s, s, x, y)
        matrix.mapPoints(screenPoints, bitmapPoints)
    }

    /**
     * Like scale and translate, this post-concatenates in view coordinates after all earlier
     * transforms, then refreshes screenPoints.
     */
    private fun rotate(
        angle: Float, x: Float, y: Float
    ) {
        matrix.postRotate(angle, x, y)
        matrix.mapPoints(screenPoints, bitmapPoints)
    }

    private fun translate(
        dx: Float, dy: Float
    ) {
        matrix.postTranslate(dx, dy)
        matrix.mapPoints(screenPoints, bitmapPoints)
    }

    /**
     * translateX and translateY are fractions of totalRectF's size from its top-left corner. ratio
     * is the target width as a fraction of totalRectF's width, and degree is the starting
     * rotation. textWidth is used only for text stickers.
     */
    data class LocationParams(
        val scale: Boolean = false,
        val ratio: Float = 1f,
        val textWidth: Int = 0,
        val translate: Boolean = false,
        val translateX: Float = 1f,
        val translateY: Float = 1f,
        val degree: Float = 0f,
        val visibleRectF: RectF,
        val totalRectF: RectF
    )

    /**
     * Exposed through wayAddSticker and not read inside this view.
     */
    enum class WayAddSticker {
        TEMPLATE,
        CUSTOMIZE
    }

}
