/*
 * Library code that was inlined beside the app's own helpers: QMUI's status-bar helper, FileDownloader's
 * snapshot inflow checks and the Huawei analytics SDK's helpers. They read those libraries' private state
 * (obfuscated d.o.a.k.*, d.l.a.*, d.j.*, d.h.b.*), which cannot be reached from here, so this file stays out
 * of the build (see README); AppUtilsKt.kt calls the libraries' public API instead where the app needs it.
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

import z3.o.n

// Activity Extensions
fun setStatusBarLightMode(activity: Activity) {
    // The method that first succeeds is remembered in b_3 (0 means not yet chosen), and later
    // calls reuse it directly. The last fallback is assumed to work, because its result is not
    // checked.
    if (!d.o.a.k.a.g()) {
        // When g() is true, none of this runs and b_3 stays 0, so setStatusBarDarkMode then does
        // nothing either.
        val statusBarType = d.o.a.k.e.b_3
        if (statusBarType != 0) {
            when (statusBarType) {
                // Each stored value maps to one window call made with true. setStatusBarDarkMode
                // uses the same mapping with false, so the two tables have to stay in step.
                1 -> d.o.a.k.e.c(activity.window, true)
                2 -> d.o.a.k.e.b(activity.window, true)
                3 -> d.o.a.k.e.a(activity.window, true)
            }
        } else {
            // Method c is tried only when this value is exactly "v5", "v6", "v7" or "v8". Any
            // other value, null included, goes straight to b, because && short-circuits.
            val romVersion = d.o.a.k.a.b
            if (("v5" == romVersion || "v6" == romVersion || "v7" == romVersion || "v8" == romVersion)
                && d.o.a.k.e.c(activity.window, true)
            ) {
                // 1 is stored only after c reports success. A failing c falls through and b is
                // tried within this same call.
                d.o.a.k.e.b_3 = 1
            } else if (d.o.a.k.e.b(activity.window, true)) {
                d.o.a.k.e.b_3 = 2
            } else {
                d.o.a.k.e.a(activity.window, true)
                // Once 3 is stored, later calls go straight to a and never try c or b again.
                d.o.a.k.e.b_3 = 3
            }
        }
    }
}

fun setStatusBarDarkMode(activity: Activity) {
    // Does nothing until setStatusBarLightMode has recorded a method in b_3.
    val statusBarType = d.o.a.k.e.b_3
    if (statusBarType != 0) {
        when (statusBarType) {
            // false is sent through whichever method light mode recorded, so dark mode always
            // matches the method light mode chose.
            1 -> d.o.a.k.e.c(activity.window, false)
            2 -> d.o.a.k.e.b(activity.window, false)
            3 -> d.o.a.k.e.a(activity.window, false)
        }
    }
}

fun translucentStatusBar(activity: Activity) {
    val window = activity.window
    // Read once and used only by the check below.
    val essential = d.o.a.k.a.f.contains("essential")
    // When f contains "essential" and the API level is below 26, the window is left unchanged.
    if (!essential || Build.VERSION.SDK_INT >= 26) {
        // The decor view step runs only when f() is true. Either way, the version check and flag
        // setup below still run.
        if (d.o.a.k.c.f()) {
            val decorView = window.decorView
            if (decorView != null) {
                // If the decor view is already attached, e runs now. Otherwise it is deferred
                // until attach.
                if (z3.h.m.m.C(decorView)) {
                    d.o.a.k.e.e(window, decorView)
                } else {
                    decorView.addOnAttachStateChangeListener(d.o.a.k.d_2(window))
                }
            }
        }
        // true when the system version string has a major version below 8
        var oldVersion = false
        // With a null or empty string, oldVersion stays false, so the transparent-bar path below
        // is taken unless c() alone decides otherwise.
        val versionDisplay = d.o.a.k.a.c_3
        if (versionDisplay != null && versionDisplay != "") {
            // Finds the first x.y.z-style number. In "7.1.2" the major part 7 is below 8, so
            // oldVersion is set. "10.0.3" does not set it.
            val matcher = Pattern.compile("(\\d+\\.){2}\\d").matcher(d.o.a.k.a.c_3)
            if (matcher.find()) {
                val version = matcher.group()
                if (version != null && version != "") {
                    val parts = version.split(".")
                    // The pattern guarantees that parts[0] is all digits, so this compares the
                    // numeric major part. For "12.0.1", 12 is not below 8.
                    if (parts.size >= 1 && parts[0].toInt() < 8) {
                        oldVersion = true
                    }
                }
            }
        }
        // Only when c() and oldVersion both hold does it fall back to the translucent-status flag
        // instead of drawing behind a transparent bar.
        if (!(d.o.a.k.a.c() && oldVersion)) {
            // This assignment replaces every system UI flag set on the decor view before, rather
            // than adding to them. Any code that sets such flags has to run after this call if its
            // flags are to stay.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            if (!(d.o.a.k.a.h() || d.o.a.k.a.g())) {
                // FLAG_TRANSLUCENT_STATUS has to be cleared for statusBarColor to take effect, and
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar with that
                // colour.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // 0 makes the bar fully transparent. The else branch differs only in the color it
                // sets.
                window.statusBarColor = 0
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = 1073741824
            }
        } else {
            // Here the system's translucent status flag is used instead, and the layout flags and
            // bar colour are not touched.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
    }
}

// reports a conflict snapshot when another running task already uses the same path
fun inflowIfPathConflict(id: Int, sofar: Long, path: String?, targetPath: String?, monitor: d.l.a.v): Boolean {
    // Both paths are required. If either is null, false is returned without scanning the pool.
    if (targetPath != null && path != null) {
        // The cast throws ClassCastException for a monitor of any other type.
        val pool = (monitor as d.l.a.j0.f).b_3
        // The scan holds the pool's lock so entries cannot change mid-iteration. A found id of 0
        // is used as "none", so a task with id 0 is never reported as a conflict.
        val conflictId = synchronized(pool) {
            var found = 0
            val size = pool.a.size()
            for (i in 0 until size) {
                // Entries are visited in index order, and the first match ends the scan, so later
                // matches are never reported.
                val runnable = pool.a.valueAt(i)
                // Only other tasks that report h() and have the same path count.
                if (runnable != null && runnable.h() && runnable.b_3.a != id && path == runnable.b_3.d()) {
                    found = runnable.b_3.a
                    break
                }
            }
            found
        }
        if (conflictId != 0) {
            // Example: sofar 3,000,000,000 is above 2,147,483,647, so the Long form is built.
            // sofar 5,000 takes the Int form.
            val snapshotFlow = d.l.a.h0.f.a.a
            // The conflict names the other task's id together with this path and targetPath.
            val conflict = d.l.a.f0.f(conflictId, path, targetPath)
            // Progress above Int.MAX_VALUE goes to the Long-taking d_2 branch. Otherwise it is
            // narrowed to Int for the j branch.
            snapshotFlow.a(
                if (sofar > Int.MAX_VALUE) d.l.a.h0.d_2.d_3(id, sofar, conflict)
                else d.l.a.h0.j.d_2(id, sofar.toInt(), conflict)
            )
            // true means a snapshot was emitted for id. false below means nothing was emitted.
            return true
        }
    }
    return false
}

/**
 * The checks run in order: force first, then path, then whether the file exists.
 */
