/*
 * Gathers the picker's photos with two concurrent IO coroutines and posts both lists together as
 * one PhotoResult. One coroutine reads device images from MediaStore, newest id first. The other
 * reads saved detected-cat photos from the database and deletes rows whose file no longer exists.
 * load suspends until both finish.
 */
package app.emoji.produce

import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import app.net.StoragePaths
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.io.File

class EmojiListLoader(
        private val liveData: MutableLiveData<EmojiProduceViewModel.PhotoResult>,
        private val viewModel: EmojiProduceViewModel
) {
    /**
     * With coroutineScope, an exception in either async cancels the other and is rethrown from
     * load.
     */
    suspend fun load() = coroutineScope {
        val localImagesDeferred: Deferred<MutableList<EmojiProduceActivity.EmojiItem>> = async(Dispatchers.IO) {
            val emojiItems = ArrayList<EmojiProduceActivity.EmojiItem>()

            // The projection order fixes the column indexes read below: 0 is DATA (path), 1 is
            // DATE_MODIFIED and 2 is _ID. A descending _ID sort puts the most recently added
            // images first.
            val cursor: Cursor? = viewModel.context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media._ID), null, null, MediaStore.Images.Media._ID + " desc")
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        val path = cursor.getString(0)
                        val dateModified = cursor.getLong(1)
                        val id = cursor.getLong(2)

                        val separatorIndex = path.lastIndexOf(File.separator)
                        // The folder is the path up to the last separator, so "/a/b/c.jpg" gives
                        // "/a/b". A path with no separator is grouped under "unknown".
                        val folderName = if (separatorIndex != -1) path.substring(0, separatorIndex) else "unknown"

                        emojiItems.add(EmojiProduceActivity.EmojiItem(
                                id,
                                path,
                                folderName,
                                dateModified
                        ))
                        // Camera files are added a second time under picturesDirectory, so each
                        // appears in both its own folder and the pictures group.
                        if (StoragePaths.isCameraFile(path)) {
                            emojiItems.add(EmojiProduceActivity.EmojiItem(
                                    id,
                                    path,
                                    StoragePaths.picturesDirectory,
                                    dateModified
                            ))
                        }
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }

            emojiItems
        }

        val downloadedDeferred: Deferred<List<EmojiProduceActivity.EmojiItem>> = async(Dispatchers.IO) {
            val photos = viewModel.database.detectedCatPhotoDao().all

            // Filtering has a side effect: every row whose file is missing is deleted from the
            // table as it is skipped.
            val remainedPhotos = photos.filter {
                if (File(it.path).exists()) {
                    true
                } else {
                    viewModel.database.detectedCatPhotoDao().deleteById(it.photoId)

                    false
                }
            }

            // Convert DetectedCatPhoto to EmojiItem
            remainedPhotos.map {
                // Unlike the MediaStore items, these are built with an extra true argument.
                EmojiProduceActivity.EmojiItem(
                        it.photoId,
                        it.path,
                        StoragePaths.picturesDirectory,
                        it.timestamp,
                        true
                )
            }
        }

        // Both jobs are already running; these awaits only wait for the slower one before posting.
        val localPhotos = localImagesDeferred.await()
        val downloadedEmojis = downloadedDeferred.await()

        liveData.postValue(
                EmojiProduceViewModel.PhotoResult(
                        localPhotos,
                        downloadedEmojis
                )
        )
    }
}
