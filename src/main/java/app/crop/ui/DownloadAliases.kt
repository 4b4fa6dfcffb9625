/*
 * Type aliases that send two names to the download subpackage's classes.
 */
package app.crop.ui

/** The download helpers, under the package some callers import them from. */
typealias EmojiDownloadManager = app.crop.ui.download.EmojiDownloadManager
typealias DownloadFileHolder = app.crop.ui.download.DownloadFileHolder
