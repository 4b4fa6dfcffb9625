/*
 * After a 300 ms delay, applies the host's delayed update with true.
 */
package app.ui.main

import kotlinx.coroutines.delay

internal class ShowMainDelayed(private val owner: MainAnimationAction) {
  suspend fun run() {
    delay(300)
    owner.listener.host.applyDelayedUpdate(true)
  }
}