fun inflowIfDownloaded(id: Int, path: String?, force: Boolean, directly: Boolean): Boolean {
    // force skips the existing-file check entirely.
    if (force) {
        return false
    }
    if (path != null) {
        val file = File(path)
        // Emits a snapshot carrying the file's current length and returns true. A missing file or
        // null path returns false.
        if (file.exists()) {
            val snapshotFlow = d.l.a.h0.f.a.a
            // length is read once and serves both to pick the form and as the value sent, so the
            // two always agree. A 10-byte file takes the Int form with 10.
            val length = file.length()
            snapshotFlow.a(
                if (length > Int.MAX_VALUE) {
                    // directly chooses between two builders in each size range, and true is passed
                    // in all four.
                    if (directly) d.l.a.h0.d_2.a(id, true, length) else d.l.a.h0.d_2.b(id, true, length)
                } else {
                    if (directly) d.l.a.h0.j.a(id, true, length.toInt()) else d.l.a.h0.j.b(id, true, length.toInt())
                }
            )
            return true
        }
    }
    return false
}

fun inflowIfDownloading(id: Int, model: d.l.a.i0.c, monitor: d.l.a.v, directly: Boolean): Boolean {
    // Unchecked cast: a monitor of any other type throws ClassCastException.
    if ((monitor as d.l.a.j0.f).c(model)) {
        val snapshotFlow = d.l.a.h0.f.a.a
        // Only total decides the form. Whenever total fits in an Int, sofar is narrowed as well,
        // which relies on progress never exceeding total. Example: total 4,000,000,000 keeps both
        // as Long, while total 1,000 narrows both.
        val sofar = model.a()
        val total = model.h
        snapshotFlow.a(
            if (total > Int.MAX_VALUE) {
                if (directly) d.l.a.h0.d_2.i(id, sofar, total) else d.l.a.h0.d_2.j(id, sofar, total)
            } else {
                if (directly) d.l.a.h0.j.i(id, sofar.toInt(), total.toInt())
                else d.l.a.h0.j.j_2(id, sofar.toInt(), total.toInt())
            }
        )
        // false above means the monitor rejected the model and no snapshot was emitted.
        return true
    }
    return false
}

