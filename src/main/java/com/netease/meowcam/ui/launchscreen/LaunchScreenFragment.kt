package com.netease.meowcam.ui.launchscreen

import app.base.BaseFragment

/**
 * The launch screen's fragment that AppComponent's injector map names; LaunchScreenActivity shows its
 * banner itself, so nothing adds this fragment.
 */
class LaunchScreenFragment : BaseFragment()
