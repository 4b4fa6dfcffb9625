/*
 * Collects the app's shared helpers as top-level and extension functions: view visibility and
 * click wiring, bitmap capture and resizing, screen and device queries, keyboard and permission
 * checks, version and JSON helpers, reflection type utilities, and a reader for a channel tag
 * inside the APK file. Most functions are stateless; the one shared piece of state is appContext,
 * which isDebug reads before falling back to AppHolder.app. The channel path runs getChannel →
 * readChannelBlock → findApkSigningBlock → findIdValues. findIdValues requires the little-endian
 * order that findApkSigningBlock sets on the block it returns. Each JSON helper builds a new Moshi
 * instance with the Kotlin reflection adapter factory on every call.
 */
@file:JvmName("AppUtilsKt")

package app.util.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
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
import app.di.AppHolder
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
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import pub.devrel.easypermissions.EasyPermissions
import com.liulishuo.filedownloader.util.FileDownloadExecutors

/**
 * Process-wide static Context, exposed to Java as a plain field. It is null until something
 * assigns it, and isDebug falls back to AppHolder.app in that case.
 */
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

/**
 * DelayedCallback receives millisInFuture for both of its timing arguments, so one value sets both
 * intervals; the default is 300 ms.
 */
fun View.setClickListener(
    millisInFuture: Long = 300L,
    action: View.() -> Unit
) = setOnClickListener(DelayedCallback(action, millisInFuture, millisInFuture))

// Names that many callers use for the helpers above
fun View.gone() = setGone()

fun View.visible() = setVisible()

fun View.invisible() = setInvisible()

// The clicked view comes as the lambda's parameter (it), as these callers were written.
fun View.setClickListenerWithDefaults(millisInFuture: Long = 300L, action: (View) -> Unit) =
    setOnClickListener(DelayedCallback(action, millisInFuture, millisInFuture))

/**
 * Gives the one-argument overload its own JVM method name, so Java callers see it apart from the
 * overload that takes the interval.
 */
@JvmName("setClickListenerWithDefaultsListener")
fun View.setClickListenerWithDefaults(listener: (View) -> Unit) = setClickListenerWithDefaults(300L, listener)

fun View.setPressAlphaDefault() = setPressAlpha()

fun dp(context: Context, value: Int): Int = QMUIDisplayHelper.dp2px(context, value)

fun Int.dp(context: Context): Int = QMUIDisplayHelper.dp2px(context, this)

fun dpToPx(context: Context, value: Int): Int = QMUIDisplayHelper.dp2px(context, value)

fun Int.dpToPx(context: Context): Int = QMUIDisplayHelper.dp2px(context, this)

fun Bitmap?.saveBitmapDefault(file: File) = saveBitmap(this, file)

/**
 * The listener is added to this view's ViewTreeObserver; the view, the action and the invoke flag
 * are all passed on to ViewPreDrawListener.
 */
fun View.runOnPreDraw(invoke: Boolean = true, action: (View) -> Unit) =
    viewTreeObserver.addOnPreDrawListener(ViewPreDrawListener(this, action, invoke))

fun View.setWindowInsetsListener(action: (WindowInsets) -> Unit) =
    setOnApplyWindowInsetsListener(WindowInsetsListener(action))

/**
 * Installs a ClickSlopTouchListener, which replaces any touch listener already set on the view.
 */
fun View.setPressAlpha(alpha: Float = 0.5f) {
    // touch-down coordinates shared with the listener
    val downX = Ref.FloatRef()
    // Ref.FloatRef boxes are mutable holders handed to the listener, so it can store and later
    // read the touch-down position across events.
    downX.element = 0f
    val downY = Ref.FloatRef()
    downY.element = 0f
    // The scaled touch slop is the platform's per-density movement distance, in pixels, that still
    // counts as a tap.
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    setOnTouchListener(ClickSlopTouchListener(this, downX, downY, alpha, touchSlop))
}

