package app.album.ui

import com.netease.meowcam.ui.album.PhotoAlbumActivity

/**
 * Shows the album's use guide (the bar that suggests uploading to cat time) when it applies.
 */
suspend fun PhotoAlbumActivity.runUseGuide() = UseGuideCoroutine(this).showDorleVikUseGuide()

/**
 * Groups freshly loaded media into folders and opens the folder to show.
 */
suspend fun PhotoAlbumActivity.loadAlbumData(data: ShowDayGuideHelper.PhotoData) = loadAlbum(data)

/**
 * Refills the grid from the selected folder.
 */
suspend fun PhotoAlbumActivity.refreshAlbums() = refreshAlbum()
