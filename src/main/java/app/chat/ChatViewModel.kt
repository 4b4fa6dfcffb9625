package app.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.im.YunxinService
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import kotlinx.coroutines.launch

/**
 * login runs in scope, so it is cancelled when this ViewModel is cleared.
 */
class ChatViewModel(private val yunxinService: YunxinService) : BaseViewModel() {
    var accountId = ""
    /**
     * These expose the service's own LiveData, not copies.
     */
    val statusLive = yunxinService.statusLiveData
    val messages = yunxinService.messageLiveData

    fun login() {
        scope.launch {
            yunxinService.reLogin()
        }
    }

    /**
     * The newest messages of the session with accountId, oldest first. The returned LiveData reads
     * LOADING at once, then SUCCESS or ERROR from the SDK's answer.
     */
    fun queryMessages(): LiveData<Resource<List<IMMessage>>> {
        val result = MutableLiveData<Resource<List<IMMessage>>>()
        result.value = Resource(ResourceStatus.LOADING, null, null)
        NIMClient.getService(MsgService::class.java)
            .queryMessageList(accountId, SessionTypeEnum.P2P, 0, 100)
            .setCallback(MessageQueryCallback(result))
        return result
    }
}
