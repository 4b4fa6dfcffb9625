/*
 * Function object that, when invoked, runs only the callback it was constructed with.
 */
package com.netease.meowcam.ui.album

import android.view.View

class InvokeCallback(
    private val view: View,
    private val callback: () -> Unit,
    private val activity: PhotoPreviewActivity
): () -> Unit {

    override fun invoke() {
        callback()
    }
}
