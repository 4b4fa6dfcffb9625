/*
 * Tracks the pan offset and zoom scale of an image view from pinch, scroll, double-tap and fling
 * gestures. Gestures change `offset` and `scale` directly or through AnimationRunner, whose
 * callback writes each animated value, clamps the offset and invalidates the view. Every scale
 * change recomputes offsetX and offsetY, and clampOffset keeps the offset within those margins
 * around imageBounds. clampOffset does nothing until imageBounds is set, while onDoubleTap and
 * onFling require it to be non-null.
 */
package app.crop.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.OverScroller
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CropImageController(private val imageView: ImageView, private val cropViewConfig: CropStyle) {

    companion object {

        /**
         * Duration in milliseconds of the double-tap zoom animation.
         */
        private const val ANIM_BOUNCE_BACK = 500L

        /**
         * Duration in milliseconds of the fling pan animation.
         */
        private const val ANIM_FLING = 250L
    }

    /**
     * Runs the current x, y and scale animators together in one AnimatorSet and reports each value
     * to the callback by index: 0 for x, 1 for y, 2 for scale.
     */
    class AnimationRunner(private val callback: Callback) {

        interface Callback {
            fun onUpdate(index: Int, value: Float)

            fun onEnd()
        }

        /**
         * The update listener identifies an animator by comparing it with these fields, so callers
         * assign them before starting; a null scaleAnimator, as during a fling, leaves the scale
         * untouched.
         */
        var xAnimator: ValueAnimator? = null

        var yAnimator: ValueAnimator? = null

        var scaleAnimator: ValueAnimator? = null

        var animatorSet: AnimatorSet? = null

        /**
         * Builds a new AnimatorSet on each call with a shared duration and interpolator; the first
         * animator is the anchor and the rest play with it, so all start together. Callers cancel
         * the previous set first, because its reference is replaced here.
         */
        fun playAnimators(
            interpolator: Interpolator,
            duration: Long,
            animator: ValueAnimator,
            vararg animators: ValueAnimator
        ) {
            animatorSet = AnimatorSet()
            animatorSet!!.apply {
                this.duration = duration
                this.interpolator = interpolator
                addListener(endListener)
                play(animator).apply {
                    for (i in animators) {
                        with(i)
                    }
                }
                start()
            }
        }

        /**
         * The cast holds because every animator is built with ValueAnimator.ofFloat; an animator
         * matching none of the fields is ignored.
         */
        val updateListener = ValueAnimator.AnimatorUpdateListener {
            // get the value the interpolator is at
            val value = it.animatedValue as Float
            when (it) {
                xAnimator -> {
                    callback.onUpdate(0, value)
                }
                yAnimator -> {
                    callback.onUpdate(1, value)
                }
                scaleAnimator -> {
                    callback.onUpdate(2, value)
                }
            }
        }


        /**
         * Detaches the update listener from each animator and all listeners from the set, so an
         * old animator stops reporting, then notifies onEnd; this also runs when a new gesture
         * cancels the set.
         */
        private val endListener: Animator.AnimatorListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                xAnimator?.removeUpdateListener(updateListener)
                yAnimator?.removeUpdateListener(updateListener)
                scaleAnimator?.removeUpdateListener(updateListener)
                animatorSet!!.removeAllListeners()
                callback.onEnd()
            }
        }
    }

    /**
     * Starts at -1 until a gesture sets it; the setter recomputes the offset limits on every pinch
     * step and every animation frame.
     */
    private var scale = -1F
        set(value) {
            field = value
            updateOffsetLimits()
        }

    /** Current offset with respect to x and y  */
    private val offset = FloatPoint()

    /**
     * Pixel sizes that updateOffsetLimits uses to measure how far the scaled image overflows the
     * view.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    private var imageWidth = 0
    private var imageHeight = 0

    /** Scale which sets the image to the fullscreen minimized.  */
    private var baseScale = 0f

    /** Min scaling allowed.  */
    private var minScale: Float = 0f

    /** Max scaling allowed.  */
    private var maxScale: Float = 0f

    /**
     * Half of the overflow of the scaled image past the view on each axis, set only by
     * updateOffsetLimits.
     */
    private var offsetX: Int = 0

    private var offsetY: Int = 0

    /**
     * Only right and bottom are read; they act as the centre of the clamping range and as the base
     * of the fling limits.
     */
    private var imageBounds: Rect? = null

    /**
     * The x and y values are clamped after each write, so an animation cannot carry the offset
     * past the limits. The scale value goes through the setter, which updates those limits. onEnd
     * clamps once more against the final limits.
     */
    private val animationRunner = AnimationRunner(object : AnimationRunner.Callback {
        override fun onUpdate(index: Int, value: Float) {
            when (index) {
                0 -> {
                    offset.posX = value
                    clampOffset()
                }
                1 -> {
                    offset.posY = value
                    clampOffset()
                }
                2 -> {
                    scale = value
                }
            }
            imageView.invalidate()
        }

        override fun onEnd() {
            clampOffset()
        }
    })

    private val scaleListener: ScaleGestureDetector.OnScaleGestureListener =
        object : ScaleGestureDetector.OnScaleGestureListener {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // The detector's incremental factor multiplies the current scale, clamped to
                // [minScale, maxScale]; for example scale 2, factor 1.1 and maxScale 2.1 give 2.1.
                scale = max(minScale, min(scale * detector.scaleFactor, maxScale))
                return true
            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
            }
        }


    private val gestureListener: GestureDetector.OnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            // Returns true so the gesture is treated as handled from its first event.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                var x = e.x
                var y = e.y
                val oldScale = scale
                val alignmentOffset: FloatPoint
                val newScale: Float
                val oldX: Float
                val oldY: Float
                val newX: Float
                val newY: Float
                // Zooms in only when scale exactly equals minScale; any other scale zooms back out
                // to minScale.
                if (scale == minScale) {
                    // The zoom-in target is half the maximum; for example maxScale 4 gives 2.
                    newScale = maxScale / 2
                    val scaledImageWidth = imageWidth.times(newScale)
                    val scaledImageHeight = imageHeight.times(newScale)
                    // Negated distance from the scaled tap point to the centre of the scaled
                    // image. With imageWidth 1000, newScale 2 and x 300: 600 - 1000 = -400, so the
                    // result is 400. Both Y branches give half the scaled height minus y *
                    // newScale.
                    val jumpDistanceX: Float = - (x * newScale - (scaledImageWidth / 2))
                    val jumpDistanceY: Float = if (y * newScale > (scaledImageHeight / 2))
                        -(y * newScale - (scaledImageHeight / 2)) else
                        (scaledImageHeight / 2) - y * newScale
                    // right / 2 and bottom / 2 are integer divisions, added after truncation.
                    alignmentOffset = FloatPoint(
                        jumpDistanceX + (imageBounds!!.right / 2),
                        jumpDistanceY + (imageBounds!!.bottom / 2)
                    )
                    oldX = offset.posX
                    oldY = offset.posY
                    newX = alignmentOffset.posX
                    newY = alignmentOffset.posY
                } else {
                    newScale = minScale
                    // Zooming out: the offset is measured at the current scale and animated back to zero.
                    val scaledImageWidth = imageWidth.times(oldScale)
                    val scaledImageHeight = imageHeight.times(oldScale)
                    val jumpDistanceX: Float = - (x * oldScale - (scaledImageWidth / 2))
                    val jumpDistanceY: Float = if (y * oldScale > (scaledImageHeight / 2))
                        -(y * oldScale - (scaledImageHeight / 2)) else
                        (scaledImageHeight / 2) - y * oldScale
                    alignmentOffset = FloatPoint(
                        jumpDistanceX + (imageBounds!!.right / 2),
                        jumpDistanceY + (imageBounds!!.bottom / 2)
                    )
                    // The animation starts from an offset recomputed at the current scale, not
                    // from the live offset, and ends at zero.
                    oldX = alignmentOffset.posX
                    oldY = alignmentOffset.posY
                    newX = 0F
                    newY = 0F
                }
                // Cancels any running set, then plays scale as the anchor with x and y over
                // ANIM_BOUNCE_BACK.
                animationRunner.run {
                    animatorSet?.cancel()
                    xAnimator = ValueAnimator.ofFloat(oldX, newX)
                    yAnimator = ValueAnimator.ofFloat(oldY, newY)
                    scaleAnimator = ValueAnimator.ofFloat(oldScale, newScale)
                    xAnimator!!.addUpdateListener(updateListener)
                    yAnimator!!.addUpdateListener(updateListener)
                    scaleAnimator!!.addUpdateListener(updateListener)
                    playAnimators(
                        AccelerateDecelerateInterpolator(),
                        ANIM_BOUNCE_BACK, scaleAnimator!!, xAnimator!!, yAnimator!!
                    )
                }
                return true
            }

            override fun onFling(
                e1: MotionEvent,
                e2: MotionEvent,
                velocityX: Float, velocityY: Float
            ): Boolean {
                // Slow down the animation.
                var vx = velocityX / 2F
                var vy = velocityY / 2F
                // After halving, an axis below 2500 px/s is dropped (a raw speed under 5000); if
                // both axes are dropped the fling is ignored but still reported as handled.
                if (abs(vx) < 2500) {
                    vx = 0F
                }
                if (abs(vy) < 2500) {
                    vy = 0F
                }
                if (vx == 0F && vy == 0F) {
                    return true
                }
                // Symmetric fling bounds from the scaled image bounds; for example right 800 and
                // scale 1.5 give [-1200, 1200].
                val limitX = (imageBounds!!.right.toFloat() * scale).toInt()
                val limitY = (imageBounds!!.bottom.toFloat() * scale).toInt()
                // The scroller only computes an end point from the down position and the velocity;
                // finalX and finalY are read right away, with no stepping.
                val scroller = OverScroller(imageView.context)
                scroller.fling(
                    e1.x.toInt(), e1.y.toInt(),
                    vx.toInt(), vy.toInt(),
                    -limitX, limitX,
                    -limitY, limitY
                )

                // A moving axis targets scale times the final scroller position; a dropped axis
                // keeps its current offset.
                val newX = if (vx == 0F) offset.posX else scale * scroller.finalX
                val newY = if (vy == 0F) offset.posY else scale * scroller.finalY
                // Only x and y are animated, so scaleAnimator is cleared to keep the scale
                // unchanged.
                animationRunner.run {
                    val oldX = offset.posX
                    val oldY = offset.posY
                    animatorSet?.cancel()
                    xAnimator = ValueAnimator.ofFloat(oldX, newX)
                    yAnimator = ValueAnimator.ofFloat(oldY, newY)
                    scaleAnimator = null
                    xAnimator!!.addUpdateListener(updateListener)
                    yAnimator!!.addUpdateListener(updateListener)
                    playAnimators(
                        DecelerateInterpolator(),
                        ANIM_FLING, xAnimator!!, yAnimator!!
                    )
                }
                return true
            }

            override fun onScroll(
                e1: MotionEvent, e2: MotionEvent,
                distanceX: Float, distanceY: Float
            ): Boolean {
                // A single pointer means the user is not scaling.
                if (e2.pointerCount == 1) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // negating them moves the offset in the direction of the finger.
                    val dx = -distanceX
                    val dy = -distanceY
                    offset.posX += dx
                    offset.posY += dy
                    clampOffset()
                }
                return true
            }
        }

    private val scaleDetector = ScaleGestureDetector(imageView.context, scaleListener)

    private val gestureDetector = GestureDetector(imageView.context, gestureListener)

    init {
        scaleDetector.isQuickScaleEnabled = true
        // The scale bounds are read from the config once, at construction.
        minScale = cropViewConfig.minScale
        maxScale = cropViewConfig.maxScale
    }


    /**
     * Pulls each axis back into [bound - margin, bound + margin], using bottom for Y and right for
     * X. For example, right 500 and offsetX 210 keep X within [290, 710].
     */
    private fun clampOffset() {
        val imageBounds = imageBounds ?: return
        var fixedX = offset.posX
        var fixedY = offset.posY

        if (imageBounds.bottom - fixedY >= offsetY) {
            fixedY = (imageBounds.bottom - offsetY).toFloat()
        } else if (fixedY - imageBounds.bottom >= offsetY) {
            fixedY = (imageBounds.bottom + offsetY).toFloat()
        }

        if (fixedX <= imageBounds.right - offsetX) {
            fixedX = (imageBounds.right - offsetX).toFloat()
        } else if (fixedX > imageBounds.right + offsetX) {
            fixedX = (imageBounds.right + offsetX).toFloat()
        }

        offset.posX = fixedX
        offset.posY = fixedY
    }


    /** Call this when scale changes to update the offset limits.  */
    private fun updateOffsetLimits() {
        // Integer math truncates the scaled size, then halves the overflow. For example,
        // imageWidth 1000, scale 1.5 and viewWidth 1080 give (1500 - 1080) / 2 = 210.
        offsetX = ((imageWidth.toFloat() * scale).toInt() - viewWidth) / 2
        offsetY = ((imageHeight.toFloat() * scale).toInt() - viewHeight) / 2
    }
}
