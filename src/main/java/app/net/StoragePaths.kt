/*
 * Builds file path strings for the app's cache directories, the public Pictures album and the DCIM
 * Camera folder, and decides whether an existing path belongs to the app. Each create method only
 * composes a string from a base directory and the current time in milliseconds. None of them
 * creates a file or directory, so callers must make sure the parent exists. The two @JvmField
 * directories are computed once, when the object is first accessed.
 */
package app.net

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import java.io.File

/**
 * 文件存储工具
 */
object StoragePaths {

    @JvmField
    val picturesDirectory =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() +
                File.separator + "爪叽猫相册"

    @JvmField
    val cameraDirectory =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() +
                File.separator + "Camera"

    /**
     * Names are unique only to the millisecond: two calls in the same millisecond with equal
     * arguments return the same path.
     */
    fun createCacheFilePath(context: Context, directoryName: String, picFormat: String): String {
        val path =
                context.cacheDir.absolutePath + File.separator + directoryName +
                        File.separator + System.currentTimeMillis().toString() + "." + picFormat
        return path
    }

    fun createExternalCacheImagePath(context: Context): String? {
        // Returns null when the context reports no external cache directory, for example when
        // shared storage is unavailable.
        val cacheDir = context.externalCacheDir ?: return null
        val path =
                cacheDir.absolutePath + File.separator +
                        System.currentTimeMillis() + ".jpg"
        return path
    }

    fun createExternalCacheVideoPath(context: Context): String? {
        val cacheDir = context.externalCacheDir ?: return null
        return cacheDir.absolutePath + File.separator + System.currentTimeMillis() + ".mp4"
    }

    fun createCameraImagePath(picFormat: String) =
            cameraDirectory + File.separator + "MEOWCAM_" +
                    System.currentTimeMillis().toString() + "." + picFormat

    fun createCameraVideoPath() =
            cameraDirectory + File.separator + "MEOWCAM_" +
                    System.currentTimeMillis().toString() + ".mp4"

    /**
     * A path named name inside the app's cache dir (e.g. the video cache directory).
     */
    fun createFileName(context: Context, name: String): String =
            context.cacheDir.absolutePath + File.separator + name

    /**
     * Where saved pictures go: the app's album directory.
     */
    fun getSaveDir(): String = picturesDirectory

    fun getPicturesDirectory(): String = picturesDirectory

    fun getMeowcamDirectory(): String {
        // Resolved on each call from the external storage root, so it is a different place from
        // picturesDirectory, which sits under the public Pictures directory.
        return Environment.getExternalStorageDirectory().absolutePath + File.separator + "meowcam"
    }

    fun isCameraFile(path: String): Boolean {
        if (TextUtils.isEmpty(path)) {
            return false
        }

        // lastIndexOf splits off only the direct parent, so a file in a subfolder of the camera
        // directory does not match.
        val sepIndex = path.lastIndexOf(File.separator)

        if (sepIndex == -1) {
            return false
        }

        val pDir = path.substring(0, sepIndex)

        if (pDir == cameraDirectory) {
            // A path that ends in the separator yields an empty name and returns false;
            // cameraDirectory + "/MEOWCAM_1.jpg" yields a name starting with MEOWCAM_ and returns
            // true.
            val fileName =
                    if (sepIndex < path.length - 1) {
                        path.substring(sepIndex + 1, path.length - 1)
                    } else {
                        ""
                    }

            if (fileName.startsWith("MEOWCAM_")) {
                return true
            }
        }

        return false
    }

    fun isMeowcamFile(path: String): Boolean {
        if (TextUtils.isEmpty(path)) {
            return false
        }

        val sepIndex = path.lastIndexOf(File.separator)

        if (sepIndex == -1) {
            return false
        }

        val pDir = path.substring(0, sepIndex)

        // Any direct child of the album directory counts, whatever its name; only camera-folder
        // files need the MEOWCAM_ prefix that createCameraImagePath and createCameraVideoPath
        // write.
        if (pDir == picturesDirectory) {
            return true
        }

        if (pDir == cameraDirectory) {
            val fileName =
                    if (sepIndex < path.length - 1) {
                        path.substring(sepIndex + 1, path.length - 1)
                    } else {
                        ""
                    }

            if (fileName.startsWith("MEOWCAM_")) {
                return true
            }
        }

        return false
    }
}
