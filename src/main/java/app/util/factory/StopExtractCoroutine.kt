/*
 * Deletes the given file as a directory through FileUtil's deleteDirectory extension.
 */
package app.util.factory

import app.log.FileUtil
import java.io.File

class StopExtractCoroutine(private val file: File) {
    fun stopExtract() {
        with(FileUtil) { file.deleteDirectory() }
    }
}
