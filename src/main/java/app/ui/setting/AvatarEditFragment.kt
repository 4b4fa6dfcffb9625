/*
 * Shows the logged-in user's current avatar and lets them replace it. Tapping modify opens the
 * photo album for a single cropped pick, and the returned path is uploaded through the view model.
 * The view model comes from the host activity's scope in onCreateView, so it is set before
 * onActivityCreated and onActivityResult use it. The upload LiveData drives a loading dialog. On
 * success it shows a toast, resets the view model's loginTrigger and backs out of the screen.
 */
package app.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.init.ViewIds
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.base.BaseFragment
import app.database.model.ResourceStatus
import app.net.Session
import app.chat.NoticeViewModel
import com.netease.meowcam.R
import com.netease.meowcam.ui.album.PhotoAlbumActivity

class AvatarEditFragment : BaseFragment() {

    private lateinit var viewModel: NoticeViewModel

    /**
     * Hides the keyboard for the edit field, then defers to the base class's loading check;
     * requireView throws if the view is already gone.
     */
    override fun isChildLoading(): Boolean {
        val redEnvelopDialogText = requireView().findViewById<EditText>(ViewIds.edit)
        hideKeyboard(redEnvelopDialogText)
        return super.isChildLoading()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no login info or no avatar, an empty path is passed to the image loader.
        val avatar = Session.loginInfo?.avatar ?: ""
        imageLoader.loadImage(avatar, requireView().findViewById<ImageView>(ViewIds.avatar))

        requireView().findViewById<TextView>(ViewIds.modify).setPressAlphaDefault()

        requireView().findViewById<TextView>(ViewIds.modify).setClickListenerWithDefaults {
            val intent = Intent(requireActivity(), PhotoAlbumActivity::class.java)
            intent.putExtra("max_select_count", 1)
            intent.putExtra("target", "crop_avatar")
            intent.putExtra("type", 1)
            // onActivityResult matches on request code 1000, so both values must stay the same.
            startActivityForResult(intent, 1000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick returns here, before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 1000) {
            if (data == null) {
                return
            }
            val imageResult = PhotoAlbumActivity.getResultPaths(data)
            // Only the first returned path is used; an empty result list gives an empty path,
            // which is still sent to updateAvatar.
            val path = imageResult.getOrNull(0)?:""
            // Each result attaches a new observer, bound to the fragment's lifecycle rather than
            // to its view's lifecycle.
            viewModel.updateAvatar(path).observe(this, Observer {
                when (it.status) {
                    ResourceStatus.LOADING -> {
                        showLoadingDialog()
                    }
                    ResourceStatus.ERROR -> {
                        dismissLoadingDialog()
                    }
                    ResourceStatus.SUCCESS -> {
                        showToast("修改成功")
                        dismissLoadingDialog()
                        viewModel.loginTrigger.value = null
                        activity?.onBackPressed()
                    }
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The instance is shared with anything else using the same activity; the lateinit field
        // must be set here, or onActivityResult would throw when it reads it.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(NoticeViewModel::class.java)
        return inflater.inflate(R.layout.fragment_user_edit_avatar, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
