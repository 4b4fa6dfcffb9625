/*
 * Binds a loaded UserCenter into the owning guest fragment. On success with data it binds the user
 * info, pushes the following and follower counts to the child list fragment and records the follow
 * flag. On error it toasts any message and dismisses the loading dialog.
 */
package app.cache.factory

import android.widget.Toast
import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.UserCenter

@Suppress("UNCHECKED_CAST")
class UserCenterObserver<T>(val owner: UserCenterGuestFragment) : Observer<T> {

    override fun onChanged(it: T) {
        it as Resource<UserCenter?>
        when (it.status) {
            ResourceStatus.SUCCESS -> {
                val userCenter = it.data
                // A SUCCESS with null data leaves the fragment unchanged.
                if (userCenter != null) {
                    owner.bindUserInfo(userCenter)
                    owner.catListFragment?.updateCounts(userCenter.followingNum, userCenter.followerNum)
                    // Only isFollowed == 1 counts as followed; 0 or any other value means not
                    // followed.
                    owner.viewModel.followed = userCenter.isFollowed == 1
                }
            }
            ResourceStatus.ERROR -> {
                if (it.message != null) {
                    owner.showToast(it.message!!, Toast.LENGTH_SHORT)
                }
                owner.dismissLoadingDialog()
            }
            else -> Unit
        }
    }

}
