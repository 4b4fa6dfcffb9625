/*
 * OkHttp interceptor that copies each outgoing request, adds session, device and client headers to
 * the copy, and sends it on down the chain.
 */
package app.di

import android.content.Context
import android.os.Build
import app.net.Session
import app.util.common.getVersionName
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        // With no login info, Cookie is still sent with an empty value. The default User-Agent is
        // removed before the custom one is added, so only one is sent. In the device model, every
        // character outside printable ASCII 0x20–0x7E becomes '?', because OkHttp rejects header
        // values outside that range.
        val request = chain.request()
                .newBuilder()
                .addHeader("Cookie", Session.loginInfo?.let { "sid=${it.sid}" } ?: "")
                .addHeader("cv", "a2.8")
                .addHeader("deviceid", Session.token)
                .addHeader("channel", Session.channel)
                .removeHeader("User-Agent")
                .addHeader("User-Agent",
                        "MeowCam/${context.getVersionName()} (${Build.MODEL.replace(Regex("[^\\x20-\\x7E]"), "?")}; Android ${Build.VERSION
                                .RELEASE}; Scale/${context.resources.displayMetrics.density})")
                .build()

        return chain.proceed(request)
    }
}
