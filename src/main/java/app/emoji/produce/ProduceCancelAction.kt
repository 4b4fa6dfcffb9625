/*
 * Expands the owning activity's sheet controller; ProduceSheetAction hands it to launchWaitUntil.
 */
package app.emoji.produce

internal class ProduceCancelAction(owner: ProduceSheetAction) : Function0<Unit> {

    private val owner: ProduceSheetAction = owner

    override operator fun invoke() {
        owner.activity.mSheetController.expand(true)
    }

}
