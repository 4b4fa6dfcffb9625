/*
 * Kind 0 hides the album list. Kind 1 sets the empty-folder hint from the adapter's current item
 * count.
 */
package com.netease.meowcam.ui.album

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds

/**
 * 隐藏相册列表，或按列表是否为空显示空文件夹提示
 */
class FolderEmptyAction(private val kind: Int, private val target: Any): () -> Unit {
    override fun invoke() {
        (target as PhotoAlbumActivity).apply {
            when(kind) {
                0->{
                    findViewById<RecyclerView>(ViewIds.albumList).visibility = View.GONE
                }
                1->{
                    // The count is read at the moment the action runs. With 0 items the hint is
                    // shown; with 1 or more it is hidden.
                    findViewById<TextView>(ViewIds.folderEmpty).visibility = if (albumAdapter.getItemCount() == 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                else->throw NullPointerException()
            }
        }
    }
}
