/*
 * Invoking clears the owner panel's items, then resets its tab helper.
 */
package app.retouch

class ResetTabAction2(val owner: RetouchPanel) : () -> Unit {
    override fun invoke() {
        owner.items.removeAll()
        owner.tabHelper.reset()
    }
}
