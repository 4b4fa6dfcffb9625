/*
 * Reports a cat-add click analytics event, tagged with a page label that depends on whether the
 * host activity is the photo retouching screen, then opens cat creation from the share dialog
 * fragment.
 */
package app.share.dialog

import app.base.BaseActivity
import app.text.AppHelper
import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.umeng.analytics.MobclickAgent

internal class CatAddClickAction(private val `$observer`: PetListObserver<*>) :
  () -> Unit {
  /**
   * This runs as the listener that PetListObserver passes to its empty-list prompt. Both branches
   * send the same event id to the app logger and to MobclickAgent, and differ only in the "path"
   * value.
   */
  override operator fun invoke() {
    val from: String
    if (this.`$observer`.`$fragment`.dialog.activity is PhotoRetouchingActivity) {
      from = "修图页"
      val context = this.`$observer`.`$fragment`.dialog.context!!
      val map = mapOf(
        "path" to from
      )
      val eventId = "miao_catadd_click"
      AppHelper.sendEvent("[report event] eventId ", eventId, " params ", map)
      MobclickAgent.onEventObject(context, eventId, map)
    } else {
      from = "拍后预览页"
      val context = this.`$observer`.`$fragment`.dialog.context!!
      val map = mapOf(
        "path" to from
      )
      val eventId = "miao_catadd_click"
      AppHelper.sendEvent("[report event] eventId ", eventId, " params ", map)
      MobclickAgent.onEventObject(context, eventId, map)
    }
    val fragment = this.`$observer`.`$fragment`.dialog
    val activity = fragment.activity as BaseActivity
    CatCreateActivity.startCatCreateFromFragment(fragment, activity,
        1001)
  }
}
