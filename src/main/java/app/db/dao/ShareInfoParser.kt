package app.db.dao

import app.util.common.fromJson
import com.netease.meowcam.model.ShareInfo

object ShareInfoParser {

    @JvmStatic
    fun parseShareInfo(shareInfoJson : String?) : ShareInfo {
        return fromJson(shareInfoJson, ShareInfo::class.java)
    }
}
