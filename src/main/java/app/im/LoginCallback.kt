/*
 * Bridges the SDK's login RequestCallback to a CompletableDeferred so that a coroutine can await
 * the result. Success completes it with the LoginInfo. A failure code or exception completes it
 * exceptionally with a message carrying the code or the exception message.
 */
package app.im

import app.log.Logger
import app.text.AppHelper
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import kotlinx.coroutines.CompletableDeferred

class LoginCallback(
    private val continuation: CompletableDeferred<LoginInfo>
) : RequestCallback<LoginInfo> {
    //登录回调
    override fun onSuccess(loginInfo: LoginInfo) {
        Logger.logInfo("yunxin login success")
        // A CompletableDeferred takes only its first completion; any later complete or
        // completeExceptionally call returns false and changes nothing.
        continuation.complete(loginInfo)
    }

    override fun onFailed(code: Int) {
        Logger.logInfo("yunxin login error:$code")
        continuation.completeExceptionally(
            Exception(
                AppHelper.concatStringInt("yunxin login error:", code)
            )
        )
    }

    override fun onException(exception: Throwable?) {
        Logger.logInfo(
            AppHelper.newBuilderWithString("yunxin login error:")
                .append(exception?.message)
                .toString()
        )
        continuation.completeExceptionally(
            Exception(
                AppHelper.newBuilderWithString("yunxin login error:")
                    .append(exception?.message)
                    .toString()
            )
        )
    }
}
