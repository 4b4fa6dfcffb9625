/*
 * Converts Int lists to and from their bracketed toString text. Null or empty input becomes null.
 */
package app.db.dao

object IntListConverter {
    @JvmStatic
    fun listToString(data: List<Int>?): String? {
        if (data.isNullOrEmpty()) {
            return null
        }
        return data.toString()
    }

    @JvmStatic
    fun stringToIntList(data: String?): List<Int>? {
        if (data.isNullOrEmpty()) {
            return null
        }
        return try {
            // Strips the brackets, so "[1, 2]" becomes [1, 2]. The string "[]" fails toInt and
            // returns null.
            data.substring(1, data.length - 1).split(",").map { it.trim().toInt() }
        } catch (e: Exception) {
            null
        }
    }
}
