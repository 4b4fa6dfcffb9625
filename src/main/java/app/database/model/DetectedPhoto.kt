package app.database.model

/**
 * detected is a var and can change after construction; the other fields cannot.
 */
data class DetectedPhoto(
    val photoId: Long,
    val path: String,
    val timestamp: Long,
    var detected: Boolean
)
