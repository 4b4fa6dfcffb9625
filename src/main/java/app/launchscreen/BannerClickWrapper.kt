package app.launchscreen

import com.netease.meowcam.model.LaunchScreenBanner
import com.netease.meowcam.ui.launchscreen.LaunchScreenActivity

/** The launch screen and the banner that was clicked, for BannerClickAction. */
class BannerClickWrapper(val activity: LaunchScreenActivity, val banner: LaunchScreenBanner)
