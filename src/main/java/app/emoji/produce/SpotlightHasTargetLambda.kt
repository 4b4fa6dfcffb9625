/*
 * A no-argument predicate that is true exactly when the handler owner's albumResult is not null.
 */
package app.emoji.produce

import kotlin.jvm.internal.Lambda

class SpotlightHasTargetLambda(private val handler: ProduceSpotlightHandler) : Lambda<Boolean>(0),
  Function0<Boolean> {
  override fun invoke(): Boolean = handler.owner.albumResult != null
}
