/*
 * File helpers. unzip extracts an archive into a temporary directory, moves that directory to the
 * output path and deletes the archive. deleteDirectory removes a tree recursively, and copyFile
 * copies one file and reports success as a Boolean. unzip uses deleteDirectory to clear an
 * existing output and to remove the temporary directory if the move fails.
 */
package app.log

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

object FileUtil {

    fun unzip(
        zipPath: String,
        tempOutPutDirectory: String,
        outputDirectory: String,
        isForce: Boolean = true
    ) {
        val file = File(tempOutPutDirectory)
        if (!file.exists()) {
            file.mkdirs()
        }
        val baseCanonicalPath = file.canonicalPath + File.separator
        val fis = FileInputStream(zipPath)
        val zipFis = ZipInputStream(fis)
        // Entries are read in archive order. Directory entries and __MACOSX entries are skipped,
        // because parent folders are created from each file's path below.
        var zipEntry = zipFis.getNextEntry()
        val buffer = ByteArray(1024 * 1024)
        while (zipEntry != null) {
            if (zipEntry.isDirectory) {
                zipEntry = zipFis.getNextEntry()
                continue
            }
            if (zipEntry.name.contains("__MACOSX")) {
                zipEntry = zipFis.getNextEntry()
                continue
            }
            val entryName = zipEntry.name
            // Drops the first path segment, so pack/img/a.png becomes img/a.png. With no slash,
            // indexOf gives -1, substring starts at 0 and the name is kept whole.
            val name = entryName.substring(entryName.indexOf("/") + 1, entryName.length)
            val file2 = File(tempOutPutDirectory + File.separator + name)
            // An entry whose resolved path falls outside the temporary directory, for example
            // through ../, is skipped and not written.
            if (!file2.canonicalPath.startsWith(baseCanonicalPath)) {
                zipEntry = zipFis.getNextEntry()
                continue
            }
            file2.parentFile?.mkdirs()
            file2.createNewFile()
            val fos = FileOutputStream(file2)
            var length = zipFis.read(buffer)
            while (length > 0) {
                fos.write(buffer, 0, length)
                length = zipFis.read(buffer)
            }
            fos.close()
            zipEntry = zipFis.nextEntry
        }
        val tempDirectory = File(tempOutPutDirectory)
        val resDirectory = File(outputDirectory)
        // With isForce, an existing output tree is removed before the rename, so the rename lands
        // on a free path.
        if (resDirectory.exists() && isForce) {
            resDirectory.deleteDirectory()
        }
        tempDirectory.renameTo(resDirectory)
        File(zipPath).delete()
        // The temporary directory is still here only if renameTo returned false, and it is then
        // removed.
        if (tempDirectory.exists()) {
            tempDirectory.deleteDirectory()
        }
        zipFis.close()
        fis.close()
    }

    fun File.deleteDirectory() {
        if (this.exists()) {
            // listFiles returns null on an I/O error, so an empty array keeps the walk going.
            // Children go first, because a directory must be empty to be deleted.
            val files = this.listFiles() ?: arrayOf()
            files.forEach {
                if (it.isDirectory) {
                    it.deleteDirectory()
                } else {
                    it.delete()
                }
            }
            this.delete()
        }
    }

    fun copyFile(srcFile: File, destFile: File): Boolean {
        var copyResult = false
        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            if (!destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs()
            }

            inputStream = FileInputStream(srcFile)
            outputStream = FileOutputStream(destFile)
            val buffInputStream = BufferedInputStream(inputStream)
            val buffOutputStream = BufferedOutputStream(outputStream)

            val buffArray = ByteArray(8192)

            var len = buffInputStream.read(buffArray)
            while (len != -1) {
                buffOutputStream.write(buffArray, 0, len)
                // Flushing each chunk pushes the bytes through to the file stream, since only the
                // unbuffered streams are closed below.
                buffOutputStream.flush()
                len = buffInputStream.read(buffArray)
            }

            inputStream.close()
            outputStream.close()
            copyResult = true
        } catch (ex: Exception) {
            ex.printStackTrace()
            copyResult = false
        } finally {
            inputStream?.close()
            outputStream?.close()
        }

        return copyResult
    }
}
