/*
 * Reads one User from a nullable JSON string via fromJson.
 */
package app.db.dao

import app.util.common.fromJson
import com.netease.meowcam.model.User

object UserParser {

    @JvmStatic
    fun parseUser(userJson : String?): User? {
        return userJson.fromJson(User::class.java)
    }
}
