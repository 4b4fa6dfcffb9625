/*
 * Click handler that accepts any view and does nothing.
 */
package app.post.detail

import android.view.View

object NoOpViewClick : (View) -> Unit {
  override fun invoke(it: View) {
  }
}
