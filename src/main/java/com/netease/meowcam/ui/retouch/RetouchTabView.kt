/*
 * Holds the retouch screen's bottom controls and shows either the main tab strip or one editing
 * panel at a time. init runs once and wires every panel. imageLoader is read only there, so it
 * must be set before init; the other callbacks are read only when a panel fires, so they can be
 * set later. A strip click opens a panel, either through a Show*TabAction or through
 * showAdjustTab. A panel's confirm or close calls the matching callback and then fades out through
 * closePanel. When that fade ends, RetouchTabResetAction runs, and reset puts mTabMode back to
 * Main and reports the strip height.
 */
package com.netease.meowcam.ui.retouch

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.base.BaseActivity
import app.filter.FilterGroup
import app.init.ViewIds
import app.log.AnimationEndCallback
import app.log.ImageLoader
import app.retouch.ActionOwner
import app.retouch.AdjustSeekAction
import app.retouch.AdjustValueAction
import app.retouch.BeautyBitmapHandler
import app.retouch.BlurBitmapHandler
import app.retouch.CropBitmapHandler
import app.retouch.FilterChangeListener
import app.retouch.FilterSeekListener
import app.retouch.FilterTabOpenAction
import app.retouch.MainTabClickAction
import app.retouch.RetouchTabResetAction
import app.retouch.ShowBeautyTabAction
import app.retouch.ShowBlurTabAction
import app.retouch.ShowCropTabAction
import app.retouch.ShowFilterTabAction
import app.retouch.ShowStickerTabAction
import app.retouch.ShowTextTabAction
import app.retouch.StickerBitmapCallback
import app.retouch.StickerTabResetAction
import app.retouch.TabIndexListener
import app.retouch.TabModeCallback
import app.retouch.TabRefreshAction
import app.retouch.TabVisibilityCallback
import app.retouch.ToggleCallback
import app.util.common.getDimensionPx
import app.util.common.setClickListener
import app.util.common.setPressAlpha
import com.netease.meowcam.R
import com.netease.meowcam.model.Filter
import com.netease.meowcam.ui.retouch.adjust.RetouchAdjustView
import com.netease.meowcam.ui.retouch.beauty.RetouchBeautyView
import com.netease.meowcam.ui.retouch.blur.RetouchBlurView
import com.netease.meowcam.ui.retouch.crop.RetouchCropView
import com.netease.meowcam.ui.retouch.sticker.RetouchStickerView
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.netease.meowcam.ui.retouch.text.RetouchTextView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import unnamed.RetouchTextClickListener
import unnamed.StickerPanelClickHandler

/**
 * The bottom of the retouch screen: the main tab strip (filter, edit, blur, crop, sticker, text,
 * emoji, beauty) and one panel per tab. mTabMode tells which one is open; the screen observes it
 * (TabModeObserver). A panel's result reaches the screen through the callbacks below, set by the
 * screen; [init] wires the panels to them.
 */
