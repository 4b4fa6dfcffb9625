package app.chat

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.im.YunxinService
import kotlinx.coroutines.launch

/**
 * login runs in viewModelScope, so it is cancelled when this ViewModel is cleared.
 */
class ChatViewModel(private val yunxinService: YunxinService) : BaseViewModel() {
    var accountId = ""
    /**
     * These expose the service's own LiveData, not copies.
     */
    val statusLive = yunxinService.statusLiveData
    val messages = yunxinService.messageLiveData

    fun login() {
        viewModelScope.launch {
            yunxinService.reLogin()
        }
    }
}
