package unnamed

import com.netease.meowcam.ui.launchscreen.LaunchScreenActivity

/** The launch screen's countdown, as LaunchScreenSkipClick reaches its activity. */
class LaunchScreenCountDown(@JvmField val `this$0`: LaunchScreenActivity)
