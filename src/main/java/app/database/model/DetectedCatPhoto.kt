/*
 * Records a photo id with its path and timestamp as plain Java fields.
 */
package app.database.model

data class DetectedCatPhoto(
    @JvmField
    val photoId: Long,
    @JvmField
    val path: String,
    @JvmField
    val timestamp: Long
)
