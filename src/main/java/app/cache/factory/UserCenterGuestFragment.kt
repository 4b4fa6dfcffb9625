/*
 * Shows another user's profile page: the header, a row of up to three of their cats, a row of up
 * to three cats they follow, a post list in a child fragment, and a follow button.
 * onActivityCreated sets up both view models, reads the arguments, draws the loading state, mounts
 * the post list and subscribes UserCenterObserver to userCenterInfo. onStart then posts userId to
 * userIdTrigger to request the profile. Following needs a login. If the user is not logged in, a
 * login is started with request code 1000, and onActivityResult resumes the follow after that
 * login succeeds.
 */
package app.cache.factory

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.cat.follow.ShowCatViewModel
import app.database.model.ResourceStatus
import app.dialog.TwoBtnDialog
import app.log.CommonEvent
import app.log.getPreference
import app.log.putPreference
import app.log.reportEvent
import app.net.Session
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.FollowPetInfo
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.model.UserCenter
import com.netease.meowcam.ui.dorlevik.DorleVikGuestActivity
import com.netease.meowcam.ui.dorlevik.manage.CatManageActivity
import com.netease.meowcam.ui.home.HomeActivity
import com.netease.meowcam.ui.im.ChatListActivity
import com.netease.meowcam.ui.im.follow.FollowingPetActivity
import com.netease.meowcam.ui.login.LoginActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import kotlinx.android.synthetic.main.fragment_user_center_guest.*

class UserCenterGuestFragment : BaseFragment() {

  // Assigned in onActivityCreated. Reading either view model before that throws
  // UninitializedPropertyAccessException.
  internal lateinit var viewModel: UserCenterViewModel
  internal lateinit var showCatViewModel: ShowCatViewModel

  var catListFragment: UserPostListFragment? = null
  // Stays empty when the fragment has no arguments or no "user_id" entry.
  var userId: String = ""
  // The profile last passed to bindUserInfo, or null while loading. The cat-title click handlers
  // read the nickname from it when tapped, not when bound.
  var userCenter: UserCenter? = null

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    viewModel = ViewModelProvider(this, viewModelFactory).get(UserCenterViewModel::class.java)
    showCatViewModel = ViewModelProvider(this, viewModelFactory).get(ShowCatViewModel::class.java)

    arguments?.let {
      userId = it.getString("user_id", "")
      val from = it.getString("from", "")
      // Uses activity!!, so this throws if the fragment is not attached when arguments are
      // present.
      reportEvent(activity!!, "profile_show", mapOf("from" to from))
    }
    // Starts in the loading state: a loading dialog, both cat rows empty, and the follow button
    // hidden until a profile arrives.
    bindUserInfo(null)

    // Copied to a local because inside the apply block unqualified names resolve against the new
    // fragment first.
    val tempUserId = userId
    val fragment = UserPostListFragment().apply {
      val bundle = Bundle()
      bundle.putString("user_id", tempUserId)
      arguments = bundle
    }
    catListFragment = fragment
    // replace swaps out any fragment already in fragmentContainer, so running this again does not
    // stack post lists.
    childFragmentManager
      .beginTransaction()
      .replace(R.id.fragmentContainer, fragment)
      .commit()

    back.setClickListenerWithDefaults { activity?.finish() }

    follow.setClickListenerWithDefaults { onFollowClick() }

