/*
 * Reacts to banner resource updates by loading banners on a background coroutine in the activity's
 * scope, but only for a successful result; any other status is ignored.
 */
package app.ui.main

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.BannerList
import com.netease.meowcam.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BannerObserver(val activity: MainActivity) :
  Observer<Resource<BannerList>> {
  override fun onChanged(it: Resource<BannerList>) {
    if (it.status == ResourceStatus.SUCCESS) {
      // A success with null data is dropped without loading.
      val bannerList = it.data?: return
      activity.scope.launch(Dispatchers.Default) {
        BannerLoadCoroutine(bannerList, this@BannerObserver).load()
      }
    }
  }
}