// HMS helpers
fun String.checkStringLength(str: String?, maxSize: Int): Boolean {
    // The receiver is only the parameter name for the log. Null or empty str is rejected.
    if (TextUtils.isEmpty(str)) {
        d.j.a.a.a.e.a.d("hmsSdk", "checkString() Parameter is empty : $this")
        return false
    }
    // The limit is inclusive and counts UTF-16 chars. With maxSize 5, "abcde" passes and "abcdef"
    // fails.
    if (str!!.length <= maxSize) return true
    d.j.a.a.a.e.a.d("hmsSdk", "checkString() Failure of parameter length check! Parameter:$this")
    return false
}

@SuppressLint("DefaultLocale")
fun Context.isFileSizeExceeded(configName: String, limitedSize: Int): Boolean {
    // Built by buildSpName, the same name getSpConfig opens, so this measures the file behind that
    // store.
    val spName = "${buildSpName(configName)}.xml"
    // A missing file has length 0 and never counts as exceeded.
    val spFile = File(filesDir, "../shared_prefs/$spName")
    val fileLen = spFile.length()
    // The test is strictly greater than. A 2048-byte file with limit 2048 returns false, and 2049
    // returns true.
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
    // Context.checkSelfPermission exists from API level 23.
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

    // A new array is returned, and neither input is changed. Example: 0x0F xor 0xF0 gives 0xFF,
    // stored as -1.
    val result = ByteArray(lefts.size)
    for (i in lefts.indices) {
        result[i] = (lefts[i].toInt() xor rights[i].toInt()).toByte()
    }
    return result
}

/**
 * A null array throws. A shiftLen of 0 leaves every byte as it was.
 */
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
    // Returning the same array means the caller's array already holds the shifted values.
    return bytes
}

/**
 * Returns null only when no MD5 digest exists on the platform. Otherwise the result is always 16
 * bytes.
 */
fun md5(src: ByteArray): ByteArray? {
    val instance = try {
        MessageDigest.getInstance("MD5")
    } catch (e: NoSuchAlgorithmException) {
        h4.a.a.b(Logger.getTag()).c(e)
        return null
    }
    instance.update(src)
    // digest() also resets the instance, but the instance is local and not reused.
    return instance.digest()
}

/**
 * Gives two lower-case hex digits per byte with no separators: [1, -1] gives "01ff", and an empty
 * array gives "".
 */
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

/**
 * An unknown charset name makes the InputStreamReader constructor throw
 * UnsupportedEncodingException before anything is read.
 */
@Throws(UnsupportedEncodingException::class, IOException::class)
fun InputStream.readStreamWithCharset(charsetName: String): String {
    // Only the writer is closed, so the receiver stream stays open for the caller.
    StringWriter().use { stringWriter ->
        val inputStreamReader = InputStreamReader(this, charsetName)
        val buffer = CharArray(4096)
        while (true) {
            val len = inputStreamReader.read(buffer)
            // read returns -1 only at end of stream. Any other count, including 0, is written and
            // the loop goes on.
            if (-1 != len) {
                stringWriter.write(buffer, 0, len)
            } else {
                break
            }
        }
        return stringWriter.toString()
    }
}

/**
 * Example: tag "t", type "oper", event "e1" give "t-oper#e1". The default tag drops the type and
 * gives "_default_config_tag#e1".
 */
fun String.buildFullKey(type: String, eventId: String): String =
    if ("_default_config_tag" == this) "_default_config_tag#$eventId" else "$this-$type#$eventId"

/**
 * Example: "t" with "maint" gives "t-maint". The default tag is returned unchanged, with no
 * suffix.
 */
fun String.buildSuffixKey(suffix: String): String =
    if ("_default_config_tag" != this) "${this@buildSuffixKey}-$suffix" else this

