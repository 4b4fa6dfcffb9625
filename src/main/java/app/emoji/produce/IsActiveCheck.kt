/*
 * Reports true while the newbie guide action's activity has an active task.
 */
package app.emoji.produce

class IsActiveCheck(
    val newbieGuideAction: NewbieGuideAction
) : () -> Boolean {
    override fun invoke(): Boolean = newbieGuideAction.activity.activeTask != null
}
