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

@SuppressLint("StaticFieldLeak")
@JvmField
var appContext: Context? = null

// View Extensions
fun View.showOrHide(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.showOrInvisible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.INVISIBLE
}

fun View.setClickListener(
    millisInFuture: Long = 300L,
    action: View.() -> Unit
) = setOnClickListener(DelayedCallback(action, millisInFuture, millisInFuture))

fun View.runOnPreDraw(invoke: Boolean = true, action: (View) -> Unit) =
    viewTreeObserver.addOnPreDrawListener(ViewPreDrawListener(this, action, invoke))

fun View.setWindowInsetsListener(action: (WindowInsets) -> Unit) =
    setOnApplyWindowInsetsListener(WindowInsetsListener(action))

fun View.setPressAlpha(alpha: Float = 0.5f) {
    // touch-down coordinates shared with the listener
    val downX = Ref.FloatRef()
    downX.element = 0f
    val downY = Ref.FloatRef()
    downY.element = 0f
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    setOnTouchListener(ClickSlopTouchListener(this, downX, downY, alpha, touchSlop))
}

fun View.getScreenDensity() = resources.displayMetrics.densityDpi

// bitmap extension
fun Bitmap.cropBitmap(rect: RectF): Bitmap =
    Bitmap.createBitmap(this, rect.left.toInt(), rect.top.toInt(), rect.width().toInt(), rect.height().toInt())

fun View.captureView(width: Int, height: Int): Bitmap? {
    // Measures and lays out at the exact requested size first, so the view can be captured without
    // being attached.
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    )
    layout(0, 0, measuredWidth, measuredHeight)
    destroyDrawingCache()
    isDrawingCacheEnabled = true
    buildDrawingCache()
    // The drawing cache belongs to the view and is replaced on the next destroy or build. If no
    // cache is produced, the fallback draws into a new bitmap, but only when the view has a
    // non-zero size.
    var bitmap = drawingCache
    if (null == bitmap && this.width > 0 && this.height > 0) {
        bitmap = Bitmap.createBitmap(
            this.width,
            this.height, Bitmap.Config.ARGB_8888
        )
        draw(Canvas(bitmap))
    }
    return bitmap
}

