package app.retouch

import app.text.AppHelper
import java.io.File

/** Checks whether a filter file exists in the bundled assets or on disk. */
suspend fun RetouchViewModel.isFilterExist(fileName: String): Boolean {
    val fullPath = context.filesDir.absolutePath + File.separator + "filter" + File.separator + fileName
    var exists = false
    // Bundled assets are checked first; the path under filesDir/filter is consulted only when no
    // asset name matches exactly. A null listing counts as no match.
    val assetFiles = context.assets.list("filter")
    if (assetFiles != null) {
        for (file in assetFiles) {
            if (fileName == file) {
                exists = true
                break
            }
        }
    }
    if (exists) {
        return true
    }
    return AppHelper.fileExists(fullPath)
}
