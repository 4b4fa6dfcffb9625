/*
 * Grid layout manager that keeps everything from GridLayoutManager and only switches off
 * RecyclerView's predictive item animations.
 */
package com.netease.meowcam.ui.emoji

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid layout manager without predictive item animations: the template list's pages change
 * under it (paging, download progress), and RecyclerView's predictive pass can then hit an index
 * that no longer exists.
 */
class NpaGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
