/*
 * Holds a photo id, path and timestamp plus a mutable detected flag.
 */
package app.database.model

data class DetectedPhoto(
    @JvmField
    val photoId: Long,
    @JvmField
    val path: String,
    @JvmField
    val timestamp: Long,
    @JvmField
    var detected: Boolean
)
