/*
 * Milliseconds are rounded to whole seconds before splitting, so 1500 ms gives "00:02". Minutes
 * don't wrap at the hour, so 3725 s gives "62:05".
 */
package app.log

/**
 * Formats a duration as minutes and seconds, "mm:ss" (e.g. 75 s gives "01:15"). The flag says
 * whether the value is in milliseconds (true) or in seconds (false).
 */
object TimeFormatter {
    @JvmStatic
    fun format(duration: Long, isMillis: Boolean): String {
        val seconds = if (isMillis) Math.round(duration / 1000.0) else duration
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
