package app.net

import com.netease.meowcam.api.JsonResponse
import f3.a.d1
import f3.a.p0
import f3.a.q
import g4.b
import g4.n

/**
 * Same code mapping as ApiCallback, but success passes the whole response n to K, not its body.
 */
class RawApiCallback(private val continuation: q<n<Any>>) : g4.d_2<Any> {
    override fun a(call: b<Any>, t: Throwable) {
        continuation.F(ApiException2.fromThrowable(t))
    }

    override fun b(call: b<Any>, response: n<Any>) {
        if (response.a.isSuccessful) {
            val body = response.b

            if (body is JsonResponse) {
                when (body.code) {
                    200, 201 -> {
                        continuation.K(response)
                    }
                    // These codes launch ReLoginTask and also fail this caller with the
                    // login-expired message.
                    2001, 2002, 2003, 2005, 3001 -> {
                        val injectedApi = InjectedApi()
                        d0.a.a.a.y0.l.e1.a.U(d1.a, p0.a(), null, ReLoginTask(injectedApi, null), 2, null)

                        continuation.F(Exception("登录失效，请重新登录"))
                    }
                    1000 -> {
                        InjectedApi()
                        d0.a.a.a.y0.l.e1.a.U(d1.a, p0.a(), null, CommonErrorTask(body.errorCode, null), 2, null)

                        // Unlike ApiCallback, 40001 is grouped with 30003 here and yields
                        // ApiException, not CodedApiException.
                        when (body.errorCode) {
                            30002,
                            30001 -> {
                                continuation.F(
                                        CodedApiException(
                                                body.errorCode!!,
                                                "该内容不存在"
                                        )
                                )
                            }
                            30003,
                            40001 -> {
                                continuation.F(
                                        ApiException(
                                                "该内容不存在",
                                                body.errorCode!!
                                        )
                                )
                            }
                            else -> {
                                continuation.F(
                                        ApiException(
                                                body.message ?: body.defaultMessage,
                                                body.errorCode ?: -1
                                        )
                                )
                            }
                        }
                    }
                    else -> {
                        continuation.F(Exception(body.message ?: body.defaultMessage))
                    }
                }
            } else {
                // Bodies that are not a JsonResponse, including null, pass through inside the
                // whole response.
                continuation.K(response)
            }
        } else {
            // Unsuccessful HTTP responses go by status code, as in ApiCallback.
            continuation.F(ApiException2.fromResponse(response))
        }
    }
}