fun Context.buildSpName(spName: String?): String {
    // spName "stat" in package "pkg" gives "hms_stat_pkg", and "_<suffix>" is added when the
    // stored value is non-empty. A null spName becomes the text "null".
    var name = "hms_${spName}_"
    name += packageName
    // The lookup always uses the same two arguments whatever spName is, so every store name built
    // here gets the same suffix.
    val preInstall = d.h.b.p.a0.u("_hms_config_tag", "oper")
    // A null lookup result and a null p both give an empty suffix, so the name ends after the
    // package.
    val spNameSuffix: String = preInstall?.p ?: ""
    if (TextUtils.isEmpty(spNameSuffix)) {
        return name
    }
    name += "_"
    name += spNameSuffix
    return name
}

/**
 * Opens the store named by buildSpName. Every reader and writer in this file that passes the same
 * spName therefore uses one shared file.
 */
fun Context.getSpConfig(spName: String?): SharedPreferences? =
    getSharedPreferences(buildSpName(spName), 0)

/**
 * Example: 2 gives "preins", while 7 or -1 gives "alltype".
 */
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

/**
 * A default Deflater produces zlib-format output at the default level. Even an empty input yields
 * a few bytes of header and checksum, never an empty array.
 */
fun ByteArray.deflate(): ByteArray {
    val bos = ByteArrayOutputStream()
    val compresser = Deflater()
    compresser.setInput(this)
    // finish() must be called before the loop, or finished() never becomes true.
    compresser.finish()

    val buf = ByteArray(1024)
    while (!compresser.finished()) {
        val len = compresser.deflate(buf)
        // deflate may return 0 while input is still pending. Writing 0 bytes adds nothing, and the
        // loop keeps going until finished().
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
    // A null context, an empty name or an empty key is only logged, and nothing is written.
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
    // spValue also acts as the default. It comes back on bad input, when there is no store and
    // when the key is missing.
    return if (sp != null) sp.getString(spKey, spValue) else spValue
}

/**
 * Same checks and synchronous commit as putStringValue, but for a Long value.
 */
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
    // SharedPreferences.getLong throws ClassCastException if the key holds a value that is not a
    // long.
    return if (sp != null) sp.getLong(spKey, spValue) else spValue
}

fun Context?.clearValues(spName: String?, vararg keys: String) {
    // An empty spName is rejected before any store is opened. An empty keys array is still valid
    // and clears everything.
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
                // Only keys present in the store are removed, and each removal is committed by
                // itself.
                if (sp.contains(key)) {
                    editor.remove(key)
                    editor.commit()
                }
            }
        }
    }
}

/**
 * Derivation steps: shift every key byte left by 4, xor the result with deviceId, shift each byte
 * right by 6 (arithmetic), xor with clientId, turn the bytes into a password, then run PBKDF2.
 * Equal input values always give an equal key, since nothing random enters the derivation.
 */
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
        // Checked before any array is touched, so bad sizes leave key unchanged.
        throw IllegalArgumentException("invalid data for generating the key.")
    }
    // shiftBytes works in place, so this changes the caller's key array.
    shiftBytes(key, -4)
    // Worked byte: key 0x1F becomes 0xF0 after the shift, and xor with deviceId 0x0F gives 0xFF.
    val result = xorBytes(key, deviceId)
    // Shifted in place, which is harmless because result is a fresh array from xorBytes. 0xFF (-1)
    // shifted right by 6 stays 0xFF, and xor with clientId 0x01 then gives 0xFE.
    shiftBytes(result, 6)

    val passWord = d.j.b.a.c.d_2.b(xorBytes(result, clientId))

    val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
    // PBKDF2 with 5000 iterations gives a 128-bit key, used as raw AES key bytes.
    val spec = PBEKeySpec(passWord.toCharArray(), salt, 5000, 128)
    val secretKey = factory.generateSecret(spec)
    // The 16 encoded bytes are wrapped as an AES key. The factory's own key object is not kept.
    val keySpec: SecretKey = SecretKeySpec(secretKey.encoded, "AES")
    return keySpec
}

/**
 * Returns null only for a null context. Otherwise the map has one entry per kept store entry that
 * parses to a non-empty array.
 */
