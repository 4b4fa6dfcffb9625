/*
 * Loads the thumbnail asset for the holder's filterKey into the holder's host image through the
 * adapter's image loader.
 */
package app.ui.main

import com.netease.meowcam.R

class FilterThumbnailLoader(private val holder: TagMatchRunner) : Runnable {
    override fun run() {
        val imageLoader = holder.host.adapter.imageLoader
        val url = "file:///android_asset/filter/" + holder.filter.filterKey + "/thumbnail.png"
        imageLoader.loadUrl(url, holder.host.image, R.drawable.ic_filter_default_pic)
    }
}
