/*
 * Closes the create screen when the success dialog's finish button is tapped.
 */
package app.dorlevik.create

class FinishActivityAction(val resultObserver: CreateResultObserver) : () -> Unit {
    override fun invoke() {
        resultObserver.submitClick.activity.finish()
    }
}
