/*
 * Removes a photo from the current data source's list, notifies the list's listeners and saves the
 * source. Nothing happens when no data source has been created yet.
 */
package app.dorlevik.review

import com.netease.meowcam.model.TimelinePhoto

class PhotoRemovalAction(private val owner: CatPhotoDataSource.Factory):((TimelinePhoto) -> Unit) {
        override fun invoke(photo: TimelinePhoto) {
            val dataSource = owner.sourceLiveData.value
            if (dataSource != null) {
                val photos = dataSource.photos
                photos.items.remove(photo)
                photos.notifyListeners()
                dataSource.save()
            }
        }
 }
