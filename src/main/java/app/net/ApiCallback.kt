package app.net

import com.netease.meowcam.api.JsonResponse
import f3.a.d1
import f3.a.p0
import f3.a.q
import g4.b
import g4.n

/**
 * Each branch ends in K with the body or F with an exception.
 */
class ApiCallback(private val continuation: q<Any>) : g4.d_2<Any> {
    override fun a(call: b<Any>, t: Throwable) {
        continuation.F(ApiException2.fromThrowable(t))
    }

    override fun b(call: b<Any>, response: n<Any>) {
        if (response.a.isSuccessful) {
            val body = response.b

            if (body is JsonResponse) {
                when (body.code) {
                    200, 201 -> {
                        continuation.K(body)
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

                        // 30001, 30002 and 40001 become CodedApiException, and 30003 becomes
                        // ApiException. The !! cannot fail here, because errorCode just matched a
                        // constant.
                        when (body.errorCode) {
                            30002,
                            30001,
                            40001 -> {
                                continuation.F(
                                        CodedApiException(
                                                body.errorCode!!,
                                                "该内容不存在"
                                        )
                                )
                            }
                            30003 -> {
                                continuation.F(
                                        ApiException(
                                                "该内容不存在",
                                                body.errorCode!!
                                        )
                                )
                            }
                            else -> {
                                // For an unlisted errorCode, a null code becomes -1 and a null
                                // message falls back to defaultMessage.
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
                // A body that is not a JsonResponse passes straight through. A null body throws
                // here.
                continuation.K(body!!)
            }
        } else {
            // Unsuccessful HTTP responses are mapped by status code, and the body is not
            // inspected.
            continuation.F(ApiException2.fromResponse(response))
        }
    }
}