class RetouchTabView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Ordinals are used by TabModeObserver and RetouchCompareObserver: 0 Main, 1 Filter, 2 Adjust,
     * 3 Blur, 4 Crop, 5 Sticker, 6 Text, 7 Emoji, 8 Beauty.
     */
    enum class TabMode { Main, Filter, Adjust, Blur, Crop, Sticker, Text, Emoji, Beauty }

    /**
     * Starts as Main from the init block. Setting value notifies active observers at once on the
     * main thread, including the observer that init adds.
     */
    val mTabMode = MutableLiveData<TabMode>()

    /**
     * The beauty option last picked in the sub-menu. An option click writes it together with the
     * beauty panel's mode, so the two always agree.
     */
    var beautyMode = RetouchBeautyView.Mode.LIGHT_EYE

    /**
     * Read only by init, which passes it to the filter, adjust and sticker panels; setting it
     * after init has no effect on them.
     */
    var imageLoader: ImageLoader? = null

    /** Height in pixels of the panel now shown, so the screen can keep the image above it. */
    var onPanelHeightChanged: ((Int) -> Unit)? = null

    /** Confirmed results of the panels. */
    var bitmapCallback: ((Bitmap) -> Unit)? = null
    var blurBitmapCallback: ((Bitmap, Int) -> Unit)? = null
    var beautyBitmapCallback: ((Bitmap) -> Unit)? = null
    var onBitmapCallback: ((Bitmap, List<Pair<String, String>>) -> Unit)? = null
    var textBitmapCallback: ((Bitmap) -> Unit)? = null
    var filterConfirmCallback: ((GPUImageFilter, String, Int) -> Unit)? = null

    /** Pressing a panel's compare button (true while held). */
    var toggleListener: ((Boolean) -> Unit)? = null
    /** A panel opened (true) or closed (false). */
    var visibilityCallback: ((Boolean) -> Unit)? = null
    /** The sticker or text layer shown (true) or hidden (false). */
    var listener: ((Boolean) -> Unit)? = null
    var onIndexSelected: ((Int) -> Unit)? = null

    var onIntensityChanged: ((Float) -> Unit)? = null
    var onFilterReset: (() -> Unit)? = null
    var onFilterChanged: ((GPUImageFilter) -> Unit)? = null
    var adjustConfirmCallback: (() -> Unit)? = null
    var adjustCancelCallback: (() -> Unit)? = null
    var seekCallback: ((Float) -> Unit)? = null
    var filterChangeCallback: ((FilterGroup, Filter, Float, Boolean) -> Unit)? = null
    var filterCancelCallback: (() -> Unit)? = null
    var stickerCloseCallback: (() -> Unit)? = null

    /** Last value of each adjust option by title, and the intensity of each filter by id. */
    val adjustValues = HashMap<String, Float>()
    /**
     * Keyed by filter id; nothing here removes entries, so they last as long as this view.
     */
    val intensityMap = HashMap<Int, Float>()

    /** One-shot actions run when the tab strip is reset. */
    var hideViewFadeOutMainTab: (() -> Unit)? = null
    /**
     * reset runs each of these at most once and then clears it; init clears both so nothing
     * assigned earlier fires on the first reset.
     */
    var beautyClickCallback: (() -> Unit)? = null

    /** Other names the panel actions use for onPanelHeightChanged. */
    var tabModeChanged: ((Int) -> Unit)?
        get() = onPanelHeightChanged
        set(value) {
            // Writes through to onPanelHeightChanged, as the three aliases below do, so whichever
            // of the four is set last is the listener for all of them.
            onPanelHeightChanged = value
        }
    var onValueChanged: ((Int) -> Unit)?
        get() = onPanelHeightChanged
        set(value) {
            onPanelHeightChanged = value
        }
    var dimensionCallback: ((Int) -> Unit)?
        get() = onPanelHeightChanged
        set(value) {
            onPanelHeightChanged = value
        }
    var callback: ((Int) -> Unit)?
        get() = onPanelHeightChanged
        set(value) {
            onPanelHeightChanged = value
        }

    /** The beauty panel's result callback (BeautyBitmapHandler). */
    @JvmName("beautyResultCallback")
    fun getBitmapCallback(): ((Bitmap) -> Unit)? = beautyBitmapCallback

    /**
     * Holds only lookups that found a view; an id that is missing is searched for again on every
     * call.
     */
    private val viewCache = HashMap<Int, View>()

    init {
        inflate(context, R.layout.view_retouch_tab, this)
        mTabMode.value = TabMode.Main
    }

    /**
     * Returns the cached view when there is one; otherwise it searches this layout and stores the
     * view if found.
     */
    fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        return findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * Wires the tab buttons and every panel. The panels share the screen's pet image view, the
     * sticker layers (stickerView for stickers, stickerTextView for text) and its image loader.
     */
    fun init(activity: BaseActivity, petImageView: PetGPUImageView) {
        // These casts throw if the inflated layout lacks a panel or holds a different class there,
        // so the layout ids and the classes must match.
        val mainTab = findCachedView(ViewIds.retouchMainTab) as HorizontalScrollView
        val filterTab = findCachedView(ViewIds.retouchFilterTab) as RetouchFilterView
        val adjustTab = findCachedView(ViewIds.retouchAdjustTab) as RetouchAdjustView
        val blurTab = findCachedView(ViewIds.retouchBlurTab) as RetouchBlurView
        val cropTab = findCachedView(ViewIds.retouchCropTab) as RetouchCropView
        val stickerTab = findCachedView(ViewIds.retouchStickerTab) as RetouchStickerView
        val textTab = findCachedView(ViewIds.retouchTextTab) as RetouchTextView
        val beautyTab = findCachedView(ViewIds.retouchBeautyTab) as RetouchBeautyView
        // The two sticker layers are in the activity's layout, not in this view's; !! makes init
        // fail at once if either is missing.
        val stickerView = activity.findViewById<StickerView>(ViewIds.stickerView)!!
        val stickerTextView = activity.findViewById<StickerView>(ViewIds.stickerTextView)!!

        // main tab strip
        for (id in intArrayOf(ViewIds.retouchFilter, ViewIds.retouchAdjust, ViewIds.retouchBlur, ViewIds.retouchCrop,
                ViewIds.retouchSticker, ViewIds.retouchText, ViewIds.retouchEmoji, ViewIds.retouchBeauty)) {
            // Only press feedback is set here; each button gets its click handler below.
            findCachedView(id)?.setPressAlpha()
        }
        // Each click builds a new action object around this view and its context and runs it at
        // once, so no action state carries over between clicks.
        findCachedView(ViewIds.retouchFilter)?.setClickListener { ShowFilterTabAction(FilterTabOpenAction(this@RetouchTabView, context)).invoke() }
        findCachedView(ViewIds.retouchAdjust)?.setClickListener { showAdjustTab() }
        findCachedView(ViewIds.retouchBlur)?.setClickListener { ShowBlurTabAction(FilterTabOpenAction(this@RetouchTabView, context)).invoke() }
        findCachedView(ViewIds.retouchCrop)?.setClickListener { ShowCropTabAction(this@RetouchTabView, context).invoke() }
        findCachedView(ViewIds.retouchSticker)?.setClickListener { ShowStickerTabAction(ActionOwner(this@RetouchTabView, context)).invoke() }
        findCachedView(ViewIds.retouchText)?.setClickListener { ShowTextTabAction(this@RetouchTabView, context).invoke() }
        findCachedView(ViewIds.retouchEmoji)?.setClickListener {
            // The screen opens the emoji maker for this mode and the strip stays as it is.
            mTabMode.value = TabMode.Emoji
            // Because setValue delivers synchronously, the screen's observer sees Emoji and then
            // Main within this one click. The observer below treats both as no panel shown.
            mTabMode.value = TabMode.Main
        }
        // Beauty does not open a panel straight away: it swaps the strip for the option sub-menu,
        // and the panel opens only after an option is picked.
        findCachedView(ViewIds.retouchBeauty)?.setClickListener { showBeautyOptions() }

        // beauty sub menu: pick what to beautify, then open the beauty panel
        findCachedView(ViewIds.beautyBack)?.setClickListener {
            // Hides every panel and the sub-menu and shows the strip before the main-tab click
            // action runs on the strip view.
            refreshRetouchIcons()
            MainTabClickAction(this@RetouchTabView).invoke(findCachedView(ViewIds.retouchMainTab)!!)
        }
        val beautyOptions = mapOf(
                ViewIds.lightEye to RetouchBeautyView.Mode.LIGHT_EYE,
                ViewIds.bigEye to RetouchBeautyView.Mode.BIG_EYE,
                ViewIds.beautyNose to RetouchBeautyView.Mode.BEAUTY_NOSE,
                ViewIds.roundFace to RetouchBeautyView.Mode.ROUND_FACE
        )
        // Example: tapping bigEye sets beautyMode and beautyTab.mode to BIG_EYE, which also
        // retitles the panel through its mode setter. Only then does the beauty panel open.
        for ((id, mode) in beautyOptions) {
            findCachedView(id)?.setClickListener {
                beautyMode = mode
                beautyTab.mode = mode
                ShowBeautyTabAction(this@RetouchTabView).invoke()
            }
        }

        // filter panel
        filterTab.init(activity, petImageView, imageLoader)
        filterTab.onFilterSelected = FilterChangeListener(this)
        filterTab.onSeek = FilterSeekListener(filterTab, this)
        filterTab.onCompare = ToggleCallback(this, activity, petImageView)
        // Both confirm and close hand off to the screen first and fade the panel afterwards; the
        // adjust panel below follows the same order.
        filterTab.onConfirm = { filter, name, id ->
            filterConfirmCallback?.invoke(filter, name, id)
            closePanel(filterTab)
        }
        filterTab.onClose = {
            filterCancelCallback?.invoke()
            closePanel(filterTab)
        }

        // adjust panel
        adjustTab.init(imageLoader)
        adjustTab.onApply = AdjustValueAction(adjustTab, this)
        adjustTab.onProgressChanged = AdjustSeekAction(adjustTab, this)
        adjustTab.onCompare = ToggleCallback(this, activity, petImageView)
        adjustTab.onConfirm = {
            adjustConfirmCallback?.invoke()
            closePanel(adjustTab)
        }
        adjustTab.onClose = {
            adjustCancelCallback?.invoke()
            closePanel(adjustTab)
        }

        // blur panel
        blurTab.gpuImageView = petImageView
        blurTab.init(activity)
        blurTab.onCompare = ToggleCallback(this, activity, petImageView)
        blurTab.onBlurApplied = BlurBitmapHandler(blurTab, this, activity, petImageView)
        // The blur result travels through onBlurApplied; callback and onCancel only fade the panel
        // out.
        blurTab.callback = { closePanel(blurTab) }
        blurTab.onCancel = { closePanel(blurTab) }

        // crop panel
        cropTab.onCropComplete = CropBitmapHandler(cropTab, this)
        // Empties the activity's crop layout, shows the pet image again and closes the panel. If
        // the layout is missing or is not a ViewGroup, only the last two steps run.
        cropTab.onReset = {
            activity.findViewById<View>(ViewIds.cropViewLayout)?.let { (it as? android.view.ViewGroup)?.removeAllViews() }
            petImageView.visibility = View.VISIBLE
            closePanel(cropTab)
        }

        // sticker panel
        stickerTab.init(activity, stickerView, imageLoader)
        stickerTab.completeCallback = StickerBitmapCallback(stickerTab, this, activity, stickerView)
        // Sticker close uses the panel's own hide with a reset action rather than closePanel's
        // fade.
        stickerTab.closeCallback = {
            stickerCloseCallback?.invoke()
            stickerTab.hide(StickerTabResetAction(this, activity, stickerView))
        }
        findCachedView(ViewIds.stickerClose)?.setClickListener(action = StickerPanelClickHandler(1, stickerTab))

        // text panel
        textTab.stickerView = stickerTextView
        textTab.init(activity)
        // resetState runs before the bitmap is handed to the screen. Then the text layer finishes
        // its edit and is hidden before the panel fades out.
        textTab.bitmapCallback = { bitmap ->
            textTab.resetState()
            textBitmapCallback?.invoke(bitmap)
            textTab.stickerView?.finishEdit()
            stickerTextView.visibility = View.GONE
            closePanel(textTab)
        }
        // Runs the same reset and hiding as the bitmap path, but sends nothing to the screen.
        textTab.confirmCallback = {
            textTab.resetState()
            stickerTextView.visibility = View.GONE
            closePanel(textTab)
        }
        // Focus in the text panel reports the layer as shown through listener.
        textTab.onFocusListener = { listener?.invoke(true) }
        stickerTextView.setClickListener(action = RetouchTextClickListener(0, stickerTextView))
        // text editing state (0 editing, 1 done) goes to the screen's title through onIndexSelected
        stickerTextView.statusCallback = TabIndexListener(this, activity, activity.findViewById<TextView>(ViewIds.editTextComplete) ?: TextView(context), stickerTextView)

        // beauty panel
        beautyTab.gpuImageView = petImageView
        beautyTab.baseActivity = activity
        beautyTab.init(activity)
        beautyTab.onCompare = ToggleCallback(this, activity, petImageView)
        beautyTab.onConfirm = BeautyBitmapHandler(beautyTab, this, activity, petImageView)
        beautyTab.onClose = { closePanel(beautyTab) }

        // Runs on each mode change while the activity is started, and once with the current value
        // (Main) when it first becomes active. Main, Emoji and null count as no panel. Sticker and
        // Text additionally report their layer as visible.
        mTabMode.observe(activity) { mode ->
            val panelShown = mode != null && mode != TabMode.Main && mode != TabMode.Emoji
            TabModeCallback(this).invoke(panelShown)
            if (mode == TabMode.Sticker || mode == TabMode.Text) TabVisibilityCallback(this).invoke(true)
        }
        // Deferred until after layout so the reported value is the strip's measured height rather
        // than the 0 it has before layout.
        mainTab.post { onPanelHeightChanged?.invoke(mainTab.height) }
        hideViewFadeOutMainTab = null
        beautyClickCallback = null
        // Whatever the layout file declares, the view starts with every panel and the beauty
        // sub-menu hidden and only the strip shown.
        refreshRetouchIcons()
    }

    private fun refreshRetouchIcons() {
        // every panel starts hidden; only the main strip shows
        for (id in PANEL_IDS) findCachedView(id)?.visibility = View.GONE
        // The sub-menu is not in PANEL_IDS, so it is hidden separately.
        findCachedView(ViewIds.beautyOptionView)?.visibility = View.GONE
        findCachedView(ViewIds.retouchMainTab)?.visibility = View.VISIBLE
    }

    /**
     * Adjust opens without an action class. The mode is set first so observers see Adjust before
     * anything else changes. The height reported is the fixed getDimensionPx(194) value, not the
     * panel's measured height.
     */
    private fun showAdjustTab() {
        mTabMode.value = TabMode.Adjust
        onPanelHeightChanged?.invoke(context.getDimensionPx(194))
        findCachedView(ViewIds.retouchMainTab)?.visibility = View.GONE
        fadeIn(findCachedView(ViewIds.retouchAdjustTab)!!)
    }

    /**
     * Back on the main strip's beauty sub-menu: closes it (back to the main strip). False when
     * the sub-menu is not open.
     */
    fun closeBeautyOptions(): Boolean {
        // Only VISIBLE counts as open; GONE, INVISIBLE or a missing view all return false, telling
        // the caller that nothing was closed.
        if (findCachedView(ViewIds.beautyOptionView)?.visibility != View.VISIBLE) return false
        refreshRetouchIcons()
        return true
    }

    /**
     * Only the strip and the sub-menu change here; mTabMode stays as it is until an option opens
     * the beauty panel.
     */
    private fun showBeautyOptions() {
        findCachedView(ViewIds.retouchMainTab)?.visibility = View.GONE
        fadeIn(findCachedView(ViewIds.beautyOptionView)!!)
    }

    /**
     * Makes the view visible before animating so the fade can be seen. It restarts from alpha 0
     * even if the view was already showing, and its end listener is given no action.
     */
    private fun fadeIn(view: View) {
        view.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
            addListener(AnimationEndCallback(null))
            start()
        }
    }

    /**
     * Fades a panel out, then returns to the main strip.
     */
    private fun closePanel(panel: View) {
        // Only alpha changes here; the panel stays VISIBLE at alpha 0 until the end listener runs
        // RetouchTabResetAction.
        ObjectAnimator.ofFloat(panel, "alpha", 1f, 0f).apply {
            duration = 300
            interpolator = LinearInterpolator()
            addListener(AnimationEndCallback(RetouchTabResetAction(this@RetouchTabView)))
            start()
        }
    }

    /**
     * Back to the main strip: every panel hidden, the mode Main, the panel height reported, then the
     * one-shot reset actions.
     */
    fun reset() {
        refreshRetouchIcons()
        // closePanel leaves a panel at alpha 0, so every panel is made opaque again here; without
        // this, a panel shown again without fadeIn would stay invisible.
        for (id in PANEL_IDS) findCachedView(id)?.alpha = 1f
        // setValue notifies observers even when the value is equal, so this check stops them from
        // receiving a second Main.
        if (mTabMode.value != TabMode.Main) {
            mTabMode.value = TabMode.Main
        }
        val mainTab = findCachedView(ViewIds.retouchMainTab)!!
        // Before the first layout the strip's height is 0, so the fixed getDimensionPx(96) value
        // is reported instead. Example: a strip that has not been laid out reports
        // getDimensionPx(96), while a laid-out strip 240 px tall reports 240.
        onPanelHeightChanged?.invoke(if (mainTab.height > 0) mainTab.height else context.getDimensionPx(96))
        // Each one-shot action is cleared after it runs, so a second reset with nothing newly
        // assigned runs neither.
        hideViewFadeOutMainTab?.invoke()
        hideViewFadeOutMainTab = null
        beautyClickCallback?.invoke()
        beautyClickCallback = null
    }

    /** Other names the panel actions use for [reset]. */
    fun refresh() = reset()
    fun refreshTabs() = reset()
    fun resetTab() = reset()
    fun resetTabs() = reset()

    companion object {
        // Static forms for callers that hold only the view; both simply call reset.
        @JvmStatic
        fun reset(view: RetouchTabView) = view.reset()

        @JvmStatic
        fun resetTabState(view: RetouchTabView) = view.reset()

        // Lists only the panels; refreshRetouchIcons shows and hides the strip and the beauty
        // sub-menu by their own ids.
        private val PANEL_IDS = intArrayOf(
                ViewIds.retouchFilterTab, ViewIds.retouchAdjustTab, ViewIds.retouchBlurTab,
                ViewIds.retouchCropTab, ViewIds.retouchStickerTab, ViewIds.retouchTextTab, ViewIds.retouchBeautyTab
        )
    }
}
