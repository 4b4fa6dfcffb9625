/*
 * Helpers of the Huawei analytics SDK that were inlined beside the app's own helpers. They use
 * that SDK's internal classes (obfuscated d.j.* and d.h.b.*), which no registry serves, and
 * nothing in the app calls them, so this file stays out of the build (see README).
 */
package app.util.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.media.MediaExtractor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.InputFilter
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowInsets
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.umeng.analytics.MobclickAgent

import app.base.BaseActivity
import app.debug.server.UrlHolder
import app.log.ClickSlopTouchListener
import app.log.DelayedCallback
import app.log.Logger
import app.log.NewlineInputFilter
import app.log.TextChangeWatcher
import app.log.ViewPreDrawListener
import app.log.WindowInsetsListener

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.net.HttpURLConnection
import java.net.URL
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import java.util.zip.Deflater

import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt

import org.apache.http.conn.ssl.StrictHostnameVerifier
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import androidx.lifecycle.MutableLiveData
import com.liulishuo.filedownloader.IThreadPoolMonitor
import com.liulishuo.filedownloader.model.FileDownloadModel
import com.liulishuo.filedownloader.util.FileDownloadExecutors
import com.liulishuo.filedownloader.util.FileDownloadHelper
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

// HMS helpers
fun String.checkStringLength(str: String?, maxSize: Int): Boolean {
    // The receiver is only the parameter name for the log. Null or empty str is rejected.
    if (TextUtils.isEmpty(str)) {
        d.j.a.a.a.e.a.d("hmsSdk", "checkString() Parameter is empty : $this")
        return false
    }
    if (str!!.length <= maxSize) return true
    d.j.a.a.a.e.a.d("hmsSdk", "checkString() Failure of parameter length check! Parameter:$this")
    return false
}

@SuppressLint("DefaultLocale")
fun Context.isFileSizeExceeded(configName: String, limitedSize: Int): Boolean {
    val spName = "${buildSpName(configName)}.xml"
    // A missing file has length 0 and never counts as exceeded.
    val spFile = File(filesDir, "../shared_prefs/$spName")
    val fileLen = spFile.length()
    if (fileLen > limitedSize) {
        val error = String.format(
            "reach local file limited size - file len: %d limitedSize: %d",
            fileLen,
            limitedSize
        )
        d.j.a.a.a.e.a.c("hmsSdk", error)
        return true
    }
    return false
}

fun Context?.lacksPermission(permission: String): Boolean {
    // A null context counts as lacking the permission.
    if (this == null) {
        return true
    }
    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        d.j.a.a.a.e.a.d("hmsSdk", "not have read phone permission!")
        return true
    }
    return false
}

fun xorBytes(lefts: ByteArray, rights: ByteArray?): ByteArray {
    if (null == rights) {
        throw NullPointerException("left or right must not be null.")
    }
    // Both arrays must have the same length. There is no padding or truncation.
    if (lefts.size != rights.size) {
        throw IllegalArgumentException("left and right must be the same length.")
    }

    val result = ByteArray(lefts.size)
    for (i in lefts.indices) {
        result[i] = (lefts[i].toInt() xor rights[i].toInt()).toByte()
    }
    return result
}

fun shiftBytes(bytes: ByteArray?, shiftLen: Int): ByteArray {
    if (null == bytes) {
        throw NullPointerException("bytes must not be null.")
    }
    // Changes the given array in place and returns that same array. A negative shiftLen shifts
    // left by its magnitude.
    for (i in bytes.indices) {
        if (shiftLen < 0) {
            // Left shift keeps only the low 8 bits: 0x1F shl 4 = 0x1F0, which is stored as 0xF0.
            bytes[i] = (bytes[i].toInt() shl -shiftLen).toByte()
        } else {
            // toInt() sign-extends, so a byte of -128 shifted right by 6 gives -2, which is stored
            // as 0xFE.
            bytes[i] = (bytes[i].toInt() shr shiftLen).toByte()
        }
    }
    return bytes
}

fun md5(src: ByteArray): ByteArray? {
    val instance = try {
        MessageDigest.getInstance("MD5")
    } catch (e: NoSuchAlgorithmException) {
        Timber.tag(Logger.callerTag()).e(e)
        return null
    }
    instance.update(src)
    return instance.digest()
}

fun ByteArray.toHexString(): String {
    val builder = StringBuffer()
    for (aByte in this) {
        // Masking with 0xff turns negative bytes into 0..255, and single digits get a leading
        // zero: 0x0a becomes "0a".
        val hex = Integer.toHexString(aByte.toInt() and 0xff)
        if (hex.length == 1) {
            builder.append("0")
        }
        builder.append(Integer.toHexString(aByte.toInt() and 0xff))
    }
    return builder.toString()
}

