package app.net

import com.netease.meowcam.model.LoginInfo

object Session {
    @JvmField
    var token = ""

    @JvmField
    var channel = "official"

    @JvmField
    var loginInfo: LoginInfo? = null

    // Other names Kotlin callers read the login info by
    val currentLoginInfo: LoginInfo?
        get() = loginInfo

    val loginUser: LoginInfo?
        get() = loginInfo

    fun getLoginInfo(): LoginInfo? = loginInfo
}
