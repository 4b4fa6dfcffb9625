/*
 * Logs every SDK online-status change and publishes it to the service's status LiveData, which
 * login reads to detect an existing session.
 */
package app.im

import app.log.Logger
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode

class OnlineStatusObserver(
    private val service: YunxinService
) : Observer<StatusCode> {
    //观察在线状态的变化
    override fun onEvent(statusCode: StatusCode) {
        Logger.logInfo("yunxin online status changed:$statusCode")
        service.statusLiveData.setValue(statusCode)
    }
}
