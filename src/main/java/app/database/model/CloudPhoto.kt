/*
 * Links a user id to a photo path, exposed as plain Java fields, with an optional id.
 */
package app.database.model

data class CloudPhoto(
    @JvmField
    val userId: String,
    @JvmField
    val photoPath: String,
    @JvmField
    val id: Long? = null
)
