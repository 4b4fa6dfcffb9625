/*
 * Builds one text report from the app version, the Build fields and the full stack trace of an
 * uncaught exception. It writes the report to a timestamped file under logDir, then hands the
 * exception on to defaultHandler. The shared instance needs context set before a crash, and needs
 * defaultHandler set if normal crash handling should still run. deviceInfo lives across calls, so
 * later crashes overwrite the same keys.
 */
package app.log

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class CrashHandler : Thread.UncaughtExceptionHandler {
    /**
     * Called last with the same thread and exception; when it is null, nothing further runs after
     * the report.
     */
    var defaultHandler: Thread.UncaughtExceptionHandler? = null
    var context: Context? = null
    val deviceInfo: HashMap<String, String> = HashMap()
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA)


    override fun uncaughtException(thread: Thread, ex: Throwable) {
        CrashHandlerThread(this).start()
        val context: Context? = context

        try {
            // A null context makes the !! throw a NullPointerException, which the
            // NameNotFoundException catch below does not handle.
            val pi: PackageInfo? =
                context!!.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)

            if (pi != null) {
                val versionName = pi.versionName ?: "null"
                val versionCode = pi.versionCode.toString() + ""
                deviceInfo["versionName"] = versionName
                deviceInfo["versionCode"] = versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logError(("an error occured when collect package info:" + e.message))
        }

        // Each Build field is read with a null receiver, which works for static fields. Any field
        // that fails is logged and skipped.
        val fields: Array<Field?> = Build::class.java.declaredFields as Array<Field?>
        for (field in fields) {
            try {
                field!!.isAccessible = true
                deviceInfo[field.name] = field[null].toString()
                Logger.logInfo(field.name + " : " + field[null])
            } catch (e: java.lang.Exception) {
                Logger.logError(("an error occured when collect crash info:" + e.message))
            }
        }

        val buffer: StringBuffer = StringBuffer()
        for ((key, value) in deviceInfo) {
            buffer.append("$key=$value\n")
        }

        val writer: Writer = StringWriter()
        val printWriter: PrintWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        // After the top-level trace, each cause down the chain is also printed on its own until
        // getCause returns null.
        var cause: Throwable? = ex.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        val result: String = writer.toString()
        buffer.append(result)

        try {
            val timestamp: Long = System.currentTimeMillis()
            val time: String = dateFormat.format(Date())
            // Produces names like crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log; the millisecond suffix
            // keeps two crashes within the same second apart.
            val fileName = "crash-" + time + "-" + timestamp + ".log"

            val directory = logDir

            // Nothing is written unless external storage is mounted. logDir ends with a slash, so
            // appending the file name yields a path inside it.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val dir = File(directory)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val fos =
                    FileOutputStream(
                        logDir + fileName
                    )
                fos.write(buffer.toString().toByteArray(charset("UTF-8")))
                fos.close()
            }
        } catch (e: Exception) {
            Logger.logError("an error occured while writing file...")
        }
        defaultHandler?.uncaughtException(thread, ex)
    }

    companion object {
        val instance: CrashHandler = CrashHandler()
        val logDir: String = Environment.getExternalStorageDirectory().path + "/meowcam/crash/"
    }
}
