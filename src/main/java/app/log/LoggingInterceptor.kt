/*
 * Logs each HTTP call through Timber under one tag. Before the call proceeds, it logs the request
 * URL, connection, headers and, when logBody is set, the body. After the response arrives, it logs
 * the status code, headers, body text and elapsed time. Because the response body is read fully
 * into memory for logging, intercept returns a response rebuilt around those bytes.
 */
package app.log

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import okio.Buffer
import timber.log.Timber

class LoggingInterceptor(
    val logBody: Boolean = true
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val t1 = System.nanoTime() //start request
        var log = String.format(
            "\nSending request %s on %s%n%s",
            request.url(),
            chain.connection(),
            request.headers()
        )
        if (logBody) {
            var requestBody: String
            try {
                val copy = request.newBuilder().build()
                val buffer = Buffer()
                copy.body()?.writeTo(buffer)
                // A request with no body writes nothing, so the buffer reads empty and is logged
                // as null below. An IOException while writing is logged as did not work.
                requestBody = buffer.readUtf8()
            } catch (e: IOException) {
                requestBody = "did not work"
            }
            if (requestBody.isEmpty()) {
                requestBody = "null"
            }
            log += "REQUEST BODY:\n$requestBody"
        }
        Timber.tag("meowcam_api_log").d(log)
        val response = chain.proceed(request)
        val code = response.code()
        val responseBody = response.body()
        // bytes() consumes the response body, so a new body is built from the saved bytes and
        // handed on instead of the original.
        val responseBytes = response.body()?.bytes()
        // The charset comes from the response content type, with UTF-8 as the fallback. With no
        // body the string is null, and String.format prints it as null.
        val responseString = responseBytes?.toString(responseBody?.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8)

        val newBody = response
            .newBuilder()
            .body(ResponseBody.create(responseBody?.contentType(), responseBytes))
            .build()
        // This time is taken after the body bytes are read, so the logged duration includes the
        // whole download.
        val t2 = System.nanoTime() //end request
        val responseLog = String.format(
            "\nReceived response for %s in %.1fms code: %s %n%sRESPONSE BODY:\n%s",
            response.request().url(),
            (t2 - t1) / 1e6,
            code,
            response.headers(),
            responseString
        )
        Timber.tag("meowcam_api_log").d(responseLog)
        return newBody
    }
}
