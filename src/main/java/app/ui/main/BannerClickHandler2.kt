/*
 * Handles a banner tap. It opens the banner's link in a web view titled with the banner's title,
 * then reports the banner's id from a coroutine launched in the main view model's scope.
 */
package app.ui.main

import com.netease.meowcam.model.Banner
import com.netease.meowcam.ui.common.WebViewActivity
import com.netease.meowcam.ui.main.MainActivity
import kotlinx.coroutines.launch

class BannerClickHandler2(private val owner: SettingMenuClickListener) : (Banner) -> Unit {
    override fun invoke(banner: Banner) {
        WebViewActivity.start(owner.activity, banner.link, banner.title)
        val viewModel = MainActivity.getViewModel(owner.activity)
        val bannerId = banner.id
        viewModel.scope.launch { ReportActivityEventCoroutine(viewModel, bannerId).invoke(this) }
    }
}
