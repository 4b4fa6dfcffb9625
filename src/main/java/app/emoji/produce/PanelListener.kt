package app.emoji.produce

class PanelListener(private val holder: SpotlightWrapper) : d.b.a.b {
    /**
     * Marked active before onShow, so the callback already sees it.
     */
    override fun a() {
        holder.isActive = true
        holder.onShow?.invoke()
    }

    override fun b() {
        holder.parent.removeView(holder.container)
        // The next wrapper is taken and dismissal recorded only when neither visible nor
        // cancelable. onDismiss always runs.
        if (!holder.isVisible && !holder.isCancelable) {
            holder.nextWrapper = holder.onNext?.invoke()
            holder.isDismissed = true
        }
        holder.onDismiss?.invoke()
        holder.isActive = false
    }
}
