/*
 * Applies the same status routing as ApiCallback but resumes with the full Retrofit Response
 * instead of its body, so callers keep headers and the HTTP status. Failures, non-2xx responses
 * and JsonResponse error codes become exceptions in the same way. Error code 40001 here yields a
 * plain ApiException, whereas ApiCallback raises a CodedApiException for it.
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

class RawApiCallback(private val continuation: CancellableContinuation<Response<Any>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWithException(ApiException2.fromThrowable(t))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            val body = response.body()

            if (body is JsonResponse<*>) {
                when (body.code) {
                    200, 201 -> {
                        // Resumes with the Response wrapper, not the JsonResponse; callers read
                        // the envelope through body().
                        continuation.resume(response)
                    }
                    2001, 2002, 2003, 2005, 3001 -> {
                        val injectedApi = InjectedApi()
                        // Queued on the main dispatcher and not awaited, so the exception below
                        // reaches the caller whatever the re-login task does.
                        GlobalScope.launch(Dispatchers.Main) { ReLoginTask(injectedApi)() }

                        continuation.resumeWithException(Exception("登录失效，请重新登录"))
                    }
                    1000 -> {
                        InjectedApi()
                        // CommonErrorTask receives errorCode even when it is null; the when below
                        // still chooses the exception on its own.
                        GlobalScope.launch(Dispatchers.Main) { CommonErrorTask(body.errorCode)() }

                        // Each literal branch matches only when errorCode equals that number, so
                        // the !! calls inside them cannot throw.
                        when (body.errorCode) {
                            30002,
                            30001 -> {
                                continuation.resumeWithException(
                                        CodedApiException(
                                                body.errorCode!!,
                                                "该内容不存在"
                                        )
                                )
                            }
                            30003,
                            40001 -> {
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
                // Unlike ApiCallback, this path does not reject a null body: the Response is
                // returned as is, and the caller must check body().
                continuation.resume(response)
            }
        } else {
            continuation.resumeWithException(ApiException2.fromResponse(response))
        }
    }
}
