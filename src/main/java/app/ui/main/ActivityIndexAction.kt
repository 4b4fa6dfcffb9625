/*
 * Zero-argument callback that makes the main activity select a fixed index.
 */
package app.ui.main

internal class ActivityIndexAction(private val owner: MenuIndexHandler, private val index: Int) :
  () -> Unit {
  override fun invoke() {
    owner.outer.mainActivity.activity.selectIndex(index)
  }
}