    // observe
    viewModel.userCenterInfo.observe(this, UserCenterObserver(this))
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 1000 is the request code onFollowClick gives LoginActivity. Only a successful login
    // continues here.
    if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
      // If the account just logged in owns this profile, there is nothing to follow. The chat list
      // opens and this screen closes.
      if (userId == Session.loginInfo?.userId) {
        ChatListActivity.start(getActivity()!!)
        getActivity()!!.finish()
      }
      else {
        onFollowClick()
      }
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.fragment_user_center_guest, container, false)

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()

    // Runs on every start, so coming back to the screen reloads the profile.
    viewModel.userIdTrigger.postValue(userId)
  }

  @SuppressLint("SetTextI18n")
  internal fun bindUserInfo(userCenter: UserCenter?) {
    this.userCenter = userCenter
    if (userCenter == null) {
      showLoadingDialog()
      bindCats(null, 0)
      bindFollowingCats(null, 0)
      follow.setCompoundDrawablesWithIntrinsicBounds(
          R.drawable.ic_comm_iconfollowb1, 0, 0, 0)
      follow.text = getString(R.string.follow)
      (follow.background as QMUIRoundButtonDrawable)
          .setColor(Color.parseColor("#FFCA00"))
      follow.gone()
    }
    else {
      follow.visible()
      dismissLoadingDialog()
      nickname.text = userCenter.nickname
      // The vTag badge shows only when userType is 1.
      vTag.showOrHide(userCenter.userType == 1)
      imageLoader.loadUrl(userCenter.avatar ?: "", avatar, R.drawable.ic_comm_none_avatar)

      bindCats(userCenter.pets, userCenter.petNum)
      bindFollowingCats(userCenter.followingPets, userCenter.followingPetNum)

      // Only 0 counts as not followed, which gives the yellow "follow" style. Any other value
      // gives the grey "followed" style.
      if (userCenter.isFollowed == 0) {
        follow.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_comm_iconfollowb1, 0, 0, 0)
        follow.text = getString(R.string.follow)
        (follow.background as QMUIRoundButtonDrawable)
            .setColor(Color.parseColor("#FFCA00"))
      }
      else {
        follow.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_comm_iconfollowb2, 0, 0, 0)
        follow.text = getString(R.string.followed)
        (follow.background as QMUIRoundButtonDrawable)
            .setColor(Color.parseColor("#F1F2F3"))
      }

    }
  }

  @SuppressLint("SetTextI18n")
  private fun bindCats(cats: List<PetInfo>?, petNum: Int) {
    // All three slots are cleared first, so with a two-cat list the third slot is left blank
    // rather than keeping an earlier cat.
    myCat1.clear()
    myCat2.clear()
    myCat3.clear()
    // In the empty case the title gets a no-op click listener and no arrow, so it shows but does
    // nothing.
    if (cats.isNullOrEmpty()) {
      noCatsIcon.visible()
      noCatsText.visible()
      myCat1.gone()
      myCat2.gone()
      myCat3.gone()
      myCatsTitle.text = "TA的猫咪 (0)"
      myCatsTitle.setClickListenerWithDefaults { }
      myCatsTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
    else {
      noCatsIcon.gone()
      noCatsText.gone()
      myCat1.visible()
      myCat2.visible()
      myCat3.visible()
      myCatsTitle.setClickListenerWithDefaults {
        CatManageActivity.start(activity!!, userId, userCenter?.nickname)
      }
      myCatsTitle.setCompoundDrawablesWithIntrinsicBounds(
          0, 0, R.drawable.ic_comm_next_black, 0)
      // The count comes from petNum, not the list size. A list of 3 with petNum 7 shows "(7)"
      // above three slots.
      myCatsTitle.text = "TA的猫咪 ($petNum)"
      // getOrNull keeps a list shorter than three from throwing. Missing slots stay cleared but
      // visible.
      cats.getOrNull(0)?.let { petInfo ->
        myCat1.bind(imageLoader, petInfo) {
          openDorleVik(petInfo.userId, petInfo.raiserName ?: "", petInfo.id)
        }
      }
      cats.getOrNull(1)?.let { petInfo ->
        myCat2.bind(imageLoader, petInfo) {
          openDorleVik(petInfo.userId, petInfo.raiserName ?: "", petInfo.id)
        }
      }
      cats.getOrNull(2)?.let { petInfo ->
        myCat3.bind(imageLoader, petInfo) {
          openDorleVik(petInfo.userId, petInfo.raiserName ?: "", petInfo.id)
        }
      }
    }
  }

  @SuppressLint("SetTextI18n")
  private fun bindFollowingCats(cats: List<FollowPetInfo>?, petNum: Int) {
    // Unlike bindCats, the slots are cleared only in the non-empty branch. In the empty branch
    // they are just hidden.
    if (cats.isNullOrEmpty()) {
      myFollowingCatsTitle.text = "TA关注的猫 (0)"
      noFollowCatsIcon.visible()
      noFollowCatsText.visible()
      myFollowingCat1.gone()
      myFollowingCat2.gone()
      myFollowingCat3.gone()
      myFollowingCatsTitle.setClickListenerWithDefaults { }
      myFollowingCatsTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
    else {
      noFollowCatsIcon.gone()
      noFollowCatsText.gone()
      myFollowingCat1.visible()
      myFollowingCat2.visible()
      myFollowingCat3.visible()
      myFollowingCat1.clear()
      myFollowingCat2.clear()
      myFollowingCat3.clear()
      myFollowingCatsTitle.setClickListenerWithDefaults {
        FollowingPetActivity.start(
            activity!!, petNum, userId = userId, userName = userCenter?.nickname)
      }
      myFollowingCatsTitle.setCompoundDrawablesWithIntrinsicBounds(
          0, 0, R.drawable.ic_comm_next_black, 0)
      myFollowingCatsTitle.text = "TA关注的猫 ($petNum)"
      cats.getOrNull(0)?.let { petInfo ->
        myFollowingCat1.bind(imageLoader, petInfo) {
          // FollowPetInfo.userId is nullable. A tap on a followed cat with no owner id does
          // nothing.
          val userId = petInfo.userId ?: return@bind
          openDorleVik(userId, petInfo.raiserName ?: "", petInfo.id)
        }
      }
      cats.getOrNull(1)?.let { petInfo ->
        myFollowingCat2.bind(imageLoader, petInfo) {
          val userId = petInfo.userId ?: return@bind
          openDorleVik(userId, petInfo.raiserName ?: "", petInfo.id)
        }
      }
      cats.getOrNull(2)?.let { petInfo ->
        myFollowingCat3.bind(imageLoader, petInfo) {
          val userId = petInfo.userId ?: return@bind
          openDorleVik(userId, petInfo.raiserName ?: "", petInfo.id)
        }
      }
    }
  }

  fun onFollowClick() {
    // Not logged in: the follow is dropped and login starts. onActivityResult calls this method
    // again after a successful login.
    if (Session.loginInfo == null) {
      LoginActivity.startFromFragment(
          this, activity!!, 1000, "", from = "jump_to_user_center")
      return
    }
    // The event is reported before the branch, with the label taken from viewModel.followed.
    val mark = if (viewModel.followed) "去取消" else "去关注"
    reportEvent(activity!!, "follow_post_click", mapOf("sort" to mark, "path" to "个人主页"))
    // Unfollowing asks for confirmation first. Only the confirm callback sends requestFollowPet,
    // and ShowCatObserver receives its result.
    if (viewModel.followed) {
      TwoBtnDialog.showDialog(
          activity!!,
          getString(R.string.sure_to_cancel_follow),
          getString(R.string.cancel_follow_tips),
          getString(R.string.confirm),
          true,
          {
        viewModel.requestFollowPet(userId).observe(
            this@UserCenterGuestFragment,
            ShowCatObserver(this))
      },
          getString(R.string.cancel))
    }
    else {
      // Following is sent at once without a dialog. Statuses other than SUCCESS and ERROR, such as
      // in-progress updates, are ignored.
      viewModel.requestFollowProfile(userId).observe(this, Observer {
        when (it.status) {
          ResourceStatus.SUCCESS -> {
            // The success dialog shows at most once per install. The preference defaults to true,
            // is set to false after the first display, and the dialog closes itself after 3000 ms.
            if (getPreference(activity!!, "follow_user_success_dialog_show", true)) {
              TwoBtnDialog.showDialog(
                  activity!!,
                  getString(R.string.follow_success),
                  getString(R.string.follow_success_tips),
                  getString(R.string.i_know),
                  true,
                  showCancel = false,
                  autoDismissMillis = 3000L)
              putPreference(activity!!, "follow_user_success_dialog_show", false)
            }
            // The profile is re-requested so the button redraws from server state. The ERROR
            // branch does the same to undo nothing locally but refresh.
            viewModel.userIdTrigger.postValue(userId)
            // Records the follow locally with status 1 for this profile and the logged-in user.
            // Session.loginInfo!! relies on the login check above.
            showCatViewModel.updateUserFollowStatusDB(
                userId, Session.loginInfo!!.userId, 1)
            // Broadcasts CommonEvent code 25 with the followed user's id to any EventBus
            // subscribers.
            org.greenrobot.eventbus.EventBus.getDefault().post(CommonEvent(25, userId))
          }
          ResourceStatus.ERROR -> {
            // Errors without a message show no toast, but the profile is still refreshed.
            it.message?.let { msg -> showToast(msg, 0) }
            viewModel.userIdTrigger.postValue(userId)
          }
          else -> {}
        }
      })
    }
  }

  // isVoice defaults to 1 and no caller here passes it, so other users' cats always open
  // DorleVikGuestActivity. Your own id goes to HomeActivity instead.
  private fun openDorleVik(userId: String, name: String, pid: String, isVoice: Int = 1) {
    if (userId == Session.loginInfo?.userId) {
      HomeActivity.startForCat(activity!!, null)
    }
    else {
      if (isVoice == 0) {
        showToast(resources.getString(R.string.ta_no_miaotime))
      }
      else {
        DorleVikGuestActivity.start(activity!!, userId, name, pid, tag = "查看他人猫咪")
      }
    }
  }
}
