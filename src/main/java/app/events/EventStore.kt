/*
 * Events handed to the save thread get device, app and locale fields added, are stored as JSON
 * text in an "events" table, and then trigger a send on a second background thread. The send
 * thread reads stored rows oldest first, 100 at a time, groups them by endpoint and credential
 * pair, gzips each group's JSON array and posts it. Rows are deleted only after a 200 reply, so
 * they persist across failures and restarts. Both handlers act only on message code 1, and the
 * object's init posts one such message so rows left from earlier runs are retried.
 */
package app.events

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager

import androidx.core.content.contentValuesOf
import androidx.core.database.sqlite.transaction

import app.database.EventDatabase
import app.http.HttpClient
import app.model.FlerkenEvent
import app.util.AppContext
import app.util.DebugLog
import app.util.Installation

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Locale
import java.util.zip.GZIPOutputStream

import kotlin.math.roundToInt

import org.json.JSONArray
import org.json.JSONObject

object EventStore {
    /**
     * Creating this handler also forces sendHandler, so the save thread always has a sender to
     * wake. Callers post a message with what = 1 and a FlerkenEvent as obj.
     */
    val saveHandler by lazy {
        val saveEventThread = HandlerThread(EventStore::class.java.canonicalName + ".saveEventHandler", Process.THREAD_PRIORITY_BACKGROUND)
        saveEventThread.start()
        SaveHandler(saveEventThread.looper, sendHandler)
    }
    /**
     * Uploads run on their own thread, so slow network calls never delay saving.
     */
    private val sendHandler by lazy {
        val sendToServerThread = HandlerThread(EventStore::class.java.canonicalName + ".sendToServerHandler", Process.THREAD_PRIORITY_BACKGROUND)
        sendToServerThread.start()
        SendHandler(sendToServerThread.looper)
    }

    /**
     * Runs on first access to EventStore and starts a send pass over rows left in the table from
     * earlier runs.
     */
    init {
        sendHandler.sendMessage(Message.obtain().apply {
            what = 1
            isAsynchronous = true
        })
    }

    class SaveHandler constructor(
        looper: Looper,
        private val sendToServerHandler: SendHandler
    ) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // Any other message code falls through to the default Handler behaviour.
            if (msg.what != 1) {
                super.handleMessage(msg)
                return
            }
            // The cast throws ClassCastException if obj is not a FlerkenEvent.
            val logEvent = msg.obj as FlerkenEvent
            val context = AppContext.app
            val metrics = context.resources.displayMetrics
            // The Int product is divided by a Float, then rounded; with widthPixels 1080 and xdpi
            // 420, 160 * 1080 / 420 = 411.4, giving 411.
            val dialWidthIn = (160 * metrics.widthPixels / metrics.xdpi).roundToInt()
            val dialHeightIn = (160 * metrics.heightPixels / metrics.ydpi).roundToInt()
            val locale = Locale.getDefault().toString()
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val operator = telephonyManager?.simOperator

            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

            // eventParams must be JSON object text or this throws JSONException. The puts below
            // replace any caller keys with the same names.
            val eventPropsJson = JSONObject(logEvent.eventParams)
            // Flerken extras
            eventPropsJson.put("project", logEvent.flerkenProject)
            eventPropsJson.put("secret", logEvent.flerkenProjectSecret)
            eventPropsJson.put("source", "app")
            // Records the time of saving, not the time the event was created.
            eventPropsJson.put("timestamp", System.currentTimeMillis())
            eventPropsJson.put("unique_id", logEvent.uuid)

            eventPropsJson.put("__system_type", "Android")
            eventPropsJson.put("__system_version", Build.VERSION.SDK_INT.toString())
            eventPropsJson.put("__app_version_code", packageInfo.versionName)

            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // A missing id becomes an empty string, while the missing Build values below become
            // JSON null.
            eventPropsJson.put("__device_id", androidId ?: "")

            eventPropsJson.put("event", logEvent.eventName)
            // JSONObject.NULL keeps the key with an explicit null; putting a Kotlin null would
            // remove the key instead.
            eventPropsJson.put("__bundle_id", JSONObject.NULL)
            eventPropsJson.put("__package_name", packageInfo.packageName)
            eventPropsJson.put("__app_version", packageInfo.versionCode)
            eventPropsJson.put("__jailbroken", JSONObject.NULL)
            eventPropsJson.put("__installation_id", Installation.id)
            eventPropsJson.put("__brand", Build.BRAND ?: JSONObject.NULL)
            eventPropsJson.put("__manufacturer", Build.MANUFACTURER ?: JSONObject.NULL)
            eventPropsJson.put("__model", Build.MODEL ?: JSONObject.NULL)
            eventPropsJson.put("__product", Build.PRODUCT ?: JSONObject.NULL)
            eventPropsJson.put("__rom", Build.DISPLAY ?: JSONObject.NULL)
            // joinToString uses its default ", " separator, for example "arm64-v8a, armeabi-v7a".
            eventPropsJson.put("__abi", Build.SUPPORTED_ABIS.joinToString())
            eventPropsJson.put("__resolution", "${metrics.widthPixels}x${metrics.heightPixels}")
            eventPropsJson.put("__screen_size", "${dialWidthIn}x$dialHeightIn")
            eventPropsJson.put("__screen_dpi", metrics.densityDpi.toString())
            eventPropsJson.put("__locale", locale)
            eventPropsJson.put("__operator", operator ?: JSONObject.NULL)

