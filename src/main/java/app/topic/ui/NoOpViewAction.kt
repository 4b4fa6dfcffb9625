/*
 * A shared View callback whose invoke ignores its view and does nothing.
 */
package app.topic.ui

import android.view.View

object NoOpViewAction : Function1<View, Unit> {
    override fun invoke(v: View) {

    }
}
