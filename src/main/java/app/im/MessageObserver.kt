/*
 * Forwards each batch of received IM messages into the service's message LiveData, replacing the
 * previous batch.
 */
package app.im

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.IMMessage

class MessageObserver(
    private val service: YunxinService
) : Observer<List<IMMessage>> {
    //观察收到的消息
    override fun onEvent(imMessageList: List<IMMessage>) {
        service.messageLiveData.setValue(imMessageList)
    }

}
