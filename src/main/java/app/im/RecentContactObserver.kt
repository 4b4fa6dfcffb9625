/*
 * Forwards each recent-contact change list into the service's recent-contact LiveData, replacing
 * the previous list.
 */
package app.im

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.RecentContact

class RecentContactObserver(
    private val service: YunxinService
) : Observer<List<RecentContact>>{
    //观察最近联系人变化
    override fun onEvent(imRecentContactList: List<RecentContact>) {
        service.recentContactLiveData.setValue(imRecentContactList)
    }
}
