/*
 * Returns true once the owning activity has a spotlight controller; ProduceSheetAction passes it
 * to launchWaitUntil.
 */
package app.emoji.produce

internal class SpotlightTargetCheck(owner: ProduceSheetAction) : Function0<Boolean> {

    private val owner: ProduceSheetAction = owner

    override operator fun invoke() =
        owner.activity.mSpotlightController != null

}
