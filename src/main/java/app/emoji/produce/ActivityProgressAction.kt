/*
 * Marks the host activity's progress indicator as loading when invoked.
 */
package app.emoji.produce

class ActivityProgressAction(
    private val owner: ProduceActionHost
) : Function0<Unit> {
    override fun invoke() {
        owner.activity.findProgress().setLoading(true)
    }
}
