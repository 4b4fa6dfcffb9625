/*
 * Pairs a string id with a value wrapped in EncryptString.
 */
package app.database.model

data class Config(
    @JvmField
    val id: String,
    @JvmField
    val value: EncryptString
)
