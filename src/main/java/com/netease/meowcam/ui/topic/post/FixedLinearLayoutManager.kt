/*
 * Runs LinearLayoutManager's layout inside a catch, so an IndexOutOfBoundsException thrown during
 * a layout pass is printed instead of crashing. Predictive item animations are turned off, so
 * RecyclerView does no pre-layout pass for them. Only IndexOutOfBoundsException is caught; any
 * other exception still propagates.
 */
package com.netease.meowcam.ui.topic.post

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager for lists whose paged data can change under a running layout: the
 * "Inconsistency detected" IndexOutOfBoundsException RecyclerView throws then is swallowed, and
 * the next layout pass shows the new data.
 */
class FixedLinearLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
