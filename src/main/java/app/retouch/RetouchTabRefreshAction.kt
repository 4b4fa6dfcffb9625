package app.retouch

/**
 * Callback that re-renders the tabs of the holder's tab view.
 */
class RetouchTabRefreshAction(private val owner: RetouchTabView) : () -> Unit {

    override fun invoke() {
        owner.reset()
    }
}