fun Context?.loadEvents(configName: String): Map<String, List<d.j.a.a.a.c.b.a>>? {
    if (this == null) {
        return null
    }
    val allSpEntry = getSpConfig(configName)!!.all

    val myIt = allSpEntry.entries.iterator()
    // Throws NullPointerException when a() returns null, before any filtering happens.
    d.j.a.a.a.c.a.a.a() ?: throw NullPointerException()
    val allKeySet: Set<String>? = d.j.a.a.a.c.a.a.b.keys
    val keySubfix: MutableSet<String> = HashSet()
    // For tag "t" only "t-oper", "t-maint" and "t-diffprivacy" are kept. The default tag is kept
    // unchanged.
    if (allKeySet != null && allKeySet.isNotEmpty()) {
        for (key in allKeySet) {
            if ("_default_config_tag" != key) {
                var oneSplitName = "oper"
                // For any key other than the default tag, buildSuffixKey gives the same
                // "key-suffix" form as the inline diffprivacy name, so the three names share one
                // shape.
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
        // Entries whose name is not in the allowed set are removed. With a null or empty key set
        // nothing is allowed, so every entry goes and the result is an empty map.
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
            // The entry's name becomes the map key, so each kept config tag maps to its own list.
            parseEventsInto(nameIdx, value, eventsList)
        }
    }

    return eventsList
}

fun Context?.readEvents(spName: String?, key: String): Map<String, List<d.j.a.a.a.c.b.a>> {
    // A missing value yields "", and parsing then adds nothing, so the map comes back empty.
    val events = getStringValue(spName, key, "")
    val eventsList: MutableMap<String, List<d.j.a.a.a.c.b.a>> = HashMap()
    // key is used both as the preference key and as the key of the returned map.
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
        // A fresh record is made for each element. A record whose parse fails is never added to
        // the list.
        val curRecord = d.j.a.a.a.c.b.a()
        try {
            val jsonObject = jsonArray.getJSONObject(idx)
            curRecord.a(jsonObject)
            eventList.add(curRecord)
        } catch (e: JSONException) {
            // A bad element is logged and skipped, so one faulty record does not drop the others.
            d.j.a.a.a.e.a.d(
                "EventManager",
                "JSON Exception happened when create data for report - readDataToRecord"
            )
        }
        idx++
    }
    // Only an empty array returns early. For "[1]", every element fails, and an empty list is
    // still stored under configName.
    eventsList[configName] = eventList
}

/**
 * Reads to end of stream in 1024-byte chunks and decodes everything as UTF-8 at the end. A
 * multibyte character split across two chunks is therefore still decoded correctly.
 */
@Throws(IOException::class)
fun InputStream.readStreamToString(): String {
    val result = ByteArrayOutputStream()
    try {
        val buffer = ByteArray(1024)
        while (true) {
            val length = read(buffer)
            if (length == -1) {
                // The return happens inside try, so the finally block still closes the buffer.
                return result.toString("UTF-8")
            }
            result.write(buffer, 0, length)
        }
    } finally {
        // Only the buffer is closed. The receiver stream stays open.
        result.closeQuietly()
    }
}

/**
 * A null receiver does nothing. Only IOException is caught, and any other exception still
 * propagates.
 */
fun Closeable?.closeQuietly() {
    try {
        this?.close()
    } catch (e: IOException) {
        d.j.a.a.a.e.a.d("StreamUtil", "closeQuietly(): Exception when closing the closeable!")
    }
}

/**
 * Same null handling and IOException-only catch as closeQuietly, but it prints the stack trace
 * instead of logging.
 */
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
        // Opened without append, so any earlier content of the file is replaced.
        stream = FileOutputStream(file)
        stream.write(content.toByteArray(Charsets.UTF_8))
        stream.flush()
    } catch (e: FileNotFoundException) {
        // Failures are only logged. The caller gets no result telling it whether the write
        // succeeded.
        d.j.a.a.a.e.a.d("StreamUtil", "saveInfoToFile(): No files need to be read")
    } catch (e: IOException) {
        d.j.a.a.a.e.a.d("StreamUtil", "saveInfoToFile(): io exc from write info to file!")
    } finally {
        // Runs after success and failure alike. A stream that never opened is still null, and
        // closeQuietly ignores it.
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
    // disconnect runs whether or not closing the input stream failed.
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
        // stream stays null when inputStream failed, which closeQuietly accepts.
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
    // openConnection does not connect yet, so every setting below still applies before the request
    // is sent.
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
        // The strict verifier replaces the default hostname check for this connection only.
        connectionS.hostnameVerifier = StrictHostnameVerifier()
    }
    connection.requestMethod = method
    // Both timeouts are in milliseconds, so connecting and each read may take up to 15 seconds.
    connection.connectTimeout = 15000
    connection.readTimeout = 15000
    // Needed so that a request body can be written to the connection.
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
            // Guards against a null key, which a Java map can contain despite the declared type.
            if (key != null && !TextUtils.isEmpty(key)) {
                connection.setRequestProperty(key, value)
            }
        }
    }
    // Nothing has been sent yet. The request goes out when the connection is first used.
    return connection
}

