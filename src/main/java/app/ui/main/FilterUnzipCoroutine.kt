/*
 * Unzips a filter archive on the IO dispatcher into a new temp folder under filesDir/filter. It
 * then swaps that folder in for targetPath by rename and deletes the zip. Because extraction goes
 * to the temp folder first, an existing target is deleted only after every entry has been written.
 * Any exception, including a failed rename, goes to onError. A full run ends in onSuccess. Both
 * callbacks are launched in the panel view's scope, so start returns no result itself.
 */
package app.ui.main

import com.netease.meowcam.ui.main.FilterPanelView
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilterUnzipCoroutine(
    private val view: FilterPanelView,
    private val zipPath: String,
    private val targetPath: String,
    private val onSuccess: () -> Unit,
    private val onError: (Exception) -> Unit
) {

    suspend fun start() {
        withContext(Dispatchers.IO) {
            try {
                // The current time in milliseconds in the name keeps runs apart when they start in
                // different milliseconds.
                val tempPath =
                    view.context.filesDir.absolutePath + "/filter/temp_" + System.currentTimeMillis()
                val tempDir = File(tempPath)
                if (!tempDir.exists()) {
                    tempDir.mkdirs()
                }

                val zipFileInputStream = FileInputStream(zipPath)
                val zipInputStream = ZipInputStream(zipFileInputStream)
                var zipEntry: ZipEntry? = zipInputStream.nextEntry
                val bufferSize = 1024 * 1024
                val buffer = ByteArray(bufferSize)
                var length: Int
                while (zipEntry != null) {
                    if (!zipEntry.isDirectory) {
                        val originalName = zipEntry.name
                        // Any entry whose path contains __MACOSX is skipped entirely.
                        if (!originalName.contains("__MACOSX")) {
                            // Drops everything up to the first slash, so "pack/a/b.png" becomes
                            // "a/b.png". With no slash, indexOf gives -1 and the +1 keeps the
                            // whole name.
                            val fileName =
                                originalName.substring(originalName.indexOf("/") + 1, originalName.length)
                            val unzipFile =
                                File(tempPath + File.separator + fileName)
                            // Skip entries whose path would resolve outside the temporary directory
                            if (unzipFile.canonicalPath.startsWith(tempDir.canonicalPath + File.separator)) {
                                val unzipParentFile = unzipFile.parentFile
                                if (unzipParentFile != null) {
                                    unzipParentFile.mkdirs()
                                }
                                unzipFile.createNewFile()
                                val unzipFileOutputStream = FileOutputStream(unzipFile)
                                // One 1 MiB buffer is reused for every entry. read returns only
                                // the current entry's bytes and -1 at its end, which ends this
                                // loop.
                                length = zipInputStream.read(buffer)
                                while (length > 0) {
                                    unzipFileOutputStream.write(buffer, 0, length)
                                    length = zipInputStream.read(buffer)
                                }
                                unzipFileOutputStream.close()
                            }
                        }
                    }
                    zipEntry = zipInputStream.nextEntry
                }
                val targetDir = File(targetPath)
                if (targetDir.exists()) {
                    targetDir.deleteRecursively()
                }
                // If renameTo returns false, the temp folder is removed and the thrown IOException
                // reaches onError through the catch below.
                if (!tempDir.renameTo(targetDir)) {
                    tempDir.deleteRecursively()
                    zipInputStream.close()
                    zipFileInputStream.close()
                    throw IOException("Could not move unzipped filter to $targetPath")
                }
                File(zipPath).delete()
                zipInputStream.close()
                zipFileInputStream.close()

                // Launching instead of calling runs the callback in the view scope's context
                // rather than inside this IO block.
                view.scope.launch {
                    onSuccess()
                }
            } catch (e: Exception) {
                view.scope.launch {
                    onError(e)
                }
            }
        }
    }

}