@Throws(UnsupportedEncodingException::class, IOException::class)
fun InputStream.readStreamWithCharset(charsetName: String): String {
    // Only the writer is closed, so the receiver stream stays open for the caller.
    StringWriter().use { stringWriter ->
        val inputStreamReader = InputStreamReader(this, charsetName)
        val buffer = CharArray(4096)
        while (true) {
            val len = inputStreamReader.read(buffer)
            if (-1 != len) {
                stringWriter.write(buffer, 0, len)
            } else {
                break
            }
        }
        return stringWriter.toString()
    }
}

fun String.buildFullKey(type: String, eventId: String): String =
    if ("_default_config_tag" == this) "_default_config_tag#$eventId" else "$this-$type#$eventId"

fun String.buildSuffixKey(suffix: String): String =
    if ("_default_config_tag" != this) "${this@buildSuffixKey}-$suffix" else this

fun Context.buildSpName(spName: String?): String {
    // spName "stat" in package "pkg" gives "hms_stat_pkg", and "_<suffix>" is added when the
    // stored value is non-empty. A null spName becomes the text "null".
    var name = "hms_${spName}_"
    name += packageName
    val preInstall = d.h.b.p.a0.u("_hms_config_tag", "oper")
    val spNameSuffix: String = preInstall?.p ?: ""
    if (TextUtils.isEmpty(spNameSuffix)) {
        return name
    }
    name += "_"
    name += spNameSuffix
    return name
}

fun Context.getSpConfig(spName: String?): SharedPreferences? =
    getSharedPreferences(buildSpName(spName), 0)

fun Int.getConfigTypeName(): String {
    var typeName = "alltype"
    // Unknown values fall back to "alltype".
    when (this) {
        0 -> typeName = "oper"
        1 -> typeName = "maint"
        2 -> typeName = "preins"
        3 -> typeName = "diffprivacy"
    }
    return typeName
}

fun ByteArray.deflate(): ByteArray {
    val bos = ByteArrayOutputStream()
    val compresser = Deflater()
    compresser.setInput(this)
    // finish() must be called before the loop, or finished() never becomes true.
    compresser.finish()

    val buf = ByteArray(1024)
    while (!compresser.finished()) {
        val len = compresser.deflate(buf)
        bos.write(buf, 0, len)
    }
    val resultBytes = bos.toByteArray()
    // end() releases the Deflater's native memory. It is called after the output is copied.
    compresser.end()
    try {
        bos.close()
    } catch (e: IOException) {
        d.j.a.a.a.e.a.d("StreamUtil", "closeStream(): Exception: close OutputStream error!")
    }
    return resultBytes
}

fun Context?.putStringValue(spName: String?, spKey: String?, spValue: String?) {
    if (this == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(spKey)) {
        d.j.a.a.a.e.a.d("SharedPreUtils", "context is null or spName empty or spkey is empty")
        return
    }
    val sp = getSpConfig(spName)
    if (sp != null) {
        val editor = sp.edit()
        editor.putString(spKey, spValue)
        // commit() writes synchronously, so the value is on disk when this returns.
        editor.commit()
    }
}

fun Context?.getStringValue(
    spName: String?,
    spKey: String?,
    spValue: String?
): String? {
    if (this == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(spKey)) {
        d.j.a.a.a.e.a.d("SharedPreUtils", "context is null or spName empty or spkey is empty")
        return spValue
    }
    val sp = getSpConfig(spName)
    return if (sp != null) sp.getString(spKey, spValue) else spValue
}

fun Context?.putLongValue(spName: String?, spKey: String?, spValue: Long) {
    if (this == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(spKey)) {
        d.j.a.a.a.e.a.d("SharedPreUtils", "context is null or spName empty or spkey is empty")
        return
    }
    val sp = getSpConfig(spName)
    if (sp != null) {
        val editor = sp.edit()
        editor.putLong(spKey, spValue)
        editor.commit()
    }
}

fun Context?.getLongValue(spName: String?, spKey: String?, spValue: Long): Long {
    if (this == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(spKey)) {
        d.j.a.a.a.e.a.d("SharedPreUtils", "context is null or spName empty or spkey is empty")
        return spValue
    }
    val sp = getSpConfig(spName)
    return if (sp != null) sp.getLong(spKey, spValue) else spValue
}

