/*
 * Holds the status code, display message, header map and raw body that upload returns.
 */
package app.picker

data class UploadResponse(
    val statusCode: Int,
    val statusMessage: String,
    val headers: Map<String, List<String>>,
    val data: ByteArray
)
