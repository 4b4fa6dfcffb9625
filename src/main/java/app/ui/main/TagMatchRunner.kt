/*
 * Posts a thumbnail load only while the holder's image is still tagged with this exact Filter
 * instance.
 */
package app.ui.main

import com.netease.mape.R
import com.netease.meowcam.model.Filter

class TagMatchRunner(
    val host: FilterListAdapter.FilterViewHolder,
    val filter: Filter
) : () -> Unit {
    override fun invoke() {
        if (host.image.getTag(R.id.image) === filter) {
            host.image.post(FilterThumbnailLoader(this))
        }
    }
}
