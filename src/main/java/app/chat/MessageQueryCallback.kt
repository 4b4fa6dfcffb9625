/*
 * Posts the outcome of a message query to the LiveData it was built with, using postValue so the
 * answer may arrive on any thread.
 */
package app.chat

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.model.IMMessage

class MessageQueryCallback(private val result: MutableLiveData<Resource<List<IMMessage>>>) :
    RequestCallbackWrapper<List<IMMessage>>() {
    override fun onResult(code: Int, data: List<IMMessage>?, exception: Throwable?) {
        // Success needs both code 200 and no exception; data passes through unchanged, even when
        // null.
        if (code == 200 && exception == null) {
            result.postValue(
                Resource(ResourceStatus.SUCCESS, data, null)
            )
        } else {
            result.postValue(
                Resource(ResourceStatus.ERROR, null, "error", -1)
            )
        }
    }
}
