/*
 * Uploads a file stream to a product-specific endpoint with a chunked POST and wraps the reply.
 * The upload URL is fixed at construction, with a debug host override taken from the cache folder
 * when one is set. upload writes the stream, waits for the status and reads the body from the
 * input or error stream. It pairs that body with a user-facing message chosen from the body text,
 * and ResponseMapper later turns the returned UploadResponse into a Media.
 */
package app.picker

import app.di.AppHolder
import app.log.Logger
import app.util.common.isDebug
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class FileUploader(product: String, fromMobile: Boolean) {

    val baseUrl = uploadHostOverride() ?: "https://upload.example"
    val uploadUrl = "$baseUrl/$product/file/new/"

    fun upload(auth: String, fileInput: InputStream, listener: UploadListener? = null): UploadResponse {
        val requestUrl = uploadUrl
        val headerMap = mapOf("Authorization" to auth)

        // The scheme of the resolved URL picks the connection class, so an http override gets a
        // plain HttpURLConnection.
        val conn = if (requestUrl.startsWith("https://")) {
            val url = URL(requestUrl)
            url.openConnection() as HttpsURLConnection
        } else {
            val url = URL(requestUrl)
            url.openConnection() as HttpURLConnection
        }

        conn.requestMethod = "POST"
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        conn.setRequestProperty("User-Agent", "File Picker Client - Android Kotlin")
        conn.setRequestProperty("Connection", "Keep-Alive")
        conn.setRequestProperty("Cache-Control", "no-cache")
        conn.setRequestProperty("Transfer-Encoding", "chunked")

        for ((key, value) in headerMap) {
            conn.setRequestProperty(key, value)
        }

        conn.setChunkedStreamingMode(16 * 1024) // 缓冲区大小
        conn.apply {
            doInput = true
            doOutput = true
            useCaches = false
        }

        val os = conn.outputStream
        val buffer = ByteArray(16 * 1024)
        var length: Int
        // read returns -1 only at the end of the stream. Zero-length reads are skipped, so a 40
        // KiB stream read in full buffers goes out as writes of 16, 16 and 8 KiB.
        while (fileInput.read(buffer).also { length = it } > -1) {
            if (length == 0) continue
            os.write(buffer, 0, length)
        }
        os.close()

        // waits for the server's response before reading the body
        conn.responseMessage

        // Status 200, 201 and 202 read the normal body. Any other status reads the error stream,
        // and a missing error stream becomes an empty array.
        val data = when (conn.responseCode) {
            HttpURLConnection.HTTP_OK,
            HttpURLConnection.HTTP_CREATED,
            HttpURLConnection.HTTP_ACCEPTED -> {
                conn.inputStream.readBytes()
            }
            else -> {
                conn.errorStream?.readBytes() ?: ByteArray(0)
            }
        }
        // The message depends only on the body text. Known server texts map to fixed Chinese
        // messages, a body starting with the mime variant of File Type Invalid gets its own
        // message, and anything else, including an empty body, gets the success message.
        val displayMessage = when (val msg = data.toString(Charsets.UTF_8)) {
            "File Is Refused" -> "图片未通过审核"
            "File Is Verifying" -> "图片正在审核中"
            "Uploaded image is corrupted" -> "上传的图片损坏"
            "File Size Invalid" -> "上传文件不符合规格"
            "File Type Invalid" -> "上传文件类型不符合规格"
            "Invalid Token" -> "Token格式非法"
            "Signature Not Match" -> "Token中签名不匹配"
            "Review Type Invalid" -> "设置的审核状态无效"
            "Invalid Argument" -> "参数非法"
            else -> if (msg.startsWith("File Type Invalid, Mime")) "格式不支持，上传失败"
            else "上传成功"
        }

        return UploadResponse(
            conn.responseCode,
            displayMessage,
            conn.headerFields,
            data
        )

    }

    companion object {
        /**
         * Debug builds may send uploads to another host: the contents of <cacheDir>/test_upload_host
         * (e.g. "http://127.0.0.1:18080"), as ApiServiceProvider reads test_host for the API.
         */
        fun uploadHostOverride(): String? {
            // Release builds never override the host.
            if (!isDebug()) {
                return null
            }
            val file = File(AppHolder.app.cacheDir, "test_upload_host")
            return try {
                // Whitespace and trailing slashes are trimmed, and an empty file yields null so
                // that the default host is used. A missing or unreadable file is logged and also
                // yields null.
                file.readText().trim().trimEnd('/').ifEmpty { null }
            } catch (e: Exception) {
                Logger.logError("read file [$file] failed:${e.message}")
                null
            }
        }
    }
}
