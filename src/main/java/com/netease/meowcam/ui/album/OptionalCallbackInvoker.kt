/*
 * Wraps a nullable callback as a lambda. When the callback is null, invoking the lambda does
 * nothing.
 */
package com.netease.meowcam.ui.album

class OptionalCallbackInvoker(private val callback: (() -> Unit)?): () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