fun Context?.clearValues(spName: String?, vararg keys: String) {
    if (this == null || TextUtils.isEmpty(spName)) {
        d.j.a.a.a.e.a.d("SharedPreUtils", "clearData(): parameter error.context,spname")
        return
    }
    val sp = getSpConfig(spName)
    if (sp != null) {
        val editor = sp.edit()
        // With no keys, every entry in the file is removed. Absent keys are skipped.
        if (keys.isEmpty()) {
            editor.clear()
            editor.commit()
        } else {
            for (key in keys) {
                if (sp.contains(key)) {
                    editor.remove(key)
                    editor.commit()
                }
            }
        }
    }
}

@Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
fun generateAesKey(
    key: ByteArray,
    deviceId: ByteArray,
    clientId: ByteArray,
    salt: ByteArray
): SecretKey {

    // All three inputs must be exactly 16 bytes because xorBytes requires equal lengths. Salt may
    // be any length.
    if (key.size != 16 || deviceId.size != 16 || clientId.size != 16) {
        throw IllegalArgumentException("invalid data for generating the key.")
    }
    // shiftBytes works in place, so this changes the caller's key array.
    shiftBytes(key, -4)
    val result = xorBytes(key, deviceId)
    shiftBytes(result, 6)

    val passWord = d.j.b.a.c.d_2.b(xorBytes(result, clientId))

    val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
    // PBKDF2 with 5000 iterations gives a 128-bit key, used as raw AES key bytes.
    val spec = PBEKeySpec(passWord.toCharArray(), salt, 5000, 128)
    val secretKey = factory.generateSecret(spec)
    val keySpec: SecretKey = SecretKeySpec(secretKey.encoded, "AES")
    return keySpec
}

fun Context?.loadEvents(configName: String): Map<String, List<d.j.a.a.a.c.b.a>>? {
    if (this == null) {
        return null
    }
    val allSpEntry = getSpConfig(configName)!!.all

    val myIt = allSpEntry.entries.iterator()
    d.j.a.a.a.c.a.a.a() ?: throw NullPointerException()
    val allKeySet: Set<String>? = d.j.a.a.a.c.a.a.b.keys
    val keySubfix: MutableSet<String> = HashSet()
    // For tag "t" only "t-oper", "t-maint" and "t-diffprivacy" are kept. The default tag is kept
    // unchanged.
    if (allKeySet != null && allKeySet.isNotEmpty()) {
        for (key in allKeySet) {
            if ("_default_config_tag" != key) {
                var oneSplitName = "oper"
                oneSplitName = key.buildSuffixKey(oneSplitName)
                var twoSplitName = "maint"
                twoSplitName = key.buildSuffixKey(twoSplitName)
                val threeSplitName = "$key-diffprivacy"
                keySubfix.add(oneSplitName)
                keySubfix.add(twoSplitName)
                keySubfix.add(threeSplitName)
            } else {
                keySubfix.add("_default_config_tag")
            }
        }
    }

    var nameIdx: String
    while (myIt.hasNext()) {
        val myItEntry = myIt.next()
        nameIdx = myItEntry.key
        if (!keySubfix.contains(nameIdx)) {
            myIt.remove()
        }
    }

    val eventsList: MutableMap<String, List<d.j.a.a.a.c.b.a>> = HashMap()
    // Only String values are parsed. Other entries are ignored.
    for (name in allSpEntry.entries) {
        nameIdx = name.key
        val value = name.value
        if (value is String) {
            parseEventsInto(nameIdx, value, eventsList)
        }
    }

    return eventsList
}

fun Context?.readEvents(spName: String?, key: String): Map<String, List<d.j.a.a.a.c.b.a>> {
    // A missing value yields "", and parsing then adds nothing, so the map comes back empty.
    val events = getStringValue(spName, key, "")
    val eventsList: MutableMap<String, List<d.j.a.a.a.c.b.a>> = HashMap()
    parseEventsInto(key, events, eventsList)
    return eventsList
}

fun parseEventsInto(
    configName: String,
    events: String?,
    eventsList: MutableMap<String, List<d.j.a.a.a.c.b.a>>
) {
    val eventList = ArrayList<d.j.a.a.a.c.b.a>()
    val jsonArray: JSONArray
    try {
        // Empty or invalid JSON and an empty array leave eventsList untouched. Otherwise the key
        // is set, replacing any earlier list.
        if (TextUtils.isEmpty(events)) {
            return
        }
        jsonArray = JSONArray(events)
    } catch (e: JSONException) {
        d.j.a.a.a.e.a.d("EventManager", "When events turn to JSONArray,JSON Exception has happened")
        return
    }
    if (jsonArray.length() == 0) {
        return
    }
    var idx = 0
    while (idx < jsonArray.length()) {
        val curRecord = d.j.a.a.a.c.b.a()
        try {
            val jsonObject = jsonArray.getJSONObject(idx)
            curRecord.a(jsonObject)
            eventList.add(curRecord)
        } catch (e: JSONException) {
            d.j.a.a.a.e.a.d(
                "EventManager",
                "JSON Exception happened when create data for report - readDataToRecord"
            )
        }
        idx++
    }
    eventsList[configName] = eventList
}

