/*
 * Keeps a SpotlightWrapper in step with its spotlight. On start, it marks the wrapper active and
 * runs onShow. On end, it removes the container, may chain to the next wrapper, runs onDismiss and
 * clears the active flag.
 */
package app.emoji.produce

import com.takusemba.spotlight.OnSpotlightListener

class PanelListener(private val holder: SpotlightWrapper) : OnSpotlightListener {
    override fun onStarted() {
        holder.isActive = true
        holder.onShow?.invoke()
    }

    override fun onEnded() {
        holder.parent.removeView(holder.container)
        // The next wrapper is built, and dismissal recorded, only when the wrapper is neither
        // visible nor cancelable.
        if (!holder.isVisible && !holder.isCancelable) {
            holder.nextWrapper = holder.onNext?.invoke()
            holder.isDismissed = true
        }
        holder.onDismiss?.invoke()
        holder.isActive = false
    }
}
