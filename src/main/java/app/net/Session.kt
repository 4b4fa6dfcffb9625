package app.net

import com.netease.meowcam.model.LoginInfo

object Session {
    @JvmField
    var token = ""

    @JvmField
    var channel = "official"

    @JvmField
    var loginInfo: LoginInfo? = null
}