fun View.getScreenDensity() = resources.displayMetrics.densityDpi

// bitmap extension
fun Bitmap.cropBitmap(rect: RectF): Bitmap =
    Bitmap.createBitmap(this, rect.left.toInt(), rect.top.toInt(), rect.width().toInt(), rect.height().toInt())

/**
 * Forces an exact measure and a layout at the origin, so even a detached view has a size before it
 * is rendered.
 */
fun View.captureView(width: Int, height: Int): Bitmap? {
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    )
    layout(0, 0, measuredWidth, measuredHeight)
    // Clears the old cache first so the rebuild reflects the new layout. destroyDrawingCache also
    // releases the bitmap an earlier call returned, so callers that keep a result must copy it.
    destroyDrawingCache()
    isDrawingCacheEnabled = true
    buildDrawingCache()
    var bitmap = drawingCache
    // Falls back to drawing by hand into a new ARGB_8888 bitmap when the cache is null. The result
    // is still null if the laid-out width or height is zero.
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
    // The !! throws if the resource resolves to no drawable. A drawable with no intrinsic size
    // reports -1, and createBitmap then throws IllegalArgumentException.
    val drawable = context.getDrawable(resId)!!
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap {
    // A zero degree returns the same instance rather than a copy, so callers must not recycle the
    // input and keep using the result.
    if (degree == 0) {
        return bitmap
    }
    val matrix = Matrix()
    // Rotates about the centre, and createBitmap sizes the output to the rotated bounds: 90
    // degrees on 400x300 gives 300x400.
    matrix.setRotate(degree * 1.0f, bitmap.width / 2.0f, bitmap.height / 2.0f)
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
}

