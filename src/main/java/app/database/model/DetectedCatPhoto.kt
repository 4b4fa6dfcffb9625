package app.database.model

/**
 * Unlike DetectedPhoto, this has no detected flag, and every field is read-only.
 */
data class DetectedCatPhoto(
    val photoId: Long,
    val path: String,
    val timestamp: Long
)
