/*
 * Turns a Retrofit callback into the result of a suspended coroutine: every path through onFailure
 * and onResponse resumes the CancellableContinuation once, with either a value or an exception.
 * Transport failures and non-2xx HTTP responses are mapped through ApiException2. A successful
 * JsonResponse body is routed by its code field to success, to a re-login path or to an error-code
 * path. Any other non-null body passes through unchanged. The continuation is typed Any, so
 * callers must cast the resumed value themselves.
 */
package app.net

import com.netease.meowcam.api.JsonResponse
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ApiCallback(private val continuation: CancellableContinuation<Any>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWithException(ApiException2.fromThrowable(t))
    }

    /**
     * isSuccessful covers HTTP 2xx only, and a 2xx response can still carry an application failure
     * inside a JsonResponse, which is why code is checked next.
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            val body = response.body()

            if (body is JsonResponse<*>) {
                when (body.code) {
                    200, 201 -> {
                        // Resumes with the whole JsonResponse, not its payload, so callers receive
                        // the envelope.
                        continuation.resume(body)
                    }
                    2001, 2002, 2003, 2005, 3001 -> {
                        val injectedApi = InjectedApi()
                        // The task is only queued on the main dispatcher in GlobalScope and is not
                        // awaited, so the exception below reaches the caller independently of it,
                        // and the task outlives any cancellation of the caller.
                        GlobalScope.launch(Dispatchers.Main) { ReLoginTask(injectedApi)() }

                        continuation.resumeWithException(Exception("登录失效，请重新登录"))
                    }
                    1000 -> {
                        InjectedApi()
                        GlobalScope.launch(Dispatchers.Main) { CommonErrorTask(body.errorCode)() }

                        // Each literal branch matches only when errorCode equals that number, so
                        // the !! on errorCode there cannot throw; only the else branch has to
                        // handle a null errorCode, and it falls back to -1.
                        when (body.errorCode) {
                            30002,
                            30001,
                            40001 -> {
                                continuation.resumeWithException(
                                        CodedApiException(
                                                body.errorCode!!,
                                                "该内容不存在"
                                        )
                                )
                            }
                            30003 -> {
                                continuation.resumeWithException(
                                        ApiException(
                                                "该内容不存在",
                                                body.errorCode!!
                                        )
                                )
                            }
                            else -> {
                                continuation.resumeWithException(
                                        ApiException(
                                                body.message ?: body.defaultMessage,
                                                body.errorCode ?: -1
                                        )
                                )
                            }
                        }
                    }
                    else -> {
                        continuation.resumeWithException(Exception(body.message ?: body.defaultMessage))
                    }
                }
            } else {
                // A body that is not a JsonResponse passes straight through. A null body fails
                // the caller.
                if (body != null) {
                    continuation.resume(body)
                } else {
                    continuation.resumeWithException(NullPointerException("Response body is null"))
                }
            }
        } else {
            continuation.resumeWithException(ApiException2.fromResponse(response))
        }
    }
}