fun Bitmap.scaledByLongestEdge(longestEdge: Int): Bitmap {
    if (height == longestEdge && width == longestEdge) {
        return this
    }
    // The longer side becomes longestEdge and the other side keeps the aspect ratio, truncated.
    // With longestEdge 200, 400x300 becomes 200x150 and 300x400 becomes 150x200; a square goes to
    // 200x200.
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
    // A null bitmap returns false before any directory or file is created.
    bitmap ?: return false

    // Creates any missing parent directories; a failure there surfaces as the FileOutputStream
    // exception below.
    file.parentFile?.mkdirs()

    var fos: FileOutputStream? = null
    return try {
        fos = FileOutputStream(file)
        // Quality 100 is the highest setting for JPEG and WEBP. PNG output is lossless, so the
        // value has no effect there.
        bitmap.compress(format, 100, fos)
        fos.flush()
        // Any exception from opening, compressing or flushing yields false. The stream is closed
        // in the finally block on both paths.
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
fun <T> MutableLiveData<T>.invokeSelf() = setValue(value)

// Context extensions
fun Context.getAttrFloat(attr: Int): Float {
    val typedValue = TypedValue()
    // The resolve result is not checked; an unresolved attribute leaves TypedValue at its
    // defaults, and the float read is then 0f.
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue.float
}

fun Context.getAttrDimension(attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    // Converts a complex dimension (for example 16dp) to whole pixels using the display metrics.
    return TypedValue.complexToDimensionPixelSize(typedValue.data, QMUIDisplayHelper.getDisplayMetrics(this))
}

fun Context.getDimensionPx(id: Int) = QMUIDisplayHelper.dp2px(this, id)

fun Context.getScreenHeight() = resources.displayMetrics.heightPixels
fun Context.getScreenWidth() = resources.displayMetrics.widthPixels

fun Context.openAppSettings() {
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.fromParts("package", this@openAppSettings.packageName, null)
    }
    // Returns without doing anything when no activity can handle the settings intent, instead of
    // letting startActivity throw.
    if (packageManager.queryIntentActivities(intent, 0).size == 0) return
    startActivity(intent)
}

/**
 * Reads this app's own package info; versionCode is the int field of PackageInfo.
 */
fun Context.getVersionCode() = this.packageManager.getPackageInfo(packageName, 0).versionCode

fun Context.getVersionName() = this.packageManager.getPackageInfo(this.packageName, 0).versionName

/**
 * Returns false only when RAM rounds to at least 3 GB and cpu0's cpuinfo_max_freq reads at least
 * 1400000; every other case counts as low end.
 */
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
    // Total memory is rounded to whole GiB: 2.6 GiB rounds to 3 and goes on to the CPU check,
    // while 2.4 GiB rounds to 2 and returns true.
    val maxRamSize = (total * 1.0 / (1024 * 1024 * 1024)).roundToInt()
    if (maxRamSize >= 3) {
        // Any read or parse failure is only printed and leaves maxCpuFreq at 0, so the device is
        // then reported as low end.
        try {
            (BufferedReader(
                FileReader(
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"
                )
            )).run {
                val line = readLine()
                if (line.isNotEmpty()) {
                    maxCpuFreq = line.toLong()
                }
                close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (maxCpuFreq >= 1400000) {
            return false
        }
    }
    return true
}

// A screen narrower than 9:16 (see isLongScreen), and the screen width, as properties
val Context.isNarrowScreen: Boolean
    get() = isLongScreen()

val Context.screenWidth: Int
    /**
     * The property getter would compile to the same JVM signature as getScreenWidth(Context), so
     * it gets a different JVM name.
     */
    @JvmName("screenWidthOf")
    get() = getScreenWidth()

/**
 * getRealMetrics includes the system bars, so the ratio uses the full panel size rather than the
 * app window.
 */
fun Context.isFullScreenRatio(): Boolean {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val metrics = DisplayMetrics()
    wm.defaultDisplay.getRealMetrics(metrics)
    val ratio = metrics.heightPixels * 1f / metrics.widthPixels
    // Chooses whichever reference ratio is nearer: 2340x1080 gives 2.167 and returns true, while
    // 1920x1080 gives 1.778 and returns false.
    return abs(ratio - 2.166f) <= abs(ratio - 16f / 9)
}

fun Context.isLongScreen(): Boolean {
    val widthPixels = resources.displayMetrics.widthPixels
    // Compares width over height with 9/16. 1080x2340 gives 0.46 (true), 1080x1920 gives exactly
    // 0.5625 (false), and landscape is always false.
    return widthPixels * 1.0f / resources.displayMetrics.heightPixels < 0.5625f
}

fun getStatusBarHeight(context: Context): Int = QMUIStatusBarHelper.getStatusbarHeight(context)

// Activity Extensions (QMUI keeps the ROM-specific method that worked, so the dark mode reuses it)
fun Activity.setStatusBarLightMode() {
    QMUIStatusBarHelper.setStatusBarLightMode(this)
}

fun Activity.setStatusBarDarkMode() {
    QMUIStatusBarHelper.setStatusBarDarkMode(this)
}

// Draws the window behind a transparent status bar.
fun Activity.setStatusBarTransparent() {
    QMUIStatusBarHelper.translucent(this)
}


// RecyclerView extensions
fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    // Returns NO_POSITION when the list has no layout manager or the helper finds no view to snap
    // to.
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}

/**
 * The cast throws ClassCastException for a layout manager that is not a LinearLayoutManager.
 */
fun RecyclerView.isLinearSlideBottom(): Boolean {
    val layoutManager = layoutManager as LinearLayoutManager
    val childCount = layoutManager.childCount
    if (childCount == 0) {
        return false
    }
    // True when the last attached child is the adapter's final item: with 20 items, true when that
    // child is at position 19, even if it is only partly on screen.
    return getChildAdapterPosition(getChildAt(childCount - 1)) == layoutManager.itemCount - 1
}

// EditText Extensions
fun EditText.addAfterTextChangedListener(listener: (String) -> Unit) =
    addTextChangedListener(TextChangeWatcher(listener))

/**
 * The filter is appended after any existing filters, so those keep running first; calling this
 * twice adds it twice.
 */
fun EditText.disableNewLine() {
    val newlineFilter = NewlineInputFilter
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
            // Focus is requested first because the input method shows only for the focused view.
            // Null context or null editText does nothing.
            editText.requestFocus()
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

fun hideSoftInput(context: Context?, editText: EditText?) {
    if (context != null) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (editText != null) {
            // Uses the field's window token; a field not yet attached has no token, and nothing is
            // hidden.
            manager.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }
}

// color 转换
fun String?.parseColorOrDefault(): Int = if (this != null && startsWith("#")) {
    // Only text starting with "#" is parsed, so "red" gives white. Text like "#zz" still reaches
    // parseColor and throws IllegalArgumentException.
    Color.parseColor(this)
} else {
    Color.WHITE
}

fun showActivityDescription(desc: String, activity: BaseActivity) {
    activity.showDescription(desc)
}

fun showDescription(desc: String, activity: BaseActivity) = showActivityDescription(desc, activity)

// 权限检查
fun checkPermissions(context: Context, permissions: Array<out String>): IntArray {
    // The result lines up with the input: index i holds GRANTED or DENIED for permissions[i]. An
    // empty input gives an empty array.
    val result = IntArray(permissions.size)
    permissions.forEachIndexed { index, permission ->
        result[index] = if (EasyPermissions.hasPermissions(context, permission)) {
            PackageManager.PERMISSION_GRANTED
        } else {
            PackageManager.PERMISSION_DENIED
        }
    }
    return result
}

// debug
// The app's debuggable flag: set in debug builds (android:debuggable), clear in release builds.
fun isDebug(): Boolean {
    val context: Context = appContext ?: AppHolder.app
    // The infix and binds tighter than !=, so this masks the debuggable bit first and then tests
    // it against zero.
    return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}

fun isRelease() = !isDebug()
fun isAutoTest() = "rc" == "autotest"
fun isBeta() = "rc" == "beta"
fun isTestServer() = UrlHolder.baseUrl.equals("https://api.example/app/v2/", ignoreCase = false)

val Int.isNegative get() = this < 0
val Int.isPositive get() = this > 0

/**
 * Both times are read in the default time zone, so 23:59 and 00:01 the next local day give false
 * despite being two minutes apart.
 */
fun isSameDay(time1: Long, time2: Long): Boolean {
    val date1 = Date(time1)
    val date2 = Date(time2)
    val cal1 = Calendar.getInstance()
    val cal2 = Calendar.getInstance()
    cal1.time = date1
    cal2.time = date2
    return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
}

/**
 * Returns -1 when newVersion is higher, 1 when oldVersion is higher and 0 when equal. Each part is
 * parsed with toInt, so a non-numeric part throws NumberFormatException.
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
    // Extra trailing parts count only when non-zero: "1.2" vs "1.2.0" gives 0, and "1.2" vs
    // "1.2.1" gives -1.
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
    val scale = Math.pow(10.0, digits.toDouble()).toFloat()
    // Formats with half-up rounding in the default locale; roundTo(3.14159f, 2) formats "3.14" and
    // returns 3.14f.
    val formatted = String.format("%." + digits + "f", value)
    // When the formatted text does not parse, for example with a comma decimal separator, the
    // value is truncated instead: 3.149 becomes 314 / 100 = 3.14.
    return formatted.toFloatOrNull() ?: ((value * scale).toInt() / scale)
}

fun roundFloat(value: Float, digits: Int): Float = roundTo(value, digits)

fun readAssetText(context: Context, assetName: String): String {
    val stream = context.assets.open(assetName)
    val reader = InputStreamReader(stream, "UTF-8")
    val bufferedReader = BufferedReader(reader)
    val sb = StringBuffer()
    var line = bufferedReader.readLine()
    // Lines are appended with no separator, so the returned text contains no line breaks.
    while (line != null) {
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
        // Reads the "mime" key of each track format and returns the index of the first audio/ or
        // video/ track, depending on the flag.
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

/**
 * Core and maximum size are both poolSize. With an unbounded LinkedBlockingQueue the pool never
 * grows past the core; extra tasks wait in the queue.
 */
fun newThreadPool(poolSize: Int, queue: LinkedBlockingQueue<Runnable>, prefix: String): ThreadPoolExecutor {
    // The FileDownloader executor is built over the same queue only to take its named thread
    // factory; the returned pool is a separate ThreadPoolExecutor.
    val executor = ThreadPoolExecutor(poolSize, poolSize, 15L, TimeUnit.SECONDS, queue, FileDownloadExecutors.newDefaultThreadPool(poolSize, queue, prefix).threadFactory)
    // Lets even core threads exit after 15 idle seconds, so an idle pool shrinks to zero threads.
    executor.allowCoreThreadTimeOut(true)
    return executor
}

// Type helpers
fun getCollectionElementType(context: Type, contextRawType: Class<*>): Type {
    // Resolves the Collection supertype against the context type: ArrayList<String> gives String,
    // and a raw or unresolvable collection gives Any.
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
    // Throws IllegalArgumentException when contextRawType is not a subtype of the requested
    // supertype.
    if (!supertype.isAssignableFrom(contextRawType)) {
        throw IllegalArgumentException()
    }
    // Finds the generic supertype, then resolves its type variables using the context, so the type
    // arguments refer to concrete types where the context provides them.
    return Util.resolve(context, contextRawType, Util.getGenericSupertype(context, contextRawType, supertype))
}

fun parameterizedType(rawType: Type, vararg typeArguments: Type): ParameterizedType =
    Util.ParameterizedTypeImpl(null, rawType, *typeArguments)

/**
 * Structural equality over reflection types, which matters because different Type implementations
 * of the same type need not be equal by equals.
 */
fun typesEqual(first: Type?, second: Type?): Boolean {
    if (first === second) {
        return true
    }
    when (first) {
        is Class<*> -> {
            // A Class and a GenericArrayType match when their component types match, so String[]
            // equals a generic array of String.
            if (second is GenericArrayType) {
                return typesEqual(first.componentType, second.genericComponentType)
            }
            return first == second
        }
        is ParameterizedType -> {
            if (second !is ParameterizedType) {
                return false
            }
            // Moshi's ParameterizedTypeImpl exposes its arguments through typeArguments, which is
            // read directly in place of actualTypeArguments.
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
            return first.genericDeclaration === second.genericDeclaration && first.name == second.name
        }
    }
    return false
}

/**
 * Examples: List<String> gives List, a generic array of String gives String[], T gives Any, and "?
 * extends Number" gives Number.
 */
fun getRawType(type: Type?): Class<*> {
    if (type is Class<*>) {
        return type
    }
    if (type is ParameterizedType) {
        return type.rawType as Class<*>
    }
    if (type is GenericArrayType) {
        // Creates a zero-length array only to obtain its array class.
        return java.lang.reflect.Array.newInstance(getRawType(type.genericComponentType), 0).javaClass
    }
    if (type is TypeVariable<*>) {
        return Any::class.java
    }
    // Anything not handled above, null included, throws IllegalArgumentException with the type's
    // class in the message.
    if (type !is WildcardType) {
        val className = if (type == null) "null" else type.javaClass.name
        throw IllegalArgumentException(
            "Expected a Class, ParameterizedType, or GenericArrayType, but <$type> is of type $className"
        )
    }
    return getRawType(type.upperBounds[0])
}

// array scopes append their index, object scopes their name
fun getJsonPath(stackSize: Int, stack: IntArray, pathNames: Array<String?>, pathIndices: IntArray): String {
    // Builds paths such as "$.items[2]" for a stack of an object scope named "items" and then an
    // array scope at index 2.
    val result = StringBuilder().append('$')
    for (i in 0 until stackSize) {
        when (stack[i]) {
            1, 2 -> {
                result.append('[')
                result.append(pathIndices[i])
                result.append(']')
            }
            3, 4, 5 -> {
                result.append('.')
                // A null name still appends the dot, giving "$." for that level; stack codes other
                // than those listed add nothing.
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
    // sourceDir is the path of the installed APK; any failure reading it leaves the channel null.
    val sourceDir = try {
        context.applicationInfo?.sourceDir
    } catch (e: Throwable) {
        null
    }
    var channelInfo: String? = null
    // The block content must be a JSON object; each key is copied as a string, and malformed JSON
    // gives null.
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
            val channel = map["channel"]
            // Only the "channel" entry is returned; it is null when that key is absent.
            map.remove("channel")
            channelInfo = channel
        }
    }
    return channelInfo
}

/**
 * Returns the UTF-8 text stored under one id in the APK signing block, or null when the file
 * cannot be read or has no such block or id.
 */
fun readChannelBlock(file: File): String? {
    var idValues: Map<Int, ByteBuffer>? = null
    var raf: RandomAccessFile? = null
    var channel: FileChannel? = null
    try {
        raf = RandomAccessFile(file, "r")
        channel = raf.channel
        // I/O and signature failures are swallowed, so any of them leaves idValues null and the
        // result null.
        idValues = findIdValues(findApkSigningBlock(channel).first)
    } catch (e: IOException) {
    } catch (e: SignatureNotFoundException) {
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
        val array = buffer.array()
        val arrayOffset = buffer.arrayOffset()
        // The value is a slice sharing the block's backing array, so its bounds are shifted by
        // arrayOffset before copying only the bytes between position and limit.
        Arrays.copyOfRange(array, buffer.position() + arrayOffset, buffer.limit() + arrayOffset)
    } else {
        null
    }
    return if (bytes != null) String(bytes, Charsets.UTF_8) else null
}

class SignatureNotFoundException(message: String) : Exception(message)

fun getApkChannel(context: Context): String? = getChannel(context)

// locates the APK Signing Block that sits right before the ZIP Central Directory
@Throws(IOException::class, SignatureNotFoundException::class)
fun findApkSigningBlock(channel: FileChannel): Pair<ByteBuffer, Long> {
    /**
     * The end-of-directory record is at least 22 bytes, so smaller files are rejected at once.
     */
    val fileSize = channel.size()
    if (fileSize < 22L) {
        throw IOException("APK too small for ZIP End of Central Directory (EOCD) record")
    }
    val eocdStart = fileSize - 22L
    /**
     * The record can be followed by a comment of at most 65535 bytes, so the search walks back
     * from fileSize - 22 over at most that many positions.
     */
    val maxCommentLength = Math.min(eocdStart, 65535L)
    var commentLength = 0
    while (true) {
        if (commentLength.toLong() > maxCommentLength) {
            throw IOException("ZIP End of Central Directory (EOCD) record not found")
        }
        // For a 1000-byte file, commentLength 0 checks offset 978 and commentLength 10 checks 968.
        val eocdPosition = eocdStart - commentLength
        val signature = ByteBuffer.allocate(4)
        channel.position(eocdPosition)
        channel.read(signature)
        signature.order(ByteOrder.LITTLE_ENDIAN)
        // The 4-byte value is read little-endian and compared with the fixed record signature.
        if (signature.getInt(0) == 101010256) {
            val commentLengthBuffer = ByteBuffer.allocate(2)
            channel.position(eocdPosition + 20L)
            channel.read(commentLengthBuffer)
            commentLengthBuffer.order(ByteOrder.LITTLE_ENDIAN)
            val actualCommentLength = commentLengthBuffer.getShort(0)
            // A candidate counts only if the comment length stored 20 bytes into it equals the
            // distance assumed in the search, which rejects signature bytes that happen to appear
            // inside a comment.
            if (actualCommentLength.toInt() == commentLength) {
                val offsetBuffer = ByteBuffer.allocate(4)
                offsetBuffer.order(ByteOrder.LITTLE_ENDIAN)
                // fileSize - commentLength - 6 is 16 bytes into the record, where the central
                // directory offset is stored.
                channel.position(channel.size() - actualCommentLength - 6L)
                channel.read(offsetBuffer)
                val centralDirOffset = offsetBuffer.getInt(0).toLong()
                if (centralDirOffset < 32L) {
                    throw SignatureNotFoundException("APK too small for APK Signing Block. ZIP Central Directory offset: $centralDirOffset")
                }
                // The 24 bytes right before the central directory hold the block's size followed
                // by two 8-byte magic values.
                channel.position(centralDirOffset - 24L)
                val footer = ByteBuffer.allocate(24)
                channel.read(footer)
                footer.order(ByteOrder.LITTLE_ENDIAN)
                // signing block magic
                if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
                    throw SignatureNotFoundException("No APK Signing Block before ZIP Central Directory")
                }
                val sizeInFooter = footer.getLong(0)
                // The size must cover at least the 24-byte footer and must stay small enough to
                // fit in an int buffer.
                if (sizeInFooter < footer.capacity() || sizeInFooter > 2147483639L) {
                    throw SignatureNotFoundException("APK Signing Block size out of range: $sizeInFooter")
                }
                // The block is the size field plus the size it records: a footer size of 4000
                // gives 4008 bytes, and with the central directory at 5000 the block starts at
                // 992.
                val totalSize = (8L + sizeInFooter).toInt()
                val blockOffset = centralDirOffset - totalSize
                if (blockOffset < 0L) {
                    throw SignatureNotFoundException("APK Signing Block offset out of range: $blockOffset")
                }
                channel.position(blockOffset)
                val block = ByteBuffer.allocate(totalSize)
                channel.read(block)
                block.order(ByteOrder.LITTLE_ENDIAN)
                // The block repeats its size in its first 8 bytes, and both copies must agree.
                val sizeInHeader = block.getLong(0)
                if (sizeInHeader != sizeInFooter) {
                    throw SignatureNotFoundException(
                        "APK Signing Block sizes in header and footer do not match: $sizeInHeader vs $sizeInFooter"
                    )
                }
                // The buffer is left little-endian and positioned after the read, which
                // findIdValues accepts because it works from absolute offsets.
                return Pair(block, blockOffset)
            }
        }
        commentLength++
    }
}

@Throws(SignatureNotFoundException::class)
fun findIdValues(apkSigningBlock: ByteBuffer): Map<Int, ByteBuffer> {
    // Entry lengths and ids are little-endian, so a buffer in any other order is rejected.
    if (apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
        throw IllegalArgumentException("ByteBuffer byte order must be little endian")
    }
    // The pairs lie between the 8-byte leading size and the 24-byte footer, so end is capacity -
    // 24 and reading starts at 8.
    val end = apkSigningBlock.capacity() - 24
    if (end < 8) {
        throw IllegalArgumentException("end < start: $end < 8")
    }
    val capacity = apkSigningBlock.capacity()
    if (end > apkSigningBlock.capacity()) {
        throw IllegalArgumentException("end > capacity: $end > $capacity")
    }
    // The slice is cut by moving position and limit, and the finally block restores the caller's
    // values even if slicing fails.
    val originalLimit = apkSigningBlock.limit()
    val originalPosition = apkSigningBlock.position()
    val pairs = try {
        apkSigningBlock.position(0)
        apkSigningBlock.limit(end)
        apkSigningBlock.position(8)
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
    // The map keeps file order. If an id repeats, its later value replaces the earlier one.
    while (pairs.hasRemaining()) {
        entryCount++
        if (pairs.remaining() < 8) {
            throw SignatureNotFoundException("Insufficient data to read size of APK Signing Block entry #$entryCount")
        }
        // Each entry is an 8-byte length, then a 4-byte id, then the value; the length covers the
        // id and the value.
        val lenLong = pairs.getLong()
        // A length must hold at least the 4-byte id and must fit in an int.
        if (lenLong < 4L || lenLong > 2147483647L) {
            throw SignatureNotFoundException("APK Signing Block entry #$entryCount size out of range: $lenLong")
        }
        var len = lenLong.toInt()
        // The next entry starts right after this one: a length of 12 gives a 4-byte id and an
        // 8-byte value, and the next length field sits 12 bytes on.
        val nextEntryPosition = pairs.position() + len
        if (len > pairs.remaining()) {
            throw SignatureNotFoundException(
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
        // Temporarily narrows the limit so slice covers only this value; the finally block
        // restores it for the next entry.
        pairs.limit(valueEnd)
        val value = try {
            val slice = pairs.slice()
            slice.order(pairs.order())
            // Each value is a view sharing the block's bytes, not a copy, with the same byte
            // order.
            pairs.position(valueEnd)
            slice
        } finally {
            pairs.limit(limit)
        }
        idValues[id] = value
        pairs.position(nextEntryPosition)
    }
    return idValues
}

// Json解析扩展
fun <T> T.toJson(): String? {
    // A null receiver returns null without building an adapter.
    val value: Any = this ?: return null
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    // The adapter comes from the runtime class. A list has no element type at run time, so it is
    // taken from its first element (an empty list is "[]"). Null gives null.
    return moshi.adapter<T>(runtimeType(value)).toJson(this)
}

/**
 * A list maps to List<first element's class>, so listOf(user) uses List<User> and an empty list
 * uses List<Any>; every other value uses its own class.
 */
private fun runtimeType(value: Any): Type =
    if (value is List<*>) parameterizedType(List::class.java, value.firstOrNull()?.javaClass ?: Any::class.java)
    else value.javaClass

fun <T> T.toJsonArray(): String? {
    if (this == null) {
        return null
    }
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    // The adapter is for raw List, so a receiver that is not a list cannot be written by it.
    return moshi.adapter<T>(List::class.java as Type).toJson(this)
}

/**
 * A null receiver gets the Any adapter; everything else goes through runtimeType, the same as
 * toJson.
 */
fun <T> T.toJsonObject(): String {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    // Callers pass model objects, so the adapter comes from the runtime class.
    return moshi.adapter<T>(if (this == null) Any::class.java else runtimeType(this as Any)).toJson(this)
}

/**
 * Null or empty text gives null, and any parse or adapter failure is also turned into null.
 */
infix fun <T> String?.fromJson(clazz: Class<T>): T? {
    if (isNullOrEmpty()) {
        return null
    }
    // The adapter is built for the given class on each call.
    val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(clazz)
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
    // Builds List<clazz> so Moshi converts each element into that class, not into maps.
    val listType = parameterizedType(List::class.java, clazz)
    val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter<List<T>>(listType)
    return try {
        adapter.fromJson(this)
    } catch (e: Exception) {
        null
    }
}

/**
 * Sends a "post_share" analytics event with topic_id, path and platform, and logs the same map
 * first.
 */
fun reportShareEvent(type: String, path: String, topicId: String, activity: BaseActivity) {
    val params = mutableMapOf<String, Any?>()
    params["topic_id"] = topicId
    params.put("path", path)
    params.put("platform", type)
    Logger.logInfo("[report event] eventId post_share params $params")
    MobclickAgent.onEventObject(activity, "post_share", params)
}

/**
 * No active network counts as unavailable.
 */
fun Context.isNetworkAvailable(): Boolean {
    return (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isAvailable
        ?: false
}

@SuppressLint("MissingPermission")
fun Context.isWifiConnected(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    // True only when the active network is available and its type is Wi-Fi.
    return networkInfo?.isAvailable == true && networkInfo.type == ConnectivityManager.TYPE_WIFI
}
