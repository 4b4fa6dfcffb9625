/*
 * Pairs a numeric tag with an Int count.
 */
package app.database.model

data class EmojiTagCategory(
    val tag: Long,
    val count: Int
)
