/*
 * Shows a crash toast from its own looper thread, using the context that CrashHandler holds.
 */
package app.log

import android.os.Looper
import android.widget.Toast

/**
 * Tells the user about the crash while CrashHandler writes its report: a toast needs a looper, so
 * this thread prepares one and keeps it running until the process goes down.
 */
class CrashHandlerThread(private val handler: CrashHandler) : Thread() {
    override fun run() {
        // Without a context the thread ends at once and no toast appears; otherwise Looper.loop
        // never returns.
        val context = handler.context ?: return
        Looper.prepare()
        Toast.makeText(context, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show()
        Looper.loop()
    }
}