fun getBitmapFromDrawable(context: Context, resId: Int): Bitmap {
    val drawable = context.getDrawable(resId)!!
    // Drawables without an intrinsic size, such as plain colors, report -1 here, and createBitmap
    // then throws.
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap {
    // Returns the same instance for 0 degrees, and a new bitmap otherwise.
    if (degree == 0) {
        return bitmap
    }
    val matrix = Matrix()
    // Rotation is about the centre, and createBitmap sizes the output to the rotated bounds, so 90
    // or 270 degrees swaps width and height.
    matrix.setRotate(degree * 1.0f, bitmap.width / 2.0f, bitmap.height / 2.0f)
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
}

fun Bitmap.scaledByLongestEdge(longestEdge: Int): Bitmap {
    if (height == longestEdge && width == longestEdge) {
        return this
    }
    // 4000x3000 with longestEdge 1000 gives 1000x750. A square of any size comes out longestEdge
    // by longestEdge. Smaller images are scaled up.
    val targetWidth = if (width > height) longestEdge else (longestEdge.toFloat() * width / height).toInt()
    val targetHeight = if (height <= width) (longestEdge.toFloat() * height / width).toInt() else longestEdge
    return Bitmap.createScaledBitmap(this, targetWidth, targetHeight, false)
}

// save bitmap file
fun saveBitmap(
    bitmap: Bitmap?,
    file: File,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
): Boolean {
    bitmap ?: return false

    // Creates missing parent directories so the stream can open.
    file.parentFile?.mkdirs()

    var fos: FileOutputStream? = null
    return try {
        fos = FileOutputStream(file)
        // Quality 100 applies to JPEG and WEBP. PNG ignores the quality value.
        bitmap.compress(format, 100, fos)
        fos.flush()
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    } finally {
        fos?.let {
            try {
                it.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}

// 自己调用自己
fun <T> n<T>.invokeSelf() = m(d())

// Context extensions
fun Context.getAttrFloat(attr: Int): Float {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue.float
}

fun Context.getAttrDimension(attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    return TypedValue.complexToDimensionPixelSize(typedValue.data, d.o.a.k.b.b(this))
}

fun Context.getDimensionPx(id: Int) = d.o.a.k.b.a(this, id)

fun Context.getScreenHeight() = resources.displayMetrics.heightPixels
fun Context.getScreenWidth() = resources.displayMetrics.widthPixels

fun Context.openAppSettings() {
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.fromParts("package", this@openAppSettings.packageName, null)
    }
    // Without this check, startActivity would throw ActivityNotFoundException when no settings
    // screen handles the intent.
    if (packageManager.queryIntentActivities(intent, 0).size == 0) return
    startActivity(intent)
}

fun Context.getVersionCode() = this.packageManager.getPackageInfo(packageName, 0).versionCode

fun Context.getVersionName() = this.packageManager.getPackageInfo(this.packageName, 0).versionName

fun Context.isLowEndDevice(): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    var maxCpuFreq: Long = 0
    val total = if (manager != null) {
        val memoryInfo = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(memoryInfo)
        memoryInfo.totalMem
    } else {
        0L
    }
    // Rounded to whole GiB, so 2.6 GiB counts as 3.
    val maxRamSize = (total * 1.0 / (1024 * 1024 * 1024)).roundToInt()
    if (maxRamSize >= 3) {
        try {
            (BufferedReader(
                FileReader(
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"
                )
            )).run {
                val line = readLine()
                // A null first line throws here, and the catch below leaves maxCpuFreq at 0, so
                // any read or parse failure marks the device low end.
                if (line.isNotEmpty()) {
                    maxCpuFreq = line.toLong()
                }
                close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // cpuinfo_max_freq is in kHz, so this requires at least 1.4 GHz on cpu0. It is checked
        // only when RAM is 3 GiB or more.
        if (maxCpuFreq >= 1400000) {
            return false
        }
    }
    return true
}

fun Context.isFullScreenRatio(): Boolean {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val metrics = DisplayMetrics()
    wm.defaultDisplay.getRealMetrics(metrics)
    val ratio = metrics.heightPixels * 1f / metrics.widthPixels
    // Picks whichever is nearer: 2340x1080 (2.167) is true, 1920x1080 (1.778) is false. Real
    // metrics include the system bars, and a landscape ratio below 1 is always false.
    return abs(ratio - 2.166f) <= abs(ratio - 16f / 9)
}

fun Context.isLongScreen(): Boolean {
    val widthPixels = resources.displayMetrics.widthPixels
    // The comparison is strict: 1080/1920 = 0.5625 is false, 1080/2340 = 0.46 is true.
    return widthPixels * 1.0f / resources.displayMetrics.heightPixels < 0.5625f
}

fun getStatusBarHeight(context: Context): Int = d.o.a.k.e.d(context)

// Activity Extensions
fun setStatusBarLightMode(activity: Activity) {
    // The method that first succeeds is remembered in b_3 (0 means not yet chosen), and later
    // calls reuse it directly. The last fallback is assumed to work, because its result is not
    // checked.
    if (!d.o.a.k.a.g()) {
        val statusBarType = d.o.a.k.e.b_3
        if (statusBarType != 0) {
            when (statusBarType) {
                1 -> d.o.a.k.e.c(activity.window, true)
                2 -> d.o.a.k.e.b(activity.window, true)
                3 -> d.o.a.k.e.a(activity.window, true)
            }
        } else {
            val romVersion = d.o.a.k.a.b
            if (("v5" == romVersion || "v6" == romVersion || "v7" == romVersion || "v8" == romVersion)
                && d.o.a.k.e.c(activity.window, true)
            ) {
                d.o.a.k.e.b_3 = 1
            } else if (d.o.a.k.e.b(activity.window, true)) {
                d.o.a.k.e.b_3 = 2
            } else {
                d.o.a.k.e.a(activity.window, true)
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
            1 -> d.o.a.k.e.c(activity.window, false)
            2 -> d.o.a.k.e.b(activity.window, false)
            3 -> d.o.a.k.e.a(activity.window, false)
        }
    }
}

fun translucentStatusBar(activity: Activity) {
    val window = activity.window
    val essential = d.o.a.k.a.f.contains("essential")
    // When f contains "essential" and the API level is below 26, the window is left unchanged.
    if (!essential || Build.VERSION.SDK_INT >= 26) {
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
        val versionDisplay = d.o.a.k.a.c_3
        if (versionDisplay != null && versionDisplay != "") {
            // Finds the first x.y.z-style number. In "7.1.2" the major part 7 is below 8, so
            // oldVersion is set. "10.0.3" does not set it.
            val matcher = Pattern.compile("(\\d+\\.){2}\\d").matcher(d.o.a.k.a.c_3)
            if (matcher.find()) {
                val version = matcher.group()
                if (version != null && version != "") {
                    val parts = version.split(".")
                    if (parts.size >= 1 && parts[0].toInt() < 8) {
                        oldVersion = true
                    }
                }
            }
        }
        // Only when c() and oldVersion both hold does it fall back to the translucent-status flag
        // instead of drawing behind a transparent bar.
        if (!(d.o.a.k.a.c() && oldVersion)) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            if (!(d.o.a.k.a.h() || d.o.a.k.a.g())) {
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
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
    }
}

// RecyclerView extensions
fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    // Returns NO_POSITION when there is no layout manager or no view to snap to.
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.Q(snapView)
}

fun RecyclerView.isLinearSlideBottom(): Boolean {
    // Unchecked cast: any other layout manager throws ClassCastException. An empty list counts as
    // not at the bottom.
    val layoutManager = layoutManager as LinearLayoutManager
    val childCount = layoutManager.y()
    if (childCount == 0) {
        return false
    }
    return L(getChildAt(childCount - 1)) == layoutManager.I() - 1
}

// EditText Extensions
fun EditText.addAfterTextChangedListener(listener: (String) -> Unit) =
    addTextChangedListener(TextChangeWatcher(listener))

fun EditText.disableNewLine() {
    val newlineFilter = NewlineInputFilter.instance
    // Existing filters are kept. Each call appends another entry.
    val mutableFilter = mutableListOf<InputFilter>().apply {
        if (filters != null) {
            addAll(filters)
        }
        add(newlineFilter)
    }
    filters = mutableFilter.toTypedArray()
}

fun showSoftInput(context: Context?, editText: EditText?) {
    if (context != null) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (editText != null) {
            // The soft keyboard is shown only for a focused view, so focus is requested first.
            editText.requestFocus()
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

fun hideSoftInput(context: Context?, editText: EditText?) {
    if (context != null) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (editText != null) {
            manager.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }
}

// color 转换
fun String?.parseColorOrDefault(): Int = if (this != null && startsWith("#")) {
    Color.parseColor(this)
} else {
    Color.WHITE
}

fun showActivityDescription(desc: String, activity: BaseActivity) {
    activity.showDescription(desc)
}

// 权限检查
fun checkPermissions(context: Context, permissions: Array<out String>): IntArray {
    // The result is index-aligned with permissions.
    val result = IntArray(permissions.size)
    permissions.forEachIndexed { index, permission ->
        result[index] = if (f4.a.b.a(context, permission)) {
            PackageManager.PERMISSION_GRANTED
        } else {
            PackageManager.PERMISSION_DENIED
        }
    }
    return result
}

// debug
fun isBeta() = "rc" == "beta"
fun isTestServer() = UrlHolder.API_URL.equals("https://api.example/app/v2/", ignoreCase = false)

val Int.isNegative get() = this < 0
val Int.isPositive get() = this > 0

fun isSameDay(time1: Long, time2: Long): Boolean {
    val date1 = Date(time1)
    val date2 = Date(time2)
    val cal1 = Calendar.getInstance()
    val cal2 = Calendar.getInstance()
    cal1.time = date1
    cal2.time = date2
    // Uses the default time zone. Both year and day-of-year must match, so the same date in
    // different years is false.
    return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
}

/**
 * Returns -1 if newVersion is higher, 1 if older, 0 if equal. Missing trailing parts count as
 * zero, so "1.2" equals "1.2.0" but is below "1.2.1". A non-numeric part throws
 * NumberFormatException.
 */
fun compareVersion(oldVersion: String, newVersion: String): Int {
    val oldParts = oldVersion.split(".")
    val newParts = newVersion.split(".")
    val min = Math.min(oldParts.size, newParts.size)
    var result = 0
    for (i in 0 until min) {
        val oldNumber = oldParts[i].toInt()
        val newNumber = newParts[i].toInt()
        if (oldNumber < newNumber) {
            result = -1
            break
        }
        if (oldNumber > newNumber) {
            result = 1
            break
        }
    }
    if (result == 0 && oldParts.size != newParts.size) {
        if (newParts.size > oldParts.size) {
            for (i in oldParts.size until newParts.size) {
                if (newParts[i].toInt() > 0) {
                    return -1
                }
            }
        } else {
            for (i in newParts.size until oldParts.size) {
                if (oldParts[i].toInt() > 0) {
                    return 1
                }
            }
        }
    }
    return result
}

fun roundTo(value: Float, digits: Int): Float {
    val scale = digits * 10
    // String.format uses the default locale. Where the decimal separator is a comma, the parse
    // fails and the fallback branch runs.
    val formatted = String.format("%." + digits + "f", value)
    return formatted.toFloatOrNull() ?: ((value * scale.toFloat()).toInt() / scale.toFloat())
}

fun readAssetText(context: Context, assetName: String): String {
    val stream = context.assets.open(assetName)
    val reader = InputStreamReader(stream, "UTF-8")
    val bufferedReader = BufferedReader(reader)
    val sb = StringBuffer()
    var line = bufferedReader.readLine()
    while (line != null) {
        // readLine drops line terminators, so "a\nb" comes back as "ab".
        sb.append(line)
        line = bufferedReader.readLine()
    }
    stream.close()
    reader.close()
    bufferedReader.close()
    return sb.toString()
}

// returns -5 when no track of the requested kind exists
fun selectTrack(extractor: MediaExtractor, audio: Boolean): Int {
    val trackCount = extractor.trackCount
    for (i in 0 until trackCount) {
        // The "mime" key must be present, or this throws.
        val mime = extractor.getTrackFormat(i).getString("mime")!!
        if (audio) {
            if (mime.startsWith("audio/")) {
                return i
            }
        } else if (mime.startsWith("video/")) {
            return i
        }
    }
    return -5
}

fun newDefaultThreadPool(poolSize: Int, prefix: String): ThreadPoolExecutor =
    newThreadPool(poolSize, LinkedBlockingQueue(), prefix)

fun newThreadPool(poolSize: Int, queue: LinkedBlockingQueue<Runnable>, prefix: String): ThreadPoolExecutor {
    // Core and max sizes are equal, so the pool never grows past poolSize. Extra tasks wait in the
    // queue, and with a bounded queue they are rejected once it is full.
    val executor = ThreadPoolExecutor(poolSize, poolSize, 15L, TimeUnit.SECONDS, queue, d.l.a.l0.b(prefix))
    // Idle threads end after 15 seconds, so an unused pool holds no threads.
    executor.allowCoreThreadTimeOut(true)
    return executor
}

// reports a conflict snapshot when another running task already uses the same path
fun inflowIfPathConflict(id: Int, sofar: Long, path: String?, targetPath: String?, monitor: d.l.a.v): Boolean {
    if (targetPath != null && path != null) {
        val pool = (monitor as d.l.a.j0.f).b_3
        // The scan holds the pool's lock so entries cannot change mid-iteration. A found id of 0
        // is used as "none", so a task with id 0 is never reported as a conflict.
        val conflictId = synchronized(pool) {
            var found = 0
            val size = pool.a.size()
            for (i in 0 until size) {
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
            val snapshotFlow = d.l.a.h0.f.a.a
            val conflict = d.l.a.f0.f(conflictId, path, targetPath)
            // Progress above Int.MAX_VALUE goes to the Long-taking d_2 branch. Otherwise it is
            // narrowed to Int for the j branch.
            snapshotFlow.a(
                if (sofar > Int.MAX_VALUE) d.l.a.h0.d_2.d_3(id, sofar, conflict)
                else d.l.a.h0.j.d_2(id, sofar.toInt(), conflict)
            )
            return true
        }
    }
    return false
}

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
            val length = file.length()
            snapshotFlow.a(
                if (length > Int.MAX_VALUE) {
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
        return true
    }
    return false
}

// Type helpers
fun getCollectionElementType(context: Type, contextRawType: Class<*>): Type {
    // A wildcard is replaced by its first upper bound. A raw collection yields Any.
    var collectionType = getSupertype(context, contextRawType, Collection::class.java)
    if (collectionType is WildcardType) {
        collectionType = collectionType.upperBounds[0]
    }
    if (collectionType is ParameterizedType) {
        return collectionType.actualTypeArguments[0]
    }
    return Any::class.java
}

fun getSupertype(context: Type, contextRawType: Class<*>, supertype: Class<*>): Type {
    // contextRawType must be a subtype of supertype.
    if (!supertype.isAssignableFrom(contextRawType)) {
        throw IllegalArgumentException()
    }
    return Util.resolve(context, contextRawType, Util.getGenericSupertype(context, contextRawType, supertype))
}

fun parameterizedType(rawType: Type, vararg typeArguments: Type): ParameterizedType =
    Util.ParameterizedTypeImpl(null, rawType, *typeArguments)

fun typesEqual(first: Type?, second: Type?): Boolean {
    if (first === second) {
        return true
    }
    when (first) {
        is Class<*> -> {
            // A Class and a GenericArrayType are equal when their component types match, so
            // String[] equals a generic array of String.
            if (second is GenericArrayType) {
                return typesEqual(first.componentType, second.genericComponentType)
            }
            return first == second
        }
        is ParameterizedType -> {
            if (second !is ParameterizedType) {
                return false
            }
            val firstArgs = if (first is Util.ParameterizedTypeImpl) first.typeArguments else first.actualTypeArguments
            val secondArgs = if (second is Util.ParameterizedTypeImpl) second.typeArguments else second.actualTypeArguments
            return typesEqual(first.ownerType, second.ownerType) &&
                    first.rawType == second.rawType &&
                    Arrays.equals(firstArgs, secondArgs)
        }
        is GenericArrayType -> {
            if (second is Class<*>) {
                return typesEqual(second.componentType, first.genericComponentType)
            }
            if (second !is GenericArrayType) {
                return false
            }
            return typesEqual(first.genericComponentType, second.genericComponentType)
        }
        is WildcardType -> {
            if (second !is WildcardType) {
                return false
            }
            return Arrays.equals(first.upperBounds, second.upperBounds) &&
                    Arrays.equals(first.lowerBounds, second.lowerBounds)
        }
        is TypeVariable<*> -> {
            if (second !is TypeVariable<*>) {
                return false
            }
            // Type variables match only when they have the same declaring element and name.
            return first.genericDeclaration === second.genericDeclaration && first.name == second.name
        }
    }
    return false
}

fun getRawType(type: Type?): Class<*> {
    if (type is Class<*>) {
        return type
    }
    if (type is ParameterizedType) {
        return type.rawType as Class<*>
    }
    if (type is GenericArrayType) {
        // Builds a zero-length array to get the array class: List<String>[] becomes List[].
        return java.lang.reflect.Array.newInstance(getRawType(type.genericComponentType), 0).javaClass
    }
    if (type is TypeVariable<*>) {
        // Type variables erase to Any here, whatever their bounds.
        return Any::class.java
    }
    if (type !is WildcardType) {
        val className = if (type == null) "null" else type.javaClass.name
        throw IllegalArgumentException(
            "Expected a Class, ParameterizedType, or GenericArrayType, but <$type> is of type $className"
        )
    }
    // Wildcards resolve through their first upper bound, so "? super X" gives Any.
    return getRawType(type.upperBounds[0])
}

// array scopes append their index, object scopes their name
fun getJsonPath(stackSize: Int, stack: IntArray, pathNames: Array<String?>, pathIndices: IntArray): String {
    val result = StringBuilder().append('$')
    for (i in 0 until stackSize) {
        // Stack [3,1] with pathNames ["items", null] and pathIndices [0,2] gives "$.items[2]".
        // Other stack values add nothing, and a null name leaves a bare ".".
        when (stack[i]) {
            1, 2 -> {
                result.append('[')
                result.append(pathIndices[i])
                result.append(']')
            }
            3, 4, 5 -> {
                result.append('.')
                if (pathNames[i] != null) {
                    result.append(pathNames[i])
                }
            }
        }
    }
    return result.toString()
}

// APK channel
fun getChannel(context: Context): String? {
    val sourceDir = try {
        context.applicationInfo?.sourceDir
    } catch (e: Throwable) {
        null
    }
    var channelInfo: d.n.a.a.a? = null
    if (!TextUtils.isEmpty(sourceDir)) {
        val file = File(sourceDir)
        val map: HashMap<String, String>? = try {
            val raw = readChannelBlock(file)
            if (raw != null) {
                val json = JSONObject(raw)
                val keys = json.keys()
                val result = HashMap<String, String>()
                while (keys.hasNext()) {
                    val key = keys.next().toString()
                    // getString converts non-string JSON values such as numbers to text.
                    result[key] = json.getString(key)
                }
                result
            } else {
                null
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
        if (map != null) {
            // The "channel" entry is taken out, and the remaining keys become extras. Absent
            // block, missing sourceDir or invalid JSON all give null.
            val channel = map["channel"]
            map.remove("channel")
            channelInfo = d.n.a.a.a(channel, map)
        }
    }
    return channelInfo?.a
}

fun readChannelBlock(file: File): String? {
    var idValues: Map<Int, ByteBuffer>? = null
    var raf: RandomAccessFile? = null
    var channel: FileChannel? = null
    // Any IO or block-format failure is swallowed here, and the function then returns null.
    try {
        raf = RandomAccessFile(file, "r")
        channel = raf.channel
        idValues = findIdValues(findApkSigningBlock(channel).a as ByteBuffer)
    } catch (e: IOException) {
    } catch (e: d.n.a.a.c) {
    } finally {
        try {
            channel?.close()
        } catch (e: IOException) {
        }
        try {
            raf?.close()
        } catch (e: IOException) {
        }
    }
    // id of the block that holds the channel info
    val buffer = idValues?.get(1903654775)
    val bytes = if (buffer != null) {
        // The buffer is a slice of the larger block, so its array() is the whole backing array.
        // Adding arrayOffset to position and limit picks out only this value's bytes.
        val array = buffer.array()
        val arrayOffset = buffer.arrayOffset()
        Arrays.copyOfRange(array, buffer.position() + arrayOffset, buffer.limit() + arrayOffset)
    } else {
        null
    }
    return if (bytes != null) String(bytes, Charsets.UTF_8) else null
}

// locates the APK Signing Block that sits right before the ZIP Central Directory
@Throws(IOException::class, d.n.a.a.c::class)
fun findApkSigningBlock(channel: FileChannel): d.n.a.a.b<ByteBuffer, Long> {
    val fileSize = channel.size()
    if (fileSize < 22L) {
        throw IOException("APK too small for ZIP End of Central Directory (EOCD) record")
    }
    // The EOCD record is at least 22 bytes, and its comment can be at most 65535 bytes, so only
    // that tail window is scanned. For a 10,000-byte file with no comment the scan starts at
    // offset 9978.
    val eocdStart = fileSize - 22L
    val maxCommentLength = Math.min(eocdStart, 65535L)
    var commentLength = 0
    // Walks backwards one byte per step, trying each possible comment length. A candidate counts
    // only if the signature matches and the record's own comment-length field equals the distance
    // tried, so bytes inside a comment that happen to match the signature are rejected.
    while (true) {
        if (commentLength.toLong() > maxCommentLength) {
            throw IOException("ZIP End of Central Directory (EOCD) record not found")
        }
        val eocdPosition = eocdStart - commentLength
        val signature = ByteBuffer.allocate(4)
        channel.position(eocdPosition)
        channel.read(signature)
        signature.order(ByteOrder.LITTLE_ENDIAN)
        if (signature.getInt(0) == 101010256) {
            val commentLengthBuffer = ByteBuffer.allocate(2)
            channel.position(eocdPosition + 20L)
            channel.read(commentLengthBuffer)
            commentLengthBuffer.order(ByteOrder.LITTLE_ENDIAN)
            val actualCommentLength = commentLengthBuffer.getShort(0)
            if (actualCommentLength.toInt() == commentLength) {
                val offsetBuffer = ByteBuffer.allocate(4)
                offsetBuffer.order(ByteOrder.LITTLE_ENDIAN)
                // The Central Directory offset is 16 bytes into the EOCD, which is 6 bytes before
                // the comment: size - commentLength - 6.
                channel.position(channel.size() - actualCommentLength - 6L)
                channel.read(offsetBuffer)
                val centralDirOffset = offsetBuffer.getInt(0).toLong()
                // The 24-byte footer plus the 8-byte leading size field need at least 32 bytes
                // before the Central Directory.
                if (centralDirOffset < 32L) {
                    throw d.n.a.a.c("APK too small for APK Signing Block. ZIP Central Directory offset: $centralDirOffset")
                }
                // The footer is the last 24 bytes before the Central Directory: an 8-byte size
                // followed by the 16-byte magic checked below.
                channel.position(centralDirOffset - 24L)
                val footer = ByteBuffer.allocate(24)
                channel.read(footer)
                footer.order(ByteOrder.LITTLE_ENDIAN)
                // signing block magic
                if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
                    throw d.n.a.a.c("No APK Signing Block before ZIP Central Directory")
                }
                val sizeInFooter = footer.getLong(0)
                // The size field does not count the 8-byte leading size field itself. The upper
                // bound keeps 8 + size within Int for the allocation below.
                if (sizeInFooter < footer.capacity() || sizeInFooter > 2147483639L) {
                    throw d.n.a.a.c("APK Signing Block size out of range: $sizeInFooter")
                }
                // Adds back the leading size field. A footer size of 4096 gives a 4104-byte block
                // that starts 4104 bytes before the Central Directory.
                val totalSize = (8L + sizeInFooter).toInt()
                val blockOffset = centralDirOffset - totalSize
                if (blockOffset < 0L) {
                    throw d.n.a.a.c("APK Signing Block offset out of range: $blockOffset")
                }
                channel.position(blockOffset)
                val block = ByteBuffer.allocate(totalSize)
                channel.read(block)
                block.order(ByteOrder.LITTLE_ENDIAN)
                val sizeInHeader = block.getLong(0)
                // The block starts and ends with the same size, so a mismatch means the computed
                // offset does not frame a real block.
                if (sizeInHeader != sizeInFooter) {
                    throw d.n.a.a.c(
                        "APK Signing Block sizes in header and footer do not match: $sizeInHeader vs $sizeInFooter"
                    )
                }
                // Returns the whole block, including both size fields and the magic, paired with
                // its file offset.
                return d.n.a.a.b(block, blockOffset)
            }
        }
        commentLength++
    }
}

@Throws(d.n.a.a.c::class)
fun findIdValues(apkSigningBlock: ByteBuffer): Map<Int, ByteBuffer> {
    if (apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
        throw IllegalArgumentException("ByteBuffer byte order must be little endian")
    }
    // The id/value pairs sit between the 8-byte leading size and the 24-byte footer.
    val end = apkSigningBlock.capacity() - 24
    if (end < 8) {
        throw IllegalArgumentException("end < start: $end < 8")
    }
    val capacity = apkSigningBlock.capacity()
    if (end > apkSigningBlock.capacity()) {
        throw IllegalArgumentException("end > capacity: $end > $capacity")
    }
    val originalLimit = apkSigningBlock.limit()
    val originalPosition = apkSigningBlock.position()
    // position is reset to 0 before lowering the limit, because a limit below the current position
    // would move the position. The finally block uses the same order, so the caller's buffer comes
    // back unchanged.
    val pairs = try {
        apkSigningBlock.position(0)
        apkSigningBlock.limit(end)
        apkSigningBlock.position(8)
        // The slice shares storage with the block, so the values returned below are views into it,
        // not copies.
        val slice = apkSigningBlock.slice()
        slice.order(apkSigningBlock.order())
        slice
    } finally {
        apkSigningBlock.position(0)
        apkSigningBlock.limit(originalLimit)
        apkSigningBlock.position(originalPosition)
    }
    val idValues = LinkedHashMap<Int, ByteBuffer>()
    var entryCount = 0
    // Each entry is an 8-byte length, then a 4-byte id, then length - 4 bytes of value. A length
    // of 12 means an 8-byte value.
    while (pairs.hasRemaining()) {
        entryCount++
        if (pairs.remaining() < 8) {
            throw d.n.a.a.c("Insufficient data to read size of APK Signing Block entry #$entryCount")
        }
        val lenLong = pairs.getLong()
        // The length must at least cover the 4-byte id.
        if (lenLong < 4L || lenLong > 2147483647L) {
            throw d.n.a.a.c("APK Signing Block entry #$entryCount size out of range: $lenLong")
        }
        var len = lenLong.toInt()
        val nextEntryPosition = pairs.position() + len
        if (len > pairs.remaining()) {
            throw d.n.a.a.c(
                "APK Signing Block entry #$entryCount size out of range: $len, available: ${pairs.remaining()}"
            )
        }
        val id = pairs.getInt()
        len -= 4
        if (len < 0) {
            throw IllegalArgumentException("size: $len")
        }
        val limit = pairs.limit()
        val position = pairs.position()
        val valueEnd = len + position
        if (valueEnd < position || valueEnd > limit) {
            throw BufferUnderflowException()
        }
        pairs.limit(valueEnd)
        // The limit is narrowed only while slicing, so the value slice ends exactly at this entry.
        val value = try {
            val slice = pairs.slice()
            slice.order(pairs.order())
            pairs.position(valueEnd)
            slice
        } finally {
            pairs.limit(limit)
        }
        // A repeated id replaces the earlier value. Insertion order of first appearance is kept.
        idValues[id] = value
        // The next entry is found from the declared length, not from how much was read.
        pairs.position(nextEntryPosition)
    }
    return idValues
}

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
        h4.a.a.b(Logger.getTag()).c(e)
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

// Json解析扩展
fun <T> T.toJson(): String? {
    val value: Any = this ?: return null
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    // The adapter comes from the runtime class, so generic type arguments are not used. Null gives
    // null.
    return moshi.adapter<T>(value.javaClass as Type).toJson(this)
}

fun <T> T.toJsonArray(): String? {
    if (this == null) {
        return null
    }
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    return moshi.adapter<T>(List::class.java as Type).toJson(this)
}

fun <T> T.toJsonObject(): String {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    return moshi.adapter<T>(Map::class.java as Type).toJson(this)
}

fun <T> String?.fromJson(clazz: Class<T>): T? {
    if (isNullOrEmpty()) {
        return null
    }
    // The adapter lookup is outside the try, so a lookup failure propagates. Only parse failures
    // return null.
    val adapter = Moshi.Builder().build().adapter(clazz)
    return try {
        adapter.fromJson(this)
    } catch (e: Exception) {
        null
    }
}

fun <T> String?.fromJsonList(clazz: Class<T>): List<T>? {
    if (isNullOrEmpty()) {
        return null
    }
    val listType = parameterizedType(List::class.java, clazz)
    val adapter = Moshi.Builder().build().adapter<List<T>>(listType)
    return try {
        adapter.fromJson(this)
    } catch (e: Exception) {
        null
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

fun reportShareEvent(type: String, path: String, topicId: String, activity: BaseActivity) {
    val params = mutableMapOf<String, String?>()
    params["topic_id"] = topicId
    params.put("path", path)
    params.put("platform", type)
    Logger.logInfo("[report event] eventId post_share params $params")
    MobclickAgent.onEventObject(activity, "post_share", params)
}

fun Context.isNetworkAvailable(): Boolean {
    // No active network counts as unavailable.
    return (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isAvailable
        ?: false
}

@SuppressLint("MissingPermission")
fun Context.isWifiConnected(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    return networkInfo?.isAvailable == true && networkInfo.type == ConnectivityManager.TYPE_WIFI
}
