/*
 * Records analytics only as log lines. logEvent writes the event with whichever userId was set
 * last, setUserId replaces that id for later events, and requestAdIds stores the id that
 * AdIdFetcher reports. Both ids are volatile, so a value written on one thread is seen on others.
 */
package app.analytics

import android.content.Context
import app.adid.AdIdCallback
import app.adid.AdIdFetcher
import app.log.Logger

/**
 * The analytics backend beside Umeng: events and the signed-in user id are logged under the
 * "[analytics]" tag, and the device's advertising id is looked up once at start. It stands in
 * for the analytics service, which is not rebuilt here; callers reach it as AnalyticsLogger or
 * AnalyticsLogger.instance.
 */
object AnalyticsLogger {

    val instance: AnalyticsLogger
        get() = this

    @Volatile
    var userId: String? = null
        /**
         * Renamed on the JVM because the generated setter would have the same signature as
         * setUserId below.
         */
        @JvmName("assignUserId") private set

    @Volatile
    var adId: String? = null
        private set

    fun logEvent(eventId: String, params: Map<String, Any?>?) {
        Logger.logInfo("[analytics] user $userId eventId $eventId params $params")
    }

    fun setUserId(userId: String?) {
        this.userId = userId
        Logger.logInfo("[analytics] user id $userId")
    }

    /**
     * Looks the advertising id up once (the Google id, else the OAID) and keeps it.
     */
    fun requestAdIds(context: Context) {
        AdIdFetcher.request(context, object : AdIdCallback {
            override fun onResult(adId: String?) {
                this@AnalyticsLogger.adId = adId
                Logger.logInfo("[analytics] ad id $adId")
            }
        })
    }
}
