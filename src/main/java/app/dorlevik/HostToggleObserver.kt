/*
 * Forwards each Boolean it receives into the host's onPausedChanged value.
 */
package app.dorlevik

class HostToggleObserver(private val host: MomentBoundaryCallback) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        host.onPausedChanged.value = p1
    }
}
