/*
 * Builds the bar's two layers in code and stacks them full-size in one FrameLayout, with
 * reorganizeLayout starting invisible above guideLayout. show resets both layers and wires the two
 * buttons, routing the "整理" tap through ReorganizeClickHandler with the bar and onReorganize.
 * translate, postHide and dismiss are public so callers can drive the slide, the delayed hide and
 * the fade. mUIScope is lateinit and must be set before it is read.
 */
package com.netease.meowcam.ui.album

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.album.ui.ReorganizeClickHandler
import app.init.ViewIds
import app.log.ImageLoader
import app.util.common.setClickListenerWithDefaults
import kotlinx.coroutines.CoroutineScope

/**
 * The album's bar that offers to sort cat photos into "Pictures" automatically. It first shows the
 * offer (guideLayout: text, "整理" and "忽略"); a tap on "整理" slides in the working state
 * (reorganizeLayout with its animated icon), runs the action and hides the bar shortly after.
 */
class AutoReorganizeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The scope the intro animation runs in (the album's).
     */
    lateinit var mUIScope: CoroutineScope

    lateinit var mImageLoader: ImageLoader

    /**
     * Both layers are created once with the bar and reused on every show.
     */
    private val guideLayout = LinearLayout(context)
    private val reorganizeLayout = ConstraintLayout(context)

    init {
        // Converts dp to pixels; for example, 16dp at density 3 gives 48px.
        val density = resources.displayMetrics.density
        setBackgroundColor(Color.parseColor("#FFFFF4E6"))
        // Keeps the sliding layers and the moving shadow from drawing outside the bar's bounds.
        clipChildren = true

        // show and translate find views again through these ViewIds ids, and the constraints below
        // refer to ViewIds.reorganizingIcon.
        guideLayout.id = ViewIds.guideLayout
        guideLayout.orientation = LinearLayout.HORIZONTAL
        guideLayout.gravity = Gravity.CENTER_VERTICAL
        val pad = (16 * density).toInt()
        // End padding is half of the start padding because each button adds pad / 2 of its own on
        // both sides.
        guideLayout.setPadding(pad, 0, pad / 2, 0)
        val tips = TextView(context).apply {
            id = ViewIds.tips
            text = "开启自动整理，猫咪照片自动归入Pictures相册"
            setTextColor(Color.parseColor("#FF212121"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
        // Width 0 with weight 1 gives the tips the space left after the two wrap-content buttons.
        guideLayout.addView(tips, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        val reorganize = TextView(context).apply {
            id = ViewIds.reorganize
            text = "整理"
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#FFFD9238"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(pad / 2, 0, pad / 2, 0)
        }
        guideLayout.addView(reorganize, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        val ignore = TextView(context).apply {
            id = ViewIds.ignore
            text = "忽略"
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#FF9B9B9B"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(pad / 2, 0, pad / 2, 0)
        }
        guideLayout.addView(ignore, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        addView(guideLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        reorganizeLayout.id = ViewIds.reorganizeLayout
        val icon = ImageView(context).apply { id = ViewIds.reorganizingIcon }
        val iconSize = (32 * density).toInt()
        reorganizeLayout.addView(icon, ConstraintLayout.LayoutParams(iconSize, iconSize).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = pad
        })
        val working = TextView(context).apply {
            id = ViewIds.reorganizeText
            text = "正在整理猫咪照片…"
            setTextColor(Color.parseColor("#FF212121"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
        reorganizeLayout.addView(working, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            // Anchors the text to the icon's id, which is set inside the icon's apply block before
            // this runs.
            startToEnd = ViewIds.reorganizingIcon
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = pad / 2
        })
        val shadow = ImageView(context).apply {
            id = ViewIds.shadow
            setBackgroundColor(Color.parseColor("#33FFFFFF"))
        }
        // Height 0 in ConstraintLayout matches the constraints, so the 60dp strip spans the bar
        // from top to bottom.
        reorganizeLayout.addView(shadow, ConstraintLayout.LayoutParams((60 * density).toInt(), 0).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        })
        // INVISIBLE, not GONE, so the layer and its shadow are still measured; translate needs
        // shadow.width when it starts.
        reorganizeLayout.visibility = View.INVISIBLE
        addView(reorganizeLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Shows the offer.
     * @param onReorganize run once the "整理" intro has played (turns auto reorganize on)
     * @param onIgnore run on "忽略"
     */
    fun show(onReorganize: () -> Unit, onIgnore: () -> Unit) {
        // Undoes any slide left over from an earlier run, so the offer is back in place each time
        // the bar is shown.
        guideLayout.translationY = 0f
        reorganizeLayout.visibility = View.INVISIBLE
        // Listeners are set again on each show, so the newest callbacks replace the ones passed
        // before.
        findViewById<View>(ViewIds.reorganize).setClickListenerWithDefaults(
            action = { ReorganizeClickHandler(this@AutoReorganizeBar, onReorganize).invoke(this) })
        findViewById<View>(ViewIds.ignore).setClickListenerWithDefaults(action = { onIgnore() })
        // alpha is reset as well, in case a fade from dismiss left the bar transparent.
        visibility = View.VISIBLE
        alpha = 1f
    }

    /**
     * Slides [view] vertically from [from] to [to] (pixels of translationY).
     */
    fun translate(view: View, from: Float, to: Float) {
        // Made visible first because reorganizeLayout starts INVISIBLE and would otherwise animate
        // unseen.
        view.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(view, "translationY", from, to).apply {
            duration = 300
            start()
        }
        // An identity check, so the shadow sweep plays only when the working layer slides in.
        if (view === reorganizeLayout) {
            val shadow = findViewById<ImageView>(ViewIds.shadow)
            // The sweep runs from fully off the left edge to past the bar's width. repeatCount 2
            // gives three passes, 3600ms in total.
            ObjectAnimator.ofFloat(shadow, "translationX", -shadow.width.toFloat(), width.toFloat()).apply {
                duration = 1200
                repeatCount = 2
                start()
            }
        }
    }

    /**
     * Hides the bar after the working state has been on screen a moment.
     */
    fun postHide() {
        // The bar hides 1500ms after this call, followed by dismiss's 200ms fade.
        postDelayed({ dismiss() }, 1500L)
    }

    /**
     * Fades the bar out.
     */
    fun dismiss() {
        // At the end of the fade the bar becomes GONE and is restored to opaque, so a later show
        // does not start invisible.
        animate().alpha(0f).setDuration(200).withEndAction {
            visibility = View.GONE
            alpha = 1f
        }.start()
    }

}
