/*
 * Finishes CatProfileActivity when invoked, as the empty view's button after a failed profile
 * load.
 */
package com.netease.meowcam.ui.dorlevik.manage.profile

/**
 * Button of the empty view shown when the pet's profile could not be loaded: leaves the screen.
 */
class CloseProfileAction(private val activity: CatProfileActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
