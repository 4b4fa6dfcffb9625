package app.database.model

/**
 * id is optional and null by default; userId and photoPath are required.
 */
data class CloudPhoto(
    val userId: String,
    val photoPath: String,
    val id: Long? = null
)
