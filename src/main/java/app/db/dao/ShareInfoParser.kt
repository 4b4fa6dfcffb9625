/*
 * Reads a single ShareInfo from nullable JSON text with fromJson.
 */
package app.db.dao

import app.util.common.fromJson
import com.netease.meowcam.model.ShareInfo

object ShareInfoParser {

    @JvmStatic
    fun parseShareInfo(shareInfoJson : String?): ShareInfo? {
        return shareInfoJson.fromJson(ShareInfo::class.java)
    }
}
