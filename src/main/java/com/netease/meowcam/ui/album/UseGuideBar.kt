/*
 * A ConstraintLayout guide bar with a title, an upload button and an upload animation container.
 * hideGuideView slides the title bar up by its own height through translateBar and
 * TranslateUpdateListener, then hides the upload button. When asked, it then runs
 * startUploadBtnAnim: the container first shrinks to a square, then flies along a curve to the
 * centre of mAttachView while scaling down. mBottomView must be set before any slide, and
 * mAttachView before the closing animation. Child views are looked up through findCachedView,
 * which keeps findViewById results in viewCache.
 */
package com.netease.meowcam.ui.album

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import app.album.ui.GuideAnimatorListener
import app.init.ViewIds
import app.text.AppHelper

class UseGuideBar : ConstraintLayout {

    /**
     * The upload animation ends at this view's centre. It is lateinit, so reading it before it is
     * set throws.
     */
    lateinit var mAttachView: View

    /**
     * TranslateUpdateListener changes this view's top margin on every frame, so it must be set
     * before translateBar runs.
     */
    lateinit var mBottomView: View

    lateinit var mUploadBtnCallback: () -> Unit

    lateinit var mCancelBtnCallback: () -> Unit

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * 隐藏guide view，并选择是否开启动画
     */
    fun hideGuideView(isCloseAnim: Boolean = false) {
        // If the bar is already gone, nothing happens, so a second hide call does not start
        // another slide.
        if (visibility == View.GONE) return
        // This needs a finished measure pass. Before layout, measuredHeight is 0, and the slide
        // would not move at all.
        val guideBarHeight = findCachedView<View>(ViewIds.titleBar)!!.measuredHeight
        // A 120 px bar slides from 0 to -120. The upload button is not moved because the next line
        // hides it.
        translateBar(0, -guideBarHeight, false)

        findCachedView<QMUIRoundButton>(ViewIds.upload)!!.visibility = View.GONE

        if (isCloseAnim) {
            val animContainer = findCachedView<LinearLayout>(ViewIds.uploadAnimContainer)!!
            animContainer.visibility = View.VISIBLE
            // Posted so the newly visible container is measured before startUploadBtnAnim reads
            // its size and position.
            animContainer.post {
                startUploadBtnAnim()
            }
        }
    }

    fun translateBar(startY: Int, endY: Int, isUploadTranslate: Boolean) {
        val animator = ValueAnimator.ofInt(startY, endY).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener(
                TranslateUpdateListener(
                    this, bar = this@UseGuideBar, startY, endY, isUploadTranslate
                )
            )
        }
        animator.start()
    }

    /**
     * 开始上传按钮动画
     */
    private fun startUploadBtnAnim() {
        // Shrinks the container's width from the upload button's width to its height, for example
        // 300 to 90 px, which makes it square.
        val collapseAnim = ValueAnimator.ofInt(
            findCachedView<QMUIRoundButton>(ViewIds.upload)!!.measuredWidth,
            findCachedView<QMUIRoundButton>(ViewIds.upload)!!.measuredHeight
        ).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val params = findViewById<LinearLayout>(ViewIds.uploadAnimContainer)!!.layoutParams
                params.width = it.animatedValue as Int
                findViewById<LinearLayout>(ViewIds.uploadAnimContainer)!!.layoutParams = params
            }
        }

        val animEnd = PointF(
            mAttachView.let {
                it.x + it.measuredWidth / 2
            },
            mAttachView.let {
                it.y + it.measuredHeight / 2
            }
        )

        // Both start and end points are view centres in the parent's coordinates. Their x and y
        // values include any translation already applied.
        val animStart = PointF(
            findCachedView<LinearLayout>(ViewIds.uploadAnimContainer)!!.let {
                it.x + it.measuredWidth / 2
            },
            findCachedView<LinearLayout>(ViewIds.uploadAnimContainer)!!.let {
                it.y + it.measuredHeight / 2
            }
        )

        // The control point is halfway across and half the container's height above the parent's
        // top. Integer division applies, so a 45 px height gives -22. Only the y formula uses this
        // point.
        val controlPoint = PointF(
            (animEnd.x + animStart.x) / 2,
            0f - findCachedView<LinearLayout>(ViewIds.uploadAnimContainer)!!.measuredHeight / 2
        )

        val translateAnim = ValueAnimator.ofObject(
            BezierEvaluator(controlPoint),
            animStart,
            animEnd
        ).apply {
            duration = 500
            addUpdateListener {
                findCachedView<LinearLayout>(ViewIds.uploadAnimContainer)!!.run {
                    // The evaluator returns absolute centres, so subtracting the start turns them
                    // into offsets from where the container is laid out. A value that is not a
                    // PointF gives 0.
                    translationX = (it.animatedValue as? PointF)?.x?.minus(animStart.x) ?: 0f
                    translationY = (it.animatedValue as? PointF)?.y?.minus(animStart.y) ?: 0f
                }
            }
        }

        val scaleXAnim = ObjectAnimator.ofFloat(
            findCachedView<QMUIRoundButton>(ViewIds.uploadAnim), "scaleX", 1f, 0.4f
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 500
        }

        val scaleYAnim = ObjectAnimator.ofFloat(
            findCachedView<QMUIRoundButton>(ViewIds.uploadAnim), "scaleY", 1f, 0.4f
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 500
        }

        AnimatorSet().apply {
            // The collapse runs first for 200 ms, then the flight and both scale animations run
            // together for 500 ms, 700 ms in total.
            play(translateAnim).with(scaleXAnim).with(scaleYAnim)
                .after(collapseAnim)
            addListener(
                GuideAnimatorListener(
                    this@UseGuideBar,
                    translateAnim,
                    scaleXAnim,
                    scaleYAnim,
                    collapseAnim
                )
            )
            start()
        }
    }

    /**
     * Hides the guide without the closing animation.
     */
    fun hide() = hideGuideView()

    /**
     * 设置标题
     */
    fun setTitleText(title: String) {
        findCachedView<TextView>(ViewIds.titleText)!!.text = title
    }

    class BezierEvaluator(
        private val controlPoint: PointF
    ) : TypeEvaluator<PointF> {
        override fun evaluate(fraction: Float, startValue: PointF?, endValue: PointF?): PointF {
            // If either end point is null, the result is the origin (0, 0).
            if (startValue == null || endValue == null) return PointF()
            val x = AppHelper.lerpScaled(endValue.x, startValue.x, fraction, startValue.x)
            // A quadratic Bézier in y. At fraction 0.5, with start 500, control -22 and end 100,
            // the result is -11 + 125 + 25 = 139.
            val y = (2 * fraction * (1 - fraction) * controlPoint.y) +
                    ((1 - fraction) * (1 - fraction) * startValue.y) +
                    (fraction * fraction * endValue.y)
            return PointF(x, y)
        }
    }

    // 缓存findViewById
    private var viewCache: HashMap<Int, View>? = null
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(resId: Int): T? {
        // The map is created on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        // On a cache miss the result of findViewById is stored. A stored null looks the same as a
        // missing entry, so a failed lookup is tried again on every call.
        return (viewCache!![resId] ?: findViewById<T>(resId).also {
            viewCache!![resId] = it
        }) as T?
    }
}
