/*
 * Operation callback that ignores both completion and failure.
 */
package app.ui.main

import com.mob.OperationCallback

class NoResultCallback : OperationCallback<Void?>() {
    override fun onComplete(data: Void?) {

    }

    override fun onFailure(t: Throwable) {

    }
}
