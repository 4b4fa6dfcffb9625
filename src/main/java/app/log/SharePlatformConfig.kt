/*
 * Puts three string flags into a fresh map and registers it with ShareSDK for one platform name.
 * Approval bypass stays off, and the values are the strings "true" and "false", not booleans.
 */
package app.log

import cn.sharesdk.framework.ShareSDK

/**
 * Turns a ShareSDK platform on before it is used, sharing through the platform's own app where
 * it is installed.
 */
object SharePlatformConfig {
    @JvmStatic
    fun configure(platformName: String) {
        val devInfo = HashMap<String, Any>()
        devInfo["Enable"] = "true"
        devInfo["ShareByAppClient"] = "true"
        devInfo["BypassApproval"] = "false"
        ShareSDK.setPlatformDevInfo(platformName, devInfo)
    }
}
