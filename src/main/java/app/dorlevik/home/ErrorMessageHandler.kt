/*
 * Shows a non-empty error message as a toast and stops the pull-to-refresh spinner; an empty
 * message only stops the spinner.
 */
package app.dorlevik.home

import app.init.ViewIds
import com.netease.meowcam.widget.McSwipeRefreshLayout

class ErrorMessageHandler(val fragment: DorleVikFragment) : (String) -> Unit {
  override fun invoke(message: String) {
    if (message.isNotEmpty()) {
      fragment.showToastWithDefaults(message)
    }
    // Nothing is reset when the fragment has no view.
    fragment.view?.findViewById<McSwipeRefreshLayout>(ViewIds.refreshLayout)?.let {
      it.isRefreshing = false
    }
  }
}
