/*
 * Gives a result observer the profile activity it reports the outcome to.
 */
package app.dorlevik.breed

import com.netease.meowcam.ui.dorlevik.manage.profile.CatProfileActivity

/**
 * The pet profile screen that a profile update's result observer reports to.
 */
interface ActionOwner {
    val activity: CatProfileActivity
}
