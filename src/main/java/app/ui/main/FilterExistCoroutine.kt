/*
 * Reports whether a named filter file is available, either bundled in the assets folder "filter"
 * or stored under filter in the app's files directory.
 */
package app.ui.main

import app.text.AppHelper
import kotlinx.coroutines.CoroutineScope
import java.io.File

class FilterExistCoroutine(private val owner: MainViewModel, private val fileName: String) {
    suspend fun invoke(scope: CoroutineScope): Boolean {
        // For example, a fileName of "a.png" gives the path <filesDir>/filter/a.png.
        val filterPath =
            "${owner.context.filesDir.absolutePath}${File.separator}filter${File.separator}$fileName"

        // assets.list can return null; the loop is then skipped and only the files directory is
        // checked.
        val assetList = owner.context.assets.list("filter")
        var foundInAssets = false

        if (assetList != null) {
            for (assetName in assetList) {
                if (fileName == assetName) {
                    foundInAssets = true
                    break
                }
            }
        }

        // A match in assets returns true without touching the file system path.
        if (foundInAssets) {
            return true
        }
        if (AppHelper.fileExists(filterPath)) {
            return true
        }
        return false
    }
}
