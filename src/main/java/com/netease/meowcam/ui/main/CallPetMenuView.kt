/*
 * A FrameLayout built in code: a round call-pet button at the bottom, with a hidden list of voices
 * above it. The voices start from DEFAULT_VOICES and are compared with the ids saved in
 * preferences to mark new entries. They are then handed to CallPetVoiceAdapter with onVoiceClick
 * as its tap callback. A tap on the button expands or collapses the list, unless onMenuClick takes
 * the tap; a tap on a voice releases any player, starts a MediaPlayer on the asset and refreshes
 * the list. The player, the handler callbacks and the coroutine scope are all released when the
 * view leaves its window.
 */
package com.netease.meowcam.ui.main

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import app.log.Logger
import app.log.getPreference
import app.log.putPreference
import app.ui.main.CallPetAnimationEndListener
import app.ui.main.CallPetVoiceAdapter
import app.util.common.fromJsonList
import app.util.common.getDimensionPx
import app.util.common.setClickListener
import app.util.common.toJson
import com.netease.meowcam.R
import com.netease.meowcam.widget.RoundRecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import unnamed.CallPetMenuAnimatorListener

/**
 * The call-pet (唤宠) button of the camera. A tap opens a list of sounds above the button; a tap on
 * a sound plays it (asset callpet/<file>) to catch the pet's eye. Sound effects (isSound) loop until
 * tapped again, the other voices play once. The list closes by itself after a while unused.
 */
class CallPetMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * One entry of the list: id, label and file come from DEFAULT_VOICES, and the flags hold the
     * state for this run.
     */
    class CallPetVoice(
        val id: String,
        val text: String,
        val file: String,
        val isSound: Boolean
    ) {
        /**
         * isNew marks an id missing from the saved list; isChanged stays true until that voice is
         * tapped, which rewrites the saved list.
         */
        var isNew: Boolean = false
        var isSelected: Boolean = false
        var isChanged: Boolean = false

        /**
         * Marked transient at the JVM level, so serializers that skip transient fields leave the
         * playing state out of the saved list.
         */
        @Transient
        var isPlaying: Boolean = false

        val highlighted: Boolean
            get() = isPlaying

        /**
         * Picks one of two platform drawables by isSound.
         */
        val iconRes: Int
            get() = if (isSound) android.R.drawable.ic_lock_silent_mode_off else android.R.drawable.ic_btn_speak_now

        fun reset() {
            isPlaying = false
        }
    }

    /** Scrolls slowly so the guide scroll of the list is easy to follow. */
    class GuideScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Milliseconds per pixel: at 480 dpi this is about 0.42 ms, so a 240-pixel scroll takes
         * about 100 ms.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
            200f / displayMetrics.densityDpi

        /**
         * Lines the target item up with the top of the list.
         */
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
    }

    val menu = FrameLayout(context)
    val container = LinearLayout(context)
    val voiceList = RoundRecyclerView(context)
    val guideHandler = Handler(Looper.getMainLooper())
    val argbEvaluator = ArgbEvaluator()
    /**
     * A main-thread scope whose SupervisorJob keeps one failed child from cancelling the others;
     * it is cancelled on detach.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * isInteractive turns true on any touch or tap in the list and is reset by expand.
     */
    var isAnimationDone = false
    var isInteractive = false
    var isExpanded = false
        private set
    var selectedVoice: CallPetVoice? = null
        private set

    /** Told when the list opens (true) or closes (false). */
    var onExpandChanged: ((Boolean) -> Unit)? = null

    /** Asked before the list opens; returning true consumes the tap. */
    var onMenuClick: (() -> Boolean)? = null

    private val voices = ArrayList<CallPetVoice>()
    private var player: MediaPlayer? = null
    private var playing: CallPetVoice? = null
    private var animator: ValueAnimator? = null

    /**
     * Both runnables close the list only while it has not been touched; removing them cancels the
     * close.
     */
    val hideGuideRunnable = Runnable { if (!isInteractive) collapse() }
    val scrollGuideRunnable = Runnable { if (!isInteractive) collapse() }

    init {
        // Lets the children of this view draw beyond their own bounds.
        clipChildren = false
        val card = CardView(context).apply {
            radius = context.getDimensionPx(24).toFloat()
            setCardBackgroundColor(Color.parseColor("#7FFFFFFF"))
            cardElevation = 0f
        }
        val icon = ImageView(context).apply { setImageResource(android.R.drawable.ic_media_play) }
        card.addView(icon, LayoutParams(context.getDimensionPx(28), context.getDimensionPx(28), Gravity.CENTER))
        val label = TextView(context).apply {
            text = "唤宠"
            setTextColor(Color.WHITE)
            textSize = 10f
        }
        card.addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = context.getDimensionPx(2) })
        // menu and voiceList get resource ids so that findViewById can find them.
        menu.id = R.id.menu
        menu.addView(card, LayoutParams(context.getDimensionPx(48), context.getDimensionPx(48)))
        container.orientation = LinearLayout.VERTICAL
        container.visibility = View.GONE
        voiceList.id = R.id.voiceList
        voiceList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        voiceList.overScrollMode = View.OVER_SCROLL_NEVER
        // The list is a fixed-size box; its container sits above the button by a bottom margin and
        // starts hidden.
        container.addView(voiceList, LinearLayout.LayoutParams(context.getDimensionPx(64), context.getDimensionPx(240)))
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = context.getDimensionPx(56) })
        addView(menu, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        // Voices are loaded before the adapter is built because the adapter is given this same
        // list; later flag changes appear through notifyDataSetChanged.
        loadVoices()
        voiceList.adapter = CallPetVoiceAdapter(context, voices, ::onVoiceClick)
        menu.setClickListener(0L) {
            // A true from onMenuClick ends the tap here, so the list neither opens nor closes.
            if (onMenuClick?.invoke() == true) return@setClickListener
            if (isExpanded) collapse() else expand()
        }
        voiceList.setOnTouchListener { _, _ ->
            isInteractive = true
            // Returns false so the list still handles the touch and scrolls.
            false
        }
    }

    fun findCachedViewById(id: Int): View? = findViewById(id)

    /** The card of the call-pet button inside menu. */
    fun findCardView(menu: FrameLayout): CardView = menu.getChildAt(0) as CardView

    private fun loadVoices() {
        voices.clear()
        // Each row becomes a voice; only "1" in the fourth field makes it a looping sound.
        voices.addAll(DEFAULT_VOICES.map { CallPetVoice(it[0], it[1], it[2], it[3] == "1") })
        val saved = getPreference(context, "call_pet_menu_existed_voices_json", "")
            .fromJsonList(CallPetVoice::class.java)
        if (saved == null) {
            // First run: remember the list, nothing is new yet.
            putPreference(context, "call_pet_menu_existed_voices_json", voices.toJson() ?: "")
        } else {
            // Example: saved ids meow and can make the other four voices new; tapping one of them
            // saves the whole list, so on the next run none is new.
            val known = saved.map { it.id }.toSet()
            voices.forEach {
                it.isNew = it.id !in known
                it.isChanged = it.isNew
            }
        }
    }

    private fun onVoiceClick(voice: CallPetVoice) {
        isInteractive = true
        // A tap counts as use, so any pending auto-close callbacks are dropped.
        guideHandler.removeCallbacks(hideGuideRunnable)
        container.removeCallbacks(scrollGuideRunnable)
        voice.isNew = false
        // Only the first tap on a new voice writes the list, and it writes every voice, including
        // other new ones.
        if (voice.isChanged) {
            voice.isChanged = false
            putPreference(context, "call_pet_menu_existed_voices_json", voices.toJson() ?: "")
        }
        // Other voices lose their playing state; the tapped voice keeps its own.
        voices.forEach { if (it !== voice && it.isPlaying) it.reset() }
        selectedVoice = voice
        play(voice)
        // A whole-list refresh, so both the old and the new selection redraw.
        voiceList.adapter?.notifyDataSetChanged()
    }

    private fun play(voice: CallPetVoice) {
        // Stops and releases the earlier player first, so at most one sound plays.
        stopSound()
        try {
            val descriptor = context.assets.openFd("callpet/${voice.file}")
            player = MediaPlayer().apply {
                setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
                descriptor.close()
                isLooping = voice.isSound
                // Only one-shot voices complete; looping sounds go on until the next stopSound.
                setOnCompletionListener { if (!voice.isSound) voice.reset() }
                // prepare is synchronous, so the asset loads on the calling thread before start.
                prepare()
                start()
            }
            // Set only after start succeeds; on any failure playing stays null from stopSound, and
            // the error is only logged.
            playing = voice
        } catch (e: Exception) {
            Logger.logError("call pet sound ${voice.file} failed ${e.message}")
        }
    }

    private fun stopSound() {
        player?.let {
            try {
                // stop can throw in some player states; the catch lets release still run.
                it.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            it.release()
        }
        player = null
        playing = null
    }

    fun expand() {
        // Calls made while the list is already open do nothing.
        if (isExpanded) return
        isExpanded = true
        isAnimationDone = false
        isInteractive = false
        container.visibility = View.VISIBLE
        onExpandChanged?.invoke(true)
        // Only the rows laid out at this moment, plus the container, are handed to the animation;
        // rows bound later are not in this list.
        val views = (0 until voiceList.childCount).map { voiceList.getChildAt(it) } + container
        // Cancels any running animation first, so two never drive the same views.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            // Both update listeners read the same 0-to-1 value over 300 ms; the end listener runs
            // when the animation finishes.
            duration = 300L
            interpolator = LinearInterpolator()
            addUpdateListener(CallPetMenuAnimatorListener(0, this@CallPetMenuView, views))
            addUpdateListener(CallPetMenuAnimatorListener(1, this@CallPetMenuView, views))
            addListener(CallPetAnimationEndListener(this@CallPetMenuView))
            start()
        }
    }

    fun collapse() {
        // Does nothing when the list is already closed, like expand does when it is open.
        if (!isExpanded) return
        isExpanded = false
        guideHandler.removeCallbacks(hideGuideRunnable)
        container.removeCallbacks(scrollGuideRunnable)
        animator?.cancel()
        // The list is hidden at once, with no closing animation, and the button's scale is set
        // back to 1.
        container.visibility = View.GONE
        menu.scaleX = 1f
        menu.scaleY = 1f
        // A looping sound keeps playing with the list closed; the button shows it in yellow.
        findCardView(menu).setCardBackgroundColor(
            Color.parseColor(if (playing?.isSound == true) "#7FFFCA00" else "#7FFFFFFF"))
        onExpandChanged?.invoke(false)
    }

    override fun onDetachedFromWindow() {
        // The null token removes every callback and message posted to guideHandler.
        guideHandler.removeCallbacksAndMessages(null)
        // Releasing the player here also stops a looping sound when the view leaves the window.
        stopSound()
        scope.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        // id, label, asset file under assets/callpet, "1" for a looping sound effect
        private val DEFAULT_VOICES = listOf(
            arrayOf("meow", "猫叫", "meow.wav", "0"),
            arrayOf("can", "开罐头", "can.wav", "0"),
            arrayOf("kiss", "嘬嘬", "kiss.wav", "0"),
            arrayOf("bell", "铃铛", "bell.wav", "1"),
            arrayOf("mouse", "老鼠", "mouse.wav", "1"),
            arrayOf("bird", "鸟叫", "bird.wav", "1")
        )
    }
}
