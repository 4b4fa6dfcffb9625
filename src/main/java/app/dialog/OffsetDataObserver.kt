/*
 * Forwards every change notification to the wrapped observer. When includeHeader is true, each
 * position is shifted by one, so the wrapped observer gets positions that count one extra leading
 * item. ObserverWrappers remembers which wrapper was registered for each original observer, so the
 * wrapper can be found again when that observer is unregistered.
 */
package app.dialog

import androidx.recyclerview.widget.RecyclerView

/**
 * includeHeader is read on every notification, so changing it affects only later notifications.
 */
class OffsetDataObserver(
    var includeHeader: Boolean,
    private val adapterDataObserver: RecyclerView.AdapterDataObserver
) : RecyclerView.AdapterDataObserver() {

    /**
     * A full change carries no positions, so it passes through unshifted.
     */
    override fun onChanged() {
        adapterDataObserver.onChanged()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        adapterDataObserver.onItemRangeChanged(positionStart + addedItem(), itemCount)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        adapterDataObserver.onItemRangeInserted(positionStart + addedItem(), itemCount)
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        adapterDataObserver.onItemRangeRemoved(positionStart + addedItem(), itemCount)
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        // Both ends shift. With a header, a move from 2 to 5 reaches the wrapped observer as 3 to
        // 6, and the count is unchanged.
        adapterDataObserver.onItemRangeMoved(fromPosition + addedItem(), toPosition + addedItem(), itemCount)
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        adapterDataObserver.onItemRangeChanged(positionStart + addedItem(), itemCount, payload)
    }

    private fun addedItem() = if (includeHeader) 1 else 0
}

/**
 * The wrapper an adapter registered for each observer, so that unregistering the observer
 * unregisters its wrapper (RecyclerView unregisters the observer it passed in).
 */
class ObserverWrappers {
    /**
     * Keys use the observer's equals and hashCode. Wrapping the same observer again replaces its
     * earlier wrapper.
     */
    private val wrappers = HashMap<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver>()

    fun <T : RecyclerView.AdapterDataObserver> wrap(observer: RecyclerView.AdapterDataObserver, wrapper: T): T {
        wrappers[observer] = wrapper
        return wrapper
    }

    /**
     * The mapping is removed. If no wrapper was recorded, the observer itself is returned so the
     * caller can unregister it directly.
     */
    fun unwrap(observer: RecyclerView.AdapterDataObserver): RecyclerView.AdapterDataObserver =
        wrappers.remove(observer) ?: observer
}
