/*
 * Reports whether the host activity currently holds a pending photo.
 */
package app.emoji.produce

class EmojiPresenceCheck(
    private val owner: ProduceActionHost
) : Function0<Boolean> {
    override fun invoke(): Boolean = owner.activity.pendingPhoto != null
}
