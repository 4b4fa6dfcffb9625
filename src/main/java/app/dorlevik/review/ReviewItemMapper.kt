/*
 * Selects the data source's initial-loading state LiveData, which is separate from its ongoing
 * network state.
 */
package app.dorlevik.review

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

object ReviewItemMapper : Function<CatPhotoDataSource, LiveData<NetworkState>> {
    override fun apply(input: CatPhotoDataSource) = input?.initialLoading
}
