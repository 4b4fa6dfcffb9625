/*
 * Selects the data source's network state LiveData, as opposed to its initial-loading state.
 */
package app.dorlevik.review

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

object TimelinePhotoMapper : Function<CatPhotoDataSource, LiveData<NetworkState>> {
    override fun apply(input: CatPhotoDataSource) = input?.networkState
}
