/*
 * Shows the About screen: the app version, the privacy and user-agreement pages opened in
 * WebViewActivity, and a manual update check. The version red dot follows the
 * show_version_update_red_point preference, and tapping check-version clears both the dot and the
 * preference. Each check fills a new LiveData from fetchServerConfig on the view model's scope and
 * passes the results to VersionCheckObserver.
 */
package app.ui.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.chat.fetchServerConfig
import app.chat.NoticeViewModel
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.init.ViewIds
import app.log.getPreference
import app.log.putPreference
import app.util.StatusBarUtils
import app.util.common.getVersionName
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.model.ServerConfig
import com.netease.meowcam.ui.common.WebViewActivity
import kotlinx.coroutines.launch

class AboutAppFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
        = inflater.inflate(R.layout.fragment_about_app, container, false)

    /**
     * Covers the version label, which is built by concatenation rather than from a formatted
     * resource.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so it is a different instance from the one UserEditFragment
        // takes from the activity.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(NoticeViewModel::class.java)

        requireView().findViewById<ConstraintLayout>(ViewIds.root).setPadding(
            0,
            StatusBarUtils.getStatusBarHeight(requireActivity()),
            0,
            0
        )
        // For a version name of 1.2.3 the label reads v1.2.3.
        requireView().findViewById<TextView>(ViewIds.versionName).text = "v${requireActivity().getVersionName()}"

        requireView().findViewById<TextView>(ViewIds.privacyText).setClickListenerWithDefaults  {
            WebViewActivity.start(
                requireActivity(),
                "http://legal.example/gb/legal.html",
                getString(R.string.privacy)
            )
        }

        requireView().findViewById<TextView>(ViewIds.userAgreementText).setClickListenerWithDefaults  {
            WebViewActivity.start(
                requireActivity(),
                "http://app.example/policy/agreement.html",
                getString(R.string.user_agreement)
            )
        }

        requireView().findViewById<ImageView>(ViewIds.back).setClickListenerWithDefaults  {
            activity?.onBackPressed()
        }

        //版本更新红点更新
        if (requireActivity().getPreference("show_version_update_red_point", false)){
            // The preference defaults to false, so the dot stays hidden until true is stored.
            requireView().findViewById<View>(ViewIds.versionRedPoint).visibility = View.VISIBLE
        }else{
            requireView().findViewById<View>(ViewIds.versionRedPoint).visibility = View.GONE
        }

        requireView().findViewById<TextView>(ViewIds.checkVersion).setClickListenerWithDefaults  {
            //点击版本更新后，隐藏红点
            requireView().findViewById<View>(ViewIds.versionRedPoint).visibility = View.GONE
            requireActivity().putPreference("show_version_update_red_point", false)
            val liveData = MutableLiveData<Resource<ServerConfig>>()
            // The observer first sees this LOADING value unless fetchServerConfig replaces it
            // sooner, and VersionCheckObserver ignores it.
            liveData.value = Resource(ResourceStatus.LOADING, null, null)
            viewModel.scope.launch { fetchServerConfig(viewModel, liveData) }
            // Each tap adds a new LiveData and observer, and viewLifecycleOwner stops delivery
            // once the view is gone.
            liveData.observe(viewLifecycleOwner, VersionCheckObserver(this@AboutAppFragment))
        }
    }

    /**
     * Set at the start of onActivityCreated; it is lateinit, so any earlier access throws.
     */
    private lateinit var viewModel: NoticeViewModel

}
