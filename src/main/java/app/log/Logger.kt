package app.log

import java.util.regex.Pattern
import timber.log.Timber

object Logger {

    @JvmStatic
    fun logInfo(message: String) {
        Timber.tag(callerTag()).i(message)
    }

    @JvmStatic
    fun logError(message: String) {
        Timber.tag(callerTag()).e(message)
    }

    // Other names callers use for logInfo and logError
    @JvmStatic
    fun log(message: String) = logInfo(message)

    @JvmStatic
    fun logD(message: String) = logInfo(message)

    @JvmStatic
    fun logDebug(message: String) = logInfo(message)

    @JvmStatic
    fun d(message: String) = logInfo(message)

    @JvmStatic
    fun error(message: String) = logError(message)

    // Tag made of a prefix and the simple class name of the first caller outside Logger
    fun callerTag(): String {
        val stackTrace = Thread.currentThread().stackTrace
        val tag = StringBuilder("meowcam_log_")
        for (i in 1 until stackTrace.size) {
            // The caller is the first frame outside Logger that directly follows a Logger frame.
            // startsWith also counts the top-level helpers of LoggerKt as Logger frames.
            if (stackTrace[i - 1].className.startsWith(javaClass.name) && !stackTrace[i].className.startsWith(javaClass.name)) {
                var className = stackTrace[i].className
                // Keeps the simple name, so app.log.CrashHandler becomes CrashHandler.
                className = Pattern.compile("^.*\\.").matcher(className).replaceAll("")
                tag.append(className)
                break
            }
        }
        // With no such frame the tag is the prefix alone.
        return tag.toString()

    }
}

fun logInfo(message: String) = Logger.logInfo(message)

fun logError(message: String) = Logger.logError(message)

fun logMessage(message: String) = Logger.logInfo(message)
