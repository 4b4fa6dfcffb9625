/*
 * A no-argument callback that, when invoked, disables the helper looked up for the handler's
 * owner.
 */
package app.emoji.produce

import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import kotlin.jvm.internal.Lambda

class ProduceActivityDisableLambda(private val handler: ProduceSpotlightHandler) : Lambda<Unit>(0),
  Function0<Unit> {
  override fun invoke() {
    EmojiProduceActivity.getHelper(handler.owner).setEnabled(false)
  }
}
