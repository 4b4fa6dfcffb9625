/*
 * Saves the server config held in the resource into preferences on the IO dispatcher. The switch
 * and rating-guide sections are written only when present. The QR code URL is always written.
 */
package app.ui.main

import app.database.model.Resource
import app.log.putPreference
import app.util.common.toJsonObject
import com.netease.meowcam.model.ServerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ServerConfigListener<*>.fetchConfigCoroutine(configHolder: Resource<ServerConfig?>) {
    withContext(Dispatchers.IO) {
        val context = outer.activity
        val config = configHolder.data
        val switchesJson = config?.switches?.toJsonObject()
        // When the config or a section is null, that key is not written, so any value stored
        // earlier stays in place.
        if (switchesJson != null)
            putPreference(context, "switches_config", switchesJson)
        val ratingGuideJson = config?.ratingGuide?.toJsonObject()
        if (ratingGuideJson != null)
            putPreference(context, "rating_guide_config", ratingGuideJson)
        // A missing URL is stored as an empty string, which overwrites any earlier stored URL.
        val qrCodeUrl = config?.groupQrCodeUrl ?: ""
        putPreference(context, "group_qr_code_url", qrCodeUrl)
    }
}