            // This string is what the sender later parses back into one element of the posted
            // array.
            val paramsStr = eventPropsJson.toString()
            val db = EventDatabase.database()
            // Routing fields get their own columns so the sender can group rows without parsing
            // params. The send below is posted whatever insert returns.
            db.insert("events", null, contentValuesOf(
                    "uuid" to logEvent.uuid,
                    "api" to logEvent.logHubApi,
                    "auth" to logEvent.logHubAuth,
                    "token" to logEvent.logHubToken,
                    "project" to logEvent.flerkenProject,
                    "project_secret" to logEvent.flerkenProjectSecret,
                    "name" to logEvent.eventName,
                    "params" to paramsStr
            ))
            // One send message per saved event; later messages that find the table drained stop at
            // the empty-page check.
            sendToServerHandler.sendMessage(Message.obtain().apply {
                what = 1
                isAsynchronous = true
            })
        }
    }

    class SendHandler constructor(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what != 1) {
                super.handleMessage(msg)
                return
            }
            val db = EventDatabase.database()
            // Repeats until a page comes back empty or any group fails. Stopping on failure avoids
            // a tight retry loop, and the rows wait for the next send message.
            while (true) {
                var hasFailed = false
                val limit = 100
                // Empty selection, group and having strings mean none. Ordering by id ascending
                // takes the oldest 100 rows first.
                val events = db.query("events",
                        EventDatabase.columns,
                        "",
                        null,
                        "",
                        "",
                        "id ASC",
                        limit.toString()
                ).use { cursor ->
                    val uuidIdx = cursor.getColumnIndex("uuid")
                    val apiIdx = cursor.getColumnIndex("api")
                    val authIdx = cursor.getColumnIndex("auth")
                    val tokenIdx = cursor.getColumnIndex("token")
                    val projectIdx = cursor.getColumnIndex("project")
                    val projectSecretIdx = cursor.getColumnIndex("project_secret")
                    val eventNameIdx = cursor.getColumnIndex("name")
                    val paramsIdx =  cursor.getColumnIndex("params")
                    val events = mutableListOf<FlerkenEvent>()
                    while (cursor.moveToNext()) {
                        val uuid = cursor.getString(uuidIdx)
                        val logHubApi = cursor.getString(apiIdx)
                        val logHubAuth = cursor.getString(authIdx)
                        val logHubToken = cursor.getString(tokenIdx)
                        val flerkenProject = cursor.getString(projectIdx)
                        val flerkenProjectSecret = cursor.getString(projectSecretIdx)
                        val eventName = cursor.getString(eventNameIdx)
                        val params = cursor.getString(paramsIdx)
                        events.add(FlerkenEvent(
                                uuid,
                                logHubApi,
                                logHubAuth,
                                logHubToken,
                                flerkenProject,
                                flerkenProjectSecret,
                                eventName,
                                params
                        ))
                    }
                    events
                }

                // Normal exit once every stored row has been delivered.
                if (events.isEmpty()) {
                    return
                }

                // The key joins api and auth, so two rows with the same api but different auth
                // form two groups and two posts.
                val logHubSources = mutableMapOf<String, MutableList<FlerkenEvent>>()
                for (event in events) {
                    val logHubHost = event.logHubApi + " / " + event.logHubAuth
                    val source = logHubSources[logHubHost]
                    if (source == null) {
                        logHubSources[logHubHost] = mutableListOf(event)
                    } else {
                        source.add(event)
                    }
                }
                for (sourceEvents in logHubSources.values) {
                    val logHubApi = sourceEvents[0].logHubApi
                    val logHubAuth = sourceEvents[0].logHubAuth
                    // The token comes from the first event only, so every row in the group is sent
                    // with that token.
                    val token = sourceEvents[0].logHubToken
                    val postParamsArray = JSONArray()
                    for (event in sourceEvents) {
                        postParamsArray.put(JSONObject(event.eventParams))
                    }
                    val postParams = postParamsArray.toString().toByteArray(Charsets.UTF_8)
                    val out = ByteArrayOutputStream()
                    // The gzip stream must be closed before out is read, because closing writes
                    // the remaining compressed data and trailer.
                    out.use { GZIPOutputStream(it).use { gzip -> gzip.write(postParams) } }
                    val response = try {
                        HttpClient.post(
                                logHubApi,
                                mapOf(
                                        "X-Auth-User" to logHubAuth,
                                        "X-Auth-Token" to token,
                                        "Content-Encoding" to "identity",
                                        "X-Content-Encoding" to "gzip",
                                        "X-Content-Type" to "application/list",
                                        "Content-Type" to "application/json"
                                ),
                                ByteArrayInputStream(out.toByteArray()),
                                12000,
                                12000
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                        DebugLog.e("response error")
                        hasFailed = true
                        // The group is marked failed but later groups are still tried; its rows
                        // stay in the table.
                        continue
                    }
                    // Only 200 counts as success; any other status keeps the rows, and they are
                    // resent on a later pass.
                    if (response.statusCode == 200) {
                        db.transaction {
                            // One placeholder per event, so three events give "uuid in (?,?,?)",
                            // bound to their uuids in the same order.
                            val queryConditions = "uuid in (${sourceEvents.joinToString(",", transform = { "?" })})"
                            val queryArgs = sourceEvents.map { it.uuid }.toTypedArray()
                            delete("events", queryConditions, queryArgs)
                        }
                    } else {
                        hasFailed = true
                    }
                }
                // If every group succeeded, all fetched rows are gone, so the next loop round
                // reads the following page.
                if (hasFailed) {
                    return
                }
            }
        }
    }
}
