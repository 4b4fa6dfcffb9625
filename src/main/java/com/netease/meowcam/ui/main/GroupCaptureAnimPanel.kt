/*
 * A horizontally scrolling strip of animation choices that centers on, and clicks, whichever item
 * is nearest its middle. On the first pre-draw it fills animData, mapping each display name to a
 * raw resource URL. It also pads the first and last items so they can reach the center, and gives
 * all six items one click listener. After a touch ends, IdleCheckRunnable checks scrollX every 30
 * ms until it stops changing, then clicks the nearest child. The current choice is held in url and
 * lastUrl.
 */
package com.netease.meowcam.ui.main

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import app.init.ViewIds
import app.log.Logger
import app.log.getPreference
import app.ui.main.GroupAnimHighlighter
import app.ui.main.GroupAnimSelectClick
import app.util.common.runOnPreDraw
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.google.android.exoplayer2.SimpleExoPlayer
import kotlin.math.abs

class GroupCaptureAnimPanel(
    context: Context,
    attributeSet: AttributeSet,
) :
    HorizontalScrollView(context, attributeSet) {

    /**
     * Filled lazily by findCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The scrollX seen at the last check; IdleCheckRunnable compares against it to tell whether
     * scrolling has stopped.
     */
    private var currentX: Int = 0
    lateinit var selectAnim: String
    var url: String? = null
    var lastUrl: String? = null
    var animSelectCallback: ((String?, String) -> Unit)? = null
    val animData = HashMap<String, String?>()
    var player: SimpleExoPlayer? = null
        private set

    companion object {
        /**
         * The signed pixel gap between the view's center and the panel's center; for example, left
         * 300, width 100 and panel width 400 give 300 + 50 - 200 = 150.
         */
        fun getViewCenterOffset(context: GroupCaptureAnimPanel, view: View): Int {
            return view.left + view.width / 2 - context.width / 2
        }

        /**
         * Must run before selectAnim is read, since that field is lateinit. If the stored name is
         * not a key in animData, url becomes null, the same as the no-animation entry.
         */
        private fun initData(view: GroupCaptureAnimPanel) {
            view.selectAnim = getPreference(
                context = view.context,
                key = "select_group_animation",
                defaultValue = view.resources.getString(R.string.little_bird)
            )
            // Keys are localized strings, so two entries with the same text would overwrite each
            // other.
            view.animData.run {
                put(view.resources.getString(R.string.no_animation), null)
                put(
                    view.resources.getString(R.string.light_spot), "rawresource:///2131755024"
                )
                put(
                    view.resources.getString(R.string.butterfly), "rawresource:///2131755012"
                )
                put(
                    view.resources.getString(R.string.wool), "rawresource:///2131755028"
                )
                put(
                    view.resources.getString(R.string.plume), "rawresource:///2131755016"
                )
                put(
                    view.resources.getString(R.string.little_bird), "rawresource:///2131755020"
                )

            }
            view.url = view.animData[view.selectAnim]
            view.lastUrl = view.url
        }
    }

    /**
     * Does nothing when player is null.
     */
    fun stopVideo() {
        player?.apply {
            playWhenReady = false
            stop(false)
            release()
        }

    }

    /**
     * A reverse lookup by value; when url is null it returns null rather than the no-animation
     * name.
     */
    fun getCurrAnimName(): String? {
        url?.let {
            animData.forEach { (key,value)->
                if (value==it){
                    return key
                }
            }
        }
        return null
    }

    fun getCurrAnimUrl(): String? {
        Logger.logInfo("[wtf] getCurrAnimUrl $url")
        return url
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Deferred to pre-draw because the margins need measured widths; with a panel 1080 wide
        // and an item 200 wide, each edge margin is 440, so the end items can sit centered.
        runOnPreDraw(this, false, {
            initData(this)
            findCachedView(ViewIds.noAnim).run {
                val args = layoutParams as MarginLayoutParams
                args.leftMargin = (this@GroupCaptureAnimPanel.width - width) / 2
                layoutParams = args
            }
            findCachedView(ViewIds.anim5).run {
                val args = layoutParams as MarginLayoutParams
                args.rightMargin = (this@GroupCaptureAnimPanel.width - width) / 2
                layoutParams = args
            }
            // Queued to run after the current pre-draw work finishes.
            post(GroupAnimHighlighter(this))
            // One shared click handler serves all six items, including those clicked by
            // IdleCheckRunnable after snapping.
            val clickLogger = GroupAnimSelectClick(this)
            findCachedView(ViewIds.noAnim).setClickListenerWithDefaults(clickAction = clickLogger)
            findCachedView(ViewIds.anim1).setClickListenerWithDefaults(clickAction = clickLogger)
            findCachedView(ViewIds.anim2).setClickListenerWithDefaults(clickAction = clickLogger)
            findCachedView(ViewIds.anim3).setClickListenerWithDefaults(clickAction = clickLogger)
            findCachedView(ViewIds.anim4).setClickListenerWithDefaults(clickAction = clickLogger)
            findCachedView(ViewIds.anim5).setClickListenerWithDefaults(clickAction = clickLogger)
        })
    }

    private val handler: Handler = Handler()
    private val idleCheckRunnable = IdleCheckRunnable()

    // On release, wait for the scroll to settle before snapping to the nearest item
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch cancels any pending idle check, so the strip does not snap in the
                // middle of a drag.
                handler.removeCallbacks(idleCheckRunnable)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Records the position at release as the baseline for the first idle check 30 ms
                // later.
                currentX = scrollX
                handler.postDelayed(idleCheckRunnable, 30)
            }
            else -> {
            }
        }
        return super.onTouchEvent(ev)
    }


    @JvmName("assignAnimSelectCallback")
    fun setAnimSelectCallback(callback: (String?, String) -> Unit) {
        animSelectCallback = callback
    }

    // Polls until scrolling stops, then clicks the child closest to the center
    private inner class IdleCheckRunnable : Runnable {
        override fun run() {
            // The position is still moving, for example during a fling, so it checks again in 30
            // ms.
            if (currentX != scrollX) {
                currentX = scrollX
                handler.postDelayed(this, 30)
            } else {
                // Expects the scroll view's single child to be a ViewGroup holding the items.
                val linearLayout = getChildAt(0) as ViewGroup
                var currentTarget: View? = null
                var distance: Float = Float.MAX_VALUE
                for (i in 0 until linearLayout.childCount) {
                    val view = linearLayout.getChildAt(i)
                    // The distance from the item's center to the visible center, measured in
                    // content coordinates via scrollX.
                    val viewDistance = abs(
                        view.left.toFloat() + view.width / 2f - scrollX.toFloat() - width / 2f
                    )
                    // The strict comparison means a tie keeps the earlier child.
                    if (viewDistance < distance) {
                        distance = viewDistance
                        currentTarget = view
                    }
                }
                // Nothing is clicked when there are no children.
                currentTarget?.performClick()
            }
        }
    }

    /**
     * Each id is looked up once and then served from the cache; an id not found under this view is
     * stored as null and then throws on the !! below.
     */
    fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val cache = viewCache!![id]
        if (cache == null) {
            viewCache!![id] = findViewById(id)
        }
        return viewCache!![id]!!
    }
}

/** setClickListenerWithDefaults in the argument name used in this file. */
private fun android.view.View.setClickListenerWithDefaults(clickAction: (android.view.View) -> Unit) =
    setClickListenerWithDefaults(action = clickAction)

/** runOnPreDraw(view, invoke, action), as called in this file. */
private fun runOnPreDraw(view: android.view.View, invoke: Boolean, action: () -> Unit) = view.runOnPreDraw(invoke) { action() }
