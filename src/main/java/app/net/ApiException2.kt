/*
 * Converts network failures and unsuccessful HTTP responses into an ApiException2 whose message is
 * a fixed user-facing Chinese string. Both factories are @JvmStatic so Java callers can reach
 * them, and both callback classes send their failure paths here.
 */
package app.net

import app.log.Logger
import com.squareup.moshi.JsonDataException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ApiException2(message: String) : Exception(message) {
    companion object {
        @JvmStatic
        fun fromThrowable(throwable: Throwable): ApiException2 {
            // Logs every throwable before mapping it; a null message is concatenated as the text
            // "null".
            Logger.logInfo("api error:" + throwable.message)

            // A JsonDataException gets a data-format message. Unknown-host, connect and timeout failures share
            // one poor-network message.
            return if (throwable is JsonDataException) {
                ApiException2("服务器返回数据格式错误")
            } else if (throwable is UnknownHostException ||
                            throwable is ConnectException
            ) {
                ApiException2("当前网络不佳，请稍后再试")
            } else if (throwable is SocketTimeoutException) {
                ApiException2("当前网络不佳，请稍后再试")
            } else {
                ApiException2(throwable.message ?: "网络错误")
            }
        }

        @JvmStatic
        fun <T> fromResponse(response: Response<T>): ApiException2 {
            // Only 403, 404 and 500 get fixed messages; any other status, for example 502, uses
            // the HTTP reason phrase from response.message(), with a default when that is null.
            return when (response.code()) {
                403 -> {
                    ApiException2("网络权限错误")
                }
                404 -> {
                    ApiException2("页面不存在")
                }
                500 -> {
                    ApiException2("服务器忙，请稍后再试")
                }
                else -> {
                    ApiException2(response.message() ?: "网络错误")
                }
            }
        }
    }
}
