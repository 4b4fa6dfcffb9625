/*
 * Shows a bitmap behind a centred square viewport with the rest dimmed, lets the user drag and
 * pinch the image, and cuts out what the viewport frames. One matrix, drawMatrix, places the
 * image. resetMatrix() rebuilds it whenever the bitmap or the view size changes, and drags and
 * pinches then change it in place. Every change ends in keepViewportCovered(), so the image always
 * spans the viewport. onDraw() paints an even-odd mask over the image, and cropBitmap() maps the
 * viewport back through the inverse of the same matrix to choose the source pixels.
 */
package com.netease.meowcam.ui.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import app.crop.ui.CropImageLoader
import app.crop.ui.CropStyle
import kotlin.math.max
import kotlin.math.min

/**
 * Shows an image under a crop mask: a centred square viewport, drawn as an oval (or a rectangle),
 * with the rest dimmed. The image can be dragged and pinched but always covers the viewport;
 * cropBitmap() returns the part inside the viewport at the image's own resolution.
 */
class OvalCropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    enum class Shape {
        RECTANGLE,
        OVAL
    }

    /**
     * Loads a model into this view with the viewport's size.
     */
    val cropper = CropImageLoader(this)

    /**
     * The setter redraws at once, so a new shape shows straight away; maskPadding is read only in
     * onSizeChanged, so a new padding waits for the next size change.
     */
    var style = CropStyle().apply { shape = Shape.OVAL }
        set(value) {
            field = value
            invalidate()
        }

    private val drawMatrix = Matrix()
    private val viewport = RectF()
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#99000000") }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        // A 2dp line converted to pixels, so the outline looks the same on every density.
        strokeWidth = 2f * resources.displayMetrics.density
    }
    /**
     * The last pointer position in view pixels; each move drags the image by the difference from
     * it.
     */
    private var lastX = 0f
    private var lastY = 0f
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Scaling about the focus point keeps the spot between the fingers still;
            // keepViewportCovered() then undoes a zoom-out that went too far.
            drawMatrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            keepViewportCovered()
            return true
        }
    })

    /**
     * Truncated to whole pixels, and 0 until the first layout.
     */
    val viewportWidth: Int
        get() = viewport.width().toInt()

    val viewportHeight: Int
        get() = viewport.height().toInt()

    init {
        // MATRIX makes the view draw with imageMatrix exactly as given, which every matrix change
        // here relies on.
        scaleType = ScaleType.MATRIX
    }

    private val bitmap: Bitmap?
        get() = (drawable as? BitmapDrawable)?.bitmap

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // Runs after super so that the bitmap getter already sees the new drawable.
        resetMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The viewport is the largest centred square that leaves the mask padding free.
        val padding = max(style.maskPadding.toFloat(), 16f * resources.displayMetrics.density)
        // Clamped at 0 so a tiny view gives an empty viewport, which onDraw and cropBitmap then
        // skip.
        val side = max(0f, min(w, h) - 2 * padding)
        viewport.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2)
        resetMatrix()
    }

    /**
     * Scales the image to just cover the viewport and centres it on it.
     */
    private fun resetMatrix() {
        val bm = bitmap
        drawMatrix.reset()
        // With no bitmap, or before layout, the matrix stays at identity.
        if (bm != null && viewport.width() > 0) {
            // The larger ratio makes the shorter side fill the viewport. A 2000x1000 bitmap in a
            // 984 viewport gets max(0.492, 0.984) = 0.984, becomes 1968x984 and, once centred,
            // overflows the viewport by 492 on each side.
            val scale = max(viewport.width() / bm.width, viewport.height() / bm.height)
            drawMatrix.postScale(scale, scale)
            drawMatrix.postTranslate(
                viewport.centerX() - bm.width * scale / 2,
                viewport.centerY() - bm.height * scale / 2
            )
        }
        imageMatrix = drawMatrix
        invalidate()
    }

    /**
     * Undoes a zoom-out or move that would leave part of the viewport uncovered.
     */
    private fun keepViewportCovered() {
        val bm = bitmap ?: return
        val bounds = RectF(0f, 0f, bm.width.toFloat(), bm.height.toFloat())
        drawMatrix.mapRect(bounds)
        // Scaling comes before shifting, because no shift can cover the viewport with an image
        // smaller than it. The growth is about the viewport centre, and the bounds are mapped
        // again afterwards.
        if (bounds.width() < viewport.width() || bounds.height() < viewport.height()) {
            val grow = max(viewport.width() / bounds.width(), viewport.height() / bounds.height())
            drawMatrix.postScale(grow, grow, viewport.centerX(), viewport.centerY())
            bounds.set(0f, 0f, bm.width.toFloat(), bm.height.toFloat())
            drawMatrix.mapRect(bounds)
        }
        var dx = 0f
        var dy = 0f
        // Any edge that has moved inside the viewport is pulled back to the viewport's edge. For
        // example, bounds.left 60 against viewport.left 48 gives dx = -12.
        if (bounds.left > viewport.left) dx = viewport.left - bounds.left
        if (bounds.right < viewport.right) dx = viewport.right - bounds.right
        if (bounds.top > viewport.top) dy = viewport.top - bounds.top
        if (bounds.bottom < viewport.bottom) dy = viewport.bottom - bounds.bottom
        drawMatrix.postTranslate(dx, dy)
        imageMatrix = drawMatrix
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The scale detector sees every event first so it can follow two fingers; a one-finger
        // drag applies only while no pinch is in progress.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                    drawMatrix.postTranslate(event.x - lastX, event.y - lastY)
                    keepViewportCovered()
                }
                // The position is updated even during a pinch, so a drag that follows does not
                // jump.
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // The remaining finger continues the drag from where it is.
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(remaining)
                lastY = event.getY(remaining)
            }
        }
        // Consuming every event keeps the later events of the gesture coming to this view.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (viewport.isEmpty) {
            return
        }
        // The rectangle of the whole view plus the viewport shape, filled even-odd, leaves the
        // viewport as an unpainted hole.
        val hole = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            if (style.shape == Shape.OVAL) {
                addOval(viewport, Path.Direction.CW)
            } else {
                addRect(viewport, Path.Direction.CW)
            }
        }
        canvas.drawPath(hole, maskPaint)
        if (style.shape == Shape.OVAL) {
            canvas.drawOval(viewport, strokePaint)
        } else {
            canvas.drawRect(viewport, strokePaint)
        }
    }

    /**
     * The image inside the viewport, at the image's resolution; outside an oval it is transparent.
     * Null while no image is shown.
     */
    fun cropBitmap(): Bitmap? {
        val bm = bitmap ?: return null
        if (viewport.isEmpty) {
            return null
        }
        val inverse = Matrix()
        // The inverse maps view pixels to bitmap pixels. For example, at scale 0.984 a 984-pixel
        // viewport covers 1000 source pixels, so the output is 1000x1000.
        drawMatrix.invert(inverse)
        val source = RectF(viewport)
        inverse.mapRect(source)
        // At least 1, because Bitmap.createBitmap rejects a width or height of 0.
        val outWidth = max(1, source.width().toInt())
        val outHeight = max(1, source.height().toInt())
        val out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        if (style.shape == Shape.OVAL) {
            // An ARGB_8888 bitmap starts transparent, so clipping to an oval that fills the output
            // leaves the corners transparent.
            canvas.clipPath(Path().apply {
                addOval(RectF(0f, 0f, outWidth.toFloat(), outHeight.toFloat()), Path.Direction.CW)
            })
        }
        // The bitmap is drawn unscaled and shifted by the source origin, so source pixel (left,
        // top) lands at (0, 0).
        canvas.drawBitmap(bm, -source.left, -source.top, paint)
        return out
    }
}
