/*
 * Builds the album's folder list from PhotoData's local photos, local videos and detected cat
 * photos, then picks the folder to open. The grouping, cover and count work runs on
 * Dispatchers.Default and writes into the activity's allPhotos and folders lists. Afterwards the
 * result is copied into folderAdapter and a folder is shown or selected. Special entries are
 * inserted at index 0 in reverse order, so the list reads all media, Pictures, all videos (left
 * out for crop_avatar), then ordinary folders.
 */
package app.album.ui

import app.album.ui.ShowDayGuideHelper.PhotoData
import app.log.getPreference
import app.net.StoragePaths
import com.netease.meowcam.R
import com.netease.meowcam.ui.album.AlbumDataObserver
import com.netease.meowcam.ui.album.PhotoAlbumActivity.FolderInfo
import com.netease.meowcam.ui.album.PhotoAlbumActivity.PhotoItem
import com.netease.meowcam.ui.topic.post.PostIssueActivity.VideoItem
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AlbumDataLoader(
    private val albumActivityRef: AlbumDataObserver,
    private val sourceData: PhotoData,
) {
    suspend operator fun invoke() {
        val pa = albumActivityRef.activity

        withContext(Dispatchers.Default) {
            with(pa) {
                // 合并所有本地媒体
                allPhotos.addAll(sourceData.localPhotos)
                allPhotos.addAll(sourceData.localVideos)
                allPhotos.addAll(sourceData.detectedCatPhotos)

                // 按日期(倒序)和文件夹名称排序
                val sortedPhotos = allPhotos.sortedByDescending { it.dateTaken }.sortedBy { it.folderName }

                // Grouping ignores case, so names differing only in case merge into one entry,
                // labelled with the first item's folderName.
                val photosGroupByFolder = sortedPhotos.groupBy { it.folderName.lowercase(Locale.getDefault()) }

                var picturesFolderTemp: FolderInfo? = null
                // Pictures文件夹中的视频数量, 不计入"所有视频"
                var picturesVideoCount = 0

                // Pictures is held aside instead of added, because it has to land at index 1.
                // Every other group becomes a folder whose cover is its first, newest item.
                photosGroupByFolder.forEach { (_, photos) ->
                    val firstPhoto = photos[0]
                    // 构造文件夹摘要
                    if (firstPhoto.folderName.equals(
                            StoragePaths.getPicturesDirectory(),
                            ignoreCase = true,
                        )
                    ) {
                        val folderInfo =
                            FolderInfo(firstPhoto.path, firstPhoto.folderName, photos.size, true)
                        picturesFolderTemp = folderInfo
                        // These items are subtracted from the all-videos count below.
                        picturesVideoCount += photos.count { it.mediaType == 3 }
                    } else {
                        folders.add(FolderInfo(firstPhoto.path, firstPhoto.folderName, photos.size, false))
                    }
                }

                // 构造"所有视频"特殊文件夹
                // 排除裁剪头像的情况
                if (sourceType != "crop_avatar") {
                    // The cover is the first local video, or an empty path when there are none.
                    // For example, 4 videos with 1 counted in Pictures gives a count of 3.
                    val videoCover = if (sourceData.localVideos.isEmpty()) {
                        ""
                    } else {
                        sourceData.localVideos[0].path
                    }
                    folders.add(
                        0,
                        FolderInfo(
                            videoCover,
                            File.separator + getString(R.string.all_videos),
                            sourceData.localVideos.size - picturesVideoCount,
                            false,
                        ),
                    )
                }

                // 如果没有Pictures文件夹, 构造一个空的Pictures文件夹
                folders.add(
                    0,
                    picturesFolderTemp ?: FolderInfo("", StoragePaths.getPicturesDirectory(), 0, true),
                )

                // 构造"所有照片的"特殊文件夹
                var allPhotoCover = ""

                // For crop_avatar, or when there are no videos, the first photo is used. When both
                // lists are non-empty, the photo wins only if its dateTaken is strictly later, so
                // ties go to the video. With only videos, the first video is used. The cover stays
                // empty when nothing applies.
                if (sourceType == "crop_avatar") {
                    if (sourceData.localPhotos.isNotEmpty()) {
                        allPhotoCover = sourceData.localPhotos[0].path
                    }
                } else if (sourceData.localVideos.isEmpty()) {
                    if (sourceData.localPhotos.isNotEmpty()) {
                        allPhotoCover = sourceData.localPhotos[0].path
                    }
                } else if (sourceData.localPhotos.isNotEmpty()) {
                    allPhotoCover =
                        if (sourceData.localPhotos[0].dateTaken > sourceData.localVideos[0].dateTaken) {
                            sourceData.localPhotos[0].path
                        } else {
                            sourceData.localVideos[0].path
                        }
                } else {
                    allPhotoCover = sourceData.localVideos[0].path
                }

                val folderName =
                    File.separator + getString(if (sourceType == "crop_avatar") R.string.all_photos else R.string.all_media)
                // Pictures items are left out of this total: 10 photos, 4 videos and 2 cats, with
                // 3 items in Pictures, give 13.
                val allMediaCount =
                    sourceData.localPhotos.size + sourceData.localVideos.size + sourceData.detectedCatPhotos.size
                // This is inserted last at index 0, so it becomes folders[0] and Pictures becomes
                // folders[1]. Both always exist, which the lookups at the end rely on.
                folders.add(
                    0,
                    FolderInfo(allPhotoCover, folderName, allMediaCount - (picturesFolderTemp?.count ?: 0), false),
                )

                if ("issue_media" == sourceType) {
                    val selectedPhotos =
                        intent.getSerializableExtra("selected_photos") as? ArrayList<VideoItem>
                    if (selectedPhotos != null) {
                        // 需要选中的照片和视频
                        val selectPhotoTemp = mutableListOf<PhotoItem>()

                        for (photo in allPhotos) {
                            photo.isSelected =
                                selectedPhotos.any { pp ->
                                    pp.folderName == photo.folderName && pp.path == photo.path
                                }
                            if (photo.isSelected) {
                                selectPhotoTemp.add(photo)
                            }
                        }

                        // 更新已选择的照片
                        pa.scope.launch(Dispatchers.Main) {
                            // This block runs on Dispatchers.Default, so the adapter update is
                            // sent to the main dispatcher and is not awaited.
                            FolderListUpdater(selectPhotoTemp, pa, selectedPhotos).invoke()
                        }
                    }
                }
            }
        }

        // The adapter's selection moves to the first folder flagged isCurrent. If no folder is
        // flagged, the previous adapter selection stays as it was.
        with(pa.folderAdapter) {
            folderData.clear()
            folderData.addAll(pa.folders)
            for ((i, fi) in folderData.withIndex()) {
                if (fi.isCurrent) {
                    selectedFolder = fi
                    selectedPosition = i
                    break
                }
            }
            folderUpdateCallback()
            notifyDataSetChanged()
        }

        with(pa) {
            // The activity's earlier selection is matched by path in the new list. If that path is
            // gone, the selection is cleared and the default choice below applies.
            selectedFolder = if (selectedFolder != null) {
                folders.firstOrNull { it.path == selectedFolder?.path }
            } else {
                null
            }

            if (selectedFolder != null) {
                showFolder(selectedFolder!!)
            } else if (mode == 1 && ("select_photos" == sourceType || "issue_media" == sourceType) && !getPreference(
                    this,
                    "photo_auto_reorganize_enable",
                    false,
                )
            ) {
                // In mode 1 for select_photos or issue_media, with photo_auto_reorganize_enable
                // off, all media opens.
                selectFolder(folders[0])
            } else {
                // Mode 0 opens Pictures when photo_auto_reorganize_enable is on and Pictures is
                // non-empty, and all media otherwise. Every other case that reaches here opens
                // Pictures.
                if (mode == 0) {
                    if (getPreference(
                            this,
                            "photo_auto_reorganize_enable",
                            false,
                        )
                    ) {
                        if (getPreference(
                                this,
                                "photo_auto_reorganize_enable",
                                false,
                            ) && folders[1].count == 0
                        ) {
                            selectFolder(folders[0])
                        } else {
                            selectFolder(folders[1])
                        }
                    } else {
                        selectFolder(folders[0])
                    }
                } else {
                    selectFolder(folders[1])
                }
            }
        }
    }
}
