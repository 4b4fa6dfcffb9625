package app.log

import java.util.regex.Pattern

object Logger {

    fun logInfo(message: String) {
        h4.a.a.b(callerTag()).a(message)
    }

    fun logError(message: String) {
        h4.a.a.b(callerTag()).b(message)
    }

    // Tag made of a prefix and the simple class name of the first caller outside Logger
    fun callerTag(): String {
        val stackTrace = Thread.currentThread().stackTrace
        val tag = StringBuilder("meowcam_log_")
        for (i in 1 until stackTrace.size) {
            // The caller is the first frame outside Logger that directly follows a Logger frame.
            if (stackTrace[i - 1].className == javaClass.name && stackTrace[i].className != javaClass.name) {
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
