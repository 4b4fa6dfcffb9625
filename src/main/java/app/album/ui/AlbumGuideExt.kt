package app.album.ui

import com.netease.meowcam.ui.album.PhotoAlbumActivity

/**
 * Shows the album's use guide (the bar that suggests uploading to cat time) when it applies.
 */
suspend fun PhotoAlbumActivity.runUseGuide() = UseGuideCoroutine(this).showDorleVikUseGuide()
