/*
 * Wraps a single string in its own type, as Config uses for its value.
 */
package app.database.model

data class EncryptString(val data: String)
