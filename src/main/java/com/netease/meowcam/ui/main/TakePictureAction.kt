/*
 * Triggers the shutter button by finding the cached `takePicture` view on the MainActivity target
 * and calling `shoot`. Indexes 0 and 1 do the same thing, and any other index throws.
 */
package com.netease.meowcam.ui.main

import app.init.ViewIds

class TakePictureAction(val index: Int, val target: Any) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                val shootView = (target as MainActivity).findCachedViewById(ViewIds.takePicture) as CameraShootView
                shootView.shoot();
            }
            1 -> {
                val shootView = (target as MainActivity).findCachedViewById(ViewIds.takePicture) as CameraShootView
                shootView.shoot();
            }
            else -> throw NullPointerException()
        }
    }
}
