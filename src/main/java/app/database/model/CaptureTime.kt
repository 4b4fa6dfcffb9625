/*
 * Pairs a timestamp with an optional id that defaults to null.
 */
package app.database.model

data class CaptureTime(
    val timestamp: Long,
    val id: Long? = null
)