@Throws(IOException::class)
fun InputStream.readStreamToString(): String {
    val result = ByteArrayOutputStream()
    try {
        val buffer = ByteArray(1024)
        while (true) {
            val length = read(buffer)
            if (length == -1) {
                return result.toString("UTF-8")
            }
            result.write(buffer, 0, length)
        }
    } finally {
        // Only the buffer is closed. The receiver stream stays open.
        result.closeQuietly()
    }
}

fun Closeable?.closeQuietly() {
    try {
        this?.close()
    } catch (e: IOException) {
        d.j.a.a.a.e.a.d("StreamUtil", "closeQuietly(): Exception when closing the closeable!")
    }
}

fun closeSafely(closeable: Closeable?) {
    if (closeable != null) {
        try {
            closeable.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

fun saveInfoToFile(file: File, content: String) {
    var stream: FileOutputStream? = null
    try {
        stream = FileOutputStream(file)
        stream.write(content.toByteArray(Charsets.UTF_8))
        stream.flush()
    } catch (e: FileNotFoundException) {
        d.j.a.a.a.e.a.d("StreamUtil", "saveInfoToFile(): No files need to be read")
    } catch (e: IOException) {
        d.j.a.a.a.e.a.d("StreamUtil", "saveInfoToFile(): io exc from write info to file!")
    } finally {
        stream.closeQuietly()
    }
}

fun HttpURLConnection.closeConnection() {
    try {
        // A failure reading the input stream is only logged, and disconnect still runs.
        inputStream.close()
    } catch (ex: Exception) {
        d.j.a.a.a.e.a.d(
            "StreamUtil",
            "closeQuietly(): Exception when connHttp.getInputStream()!,There may be no network, or no INTERNET permission"
        )
    }
    disconnect()
    d.j.a.a.a.e.a.a("StreamUtil", " connHttp disconnect")
}

fun HttpURLConnection.readResponseBody(): String {
    var stream: InputStream? = null
    return try {
        // An IOException yields "" instead of throwing.
        stream = inputStream
        stream.readStreamToString()
    } catch (e: IOException) {
        d.j.a.a.a.e.a.d(
            "HttpClient",
            "When Response Content From Connection inputStream operation exception! $responseCode"
        )
        ""
    } finally {
        stream.closeQuietly()
    }
}

fun createConnection(
    urlPath: String?,
    needLen: Int,
    headers: Map<String, String>?,
    method: String
): HttpURLConnection? {
    // Empty or null urlPath returns null. A malformed URL throws from the URL constructor.
    if (TextUtils.isEmpty(urlPath)) {
        d.j.a.a.a.e.a.e("HttpClient", "CreateConnection: invalid urlPath.")
        return null
    }
    val url =
        URL(urlPath)
    val connection = url.openConnection() as HttpURLConnection

    if (connection is HttpsURLConnection) {
        val connectionS =
            connection
        val sslSocketFactory = d.j.a.a.a.f.a.a(d.h.b.p.a0.s())
        // HTTPS connections require a socket factory, and without one this throws instead of using
        // the default.
        if (sslSocketFactory == null || sslSocketFactory !is SSLSocketFactory) {
            throw d.j.a.a.a.f.b("No ssl socket factory set")
        }
        connectionS.sslSocketFactory = sslSocketFactory
        connectionS.hostnameVerifier = StrictHostnameVerifier()
    }
    connection.requestMethod = method
    connection.connectTimeout = 15000
    connection.readTimeout = 15000
    connection.doOutput = true

    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
    // The body written must be exactly needLen bytes, to match this header.
    connection.setRequestProperty("Content-Length", needLen.toString())
    // Asks the server not to keep the connection alive.
    connection.setRequestProperty("Connection", "close")

    if (headers != null && headers.isNotEmpty()) {
        // Set after the defaults, so a header with the same name replaces them. Empty keys are
        // skipped.
        for ((key, value) in headers) {
            if (key != null && !TextUtils.isEmpty(key)) {
                connection.setRequestProperty(key, value)
            }
        }
    }
    return connection
}

