/*
 * Wraps one step of a guided overlay from the Spotlight library around a single Target.
 * Construction adds a transparent, full-width FrameLayout to parent, sized by containerHeight and
 * pushed down by marginTop. It then builds a Spotlight drawn inside that container, with
 * PanelListener as its listener. SpotlightController reads the isVisible, isActive and isDismissed
 * flags to decide whether to start or advance a step, and nextWrapper links the steps into a
 * chain.
 */
package app.emoji.produce

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import com.netease.meowcam.R
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.Target

class SpotlightWrapper(
    private val activity: BaseActivity, containerHeight: Int = -1, private val parent: ViewGroup,
    private val target: Target, internal val onShow: (() -> Unit)? = null,
    internal val onDismiss: (() -> Unit)? = null,
    internal val marginTop: Int = 0, internal val onNext: (() -> SpotlightWrapper)? = null
) {

    private var container: FrameLayout? = null
    /**
     * The default of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the container fills the
     * parent's height unless a height is given. Setting this property later does not resize the
     * container; updateContainerHeight does.
     */
    var containerHeight = containerHeight
    internal var isVisible = false
    internal var nextWrapper: SpotlightWrapper? = null
    internal var isDismissed = false
    internal var isActive = false
    internal var isCancelable = false
    lateinit var spotlight: Spotlight

    /** The step's state as the Java close handler (EmojiProduceClickHandler) sets it. */
    var closed: Boolean
        get() = isDismissed
        set(value) {
            isDismissed = value
        }
    var showing: Boolean
        get() = isVisible
        set(value) {
            isVisible = value
        }
    val started: Boolean
        get() = isActive

    // PanelListener takes the step's container off its parent through these (EmojiListAccess.kt).
    fun getParentValue(): ViewGroup = parent
    fun getContainerValue(): FrameLayout? = container

    /**
     * These alias the ProduceTab values so callers can reach them through SpotlightWrapper.
     */
    companion object {
        /** The guide opened from the retouch screen (EmojiSelectListenerImpl). */
        val RETOUCHING = ProduceTab.RETOUCHING
        val HOME = ProduceTab.HOME
    }

    /**
     * The order matters: createSpotlight reads container with !!, so createContainer must run
     * first. The property initializers above have already run by then.
     */
    init {
        createContainer()
        createSpotlight()
    }

    private fun createContainer() {
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight)
        params.topMargin = marginTop
        val container = FrameLayout(activity)
        this.container = container
        container.layoutParams = params
        container.background =
            ContextCompat.getDrawable(activity, android.R.color.transparent)
        // The container is added during construction, so every wrapper adds a child to parent even
        // before its step starts.
        parent.addView(container)
    }

    private fun createSpotlight() {
        spotlight = Spotlight.Builder(activity)
            .setContainer(container!!)
            .setTargets(target)
            .setBackgroundColor(ContextCompat.getColor(activity, R.color.color_cc000000))
            .setDuration(10L)
            .setOnSpotlightListener(PanelListener(this))
            .build()
    }

    fun startFadeIn() {
        // Starting always clears isVisible first. This method never sets isActive itself.
        isVisible = false
        spotlight.start()
    }

    fun updateContainerHeight(height: Int) {
        // Does nothing if no container exists. Otherwise it edits the existing params and
        // reassigns them, which makes the view lay itself out again.
        val container = container ?: return
        val layoutParams: ViewGroup.LayoutParams = container.layoutParams
        layoutParams.height = height
        container.layoutParams = layoutParams
    }

}
