/*
 * A suspending step that waits ten milliseconds, then advances the chain owner's current wrapper.
 */
package app.emoji.produce

import kotlinx.coroutines.delay

class SpotlightNextCoroutine(private val chain: PostDeleteHandler) {
  suspend operator fun invoke() {
    delay(10)
    chain.owner.currentWrapper.advance()
  }
}
