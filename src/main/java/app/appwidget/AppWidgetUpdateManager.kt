/*
 * Keeps the app's medium and large home-screen widgets showing one pet photo from a list fetched
 * from the server. refreshWidget chooses between drawing placeholders when nobody is logged in,
 * reusing the list cached as JSON in preferences when it is from today, or fetching a fresh list
 * through requestAppWidgetInfo. updateWidgetView picks the photo to show and writes the chosen
 * index back to that cache. It then hands the same photo to both widget builders, which fill a
 * RemoteViews, attach a click intent, load the image on the IO dispatcher and push the views to
 * the widget provider.
 */
package app.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import app.di.AppHolder
import app.log.ImageLoader
import app.log.Logger
import app.log.getPreference
import app.log.putPreference
import app.net.MeowApi
import app.net.Session
import app.util.common.fromJson
import app.util.common.getDimensionPx
import app.util.common.getScreenHeight
import app.util.common.getScreenWidth
import app.util.common.isSameDay
import app.util.common.scaledByLongestEdge as scaleByLongestEdge
import app.util.common.toJsonObject
import com.netease.meowcam.R
import com.netease.meowcam.api.JsonResponse
import com.netease.meowcam.appwidget.LargeAppWidget
import com.netease.meowcam.appwidget.MediumAppWidget
import com.netease.meowcam.im.NimNotificationDispatchActivity
import com.netease.meowcam.model.AppWidgetInfo
import com.netease.meowcam.model.PetPhoto
import dagger.android.HasAndroidInjector
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AppWidgetUpdateManager {

    companion object {
        /**
         * Backing field for the lazily created shared manager; Java callers reach it as
         * getInstanceOrNull/setInstanceOrNull.
         */
        @get:JvmName("getInstanceOrNull")
        @set:JvmName("setInstanceOrNull")
        var instance: AppWidgetUpdateManager? = null

        /** The one manager (created, and injected, on first use; AppHolder.app must be set). */
        @JvmStatic
        fun getInstance(): AppWidgetUpdateManager = instance ?: AppWidgetUpdateManager().also { instance = it }

        /**
         * Short alias for getInstance, returning the same shared manager.
         */
        @JvmStatic
        fun get(): AppWidgetUpdateManager = getInstance()
    }

    /**
     * Filled by the injector in init, so it is ready as soon as the constructor returns.
     */
    @Inject
    lateinit var apiService: MeowApi
    @Inject
    lateinit var context: Context

    /**
     * AppHolder.app must implement HasAndroidInjector, otherwise the cast throws and no manager is
     * created.
     */
    init {
        (AppHolder.app as HasAndroidInjector).androidInjector().inject(this)
    }
    
    /**
     * Suspends on the slide-show call; a null data field returns early and leaves the cached JSON
     * as it was. Exceptions are not caught here and reach the caller, which is the try block in
     * refreshWidget.
     */
    suspend fun requestAppWidgetInfo() {
        Logger.logInfo("requestAppWidgetInfo-------")
        val data = apiService.getSlideShow().await().data ?: return
        // The fresh data is cached before drawing, because updateWidgetView may rewrite this same
        // key with an advanced index.
        putPreference(context, "app_widget_data", data.toJsonObject() ?: "")
        updateWidgetView(data)
    }

    /**
     * Entry point for redrawing both widgets; returns at once, with all work except the logged-out
     * case running in a coroutine on the main dispatcher.
     */
    fun refreshWidget() {
        Logger.logInfo("AppWidgetUpdateManager-------------isLogin:" + (Session.loginInfo != null))
        if (Session.loginInfo == null) {
            // A null info makes both widgets show their placeholder text and default picture.
            updateWidgetView(null)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val json = getPreference<String>(context, "app_widget_data", "")
                // An empty cache, such as on first run, goes straight to the network.
                if (TextUtils.isEmpty(json)) {
                    requestAppWidgetInfo()
                    return@launch
                }
                val info = json!!.fromJson(AppWidgetInfo::class.java) //从缓存取上次获取的数据
                // A null parse result gives timestamp 0, which fails the same-day test and leads
                // to a fetch. An empty photo list is refetched even when it is from today.
                if (info?.photos?.isEmpty() != true && (info?.timestamp ?: 0L).isSameDay(System.currentTimeMillis())) {//若缓存中是当天的数据，显示
                    Logger.logInfo("AppWidgetUpdateManager-------------isSameDay:true")
                    if (info != null) {
                        updateWidgetView(info)
                    }
                } else {//否则请求接口
                    Logger.logInfo("AppWidgetUpdateManager-------------isSameDay:false")
                    requestAppWidgetInfo()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the large widget; a null photo gives the placeholder state and a non-null one gives
     * its text plus an image loaded off the main thread.
     */
    fun updateLargeWidget(photo: PetPhoto?) {
        val packageName = context.packageName
        val remoteViews = RemoteViews(packageName, R.layout.layout_large_app_widget)
        val appWidgetManager = AppWidgetManager.getInstance(context)

        // Each call starts from a fresh RemoteViews, so every view whose visibility can change is
        // set explicitly here.
        remoteViews.setViewVisibility(R.id.calendar, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.contentLayout, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.desc, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.refreshLayout, View.GONE)
        remoteViews.setViewVisibility(R.id.guideText, View.GONE)

        remoteViews.setTextViewText(R.id.day, SimpleDateFormat("dd", Locale.ENGLISH).format(Date()))
        remoteViews.setTextViewText(R.id.month, SimpleDateFormat("MMM.", Locale.ENGLISH).format(Date()))

        var intentDetail = Intent("meowcam.appwidget.large.action.click")
        intentDetail.component = ComponentName(context.packageName, NimNotificationDispatchActivity::class.java.name)
        if (photo != null) {
            intentDetail.putExtra("pet_id", photo.id)
        }
        // FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent, so a tap opens
        // the newest pet_id, or none after a placeholder update.
        var pendingIntentDetail = PendingIntent.getActivity(context, 0, intentDetail, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.root, pendingIntentDetail)

        if (photo == null) {
            remoteViews.setViewVisibility(R.id.addLayout, View.VISIBLE)
            remoteViews.setTextViewText(R.id.content, "你还未开启喵时光")
            remoteViews.setTextViewText(R.id.desc, "快来创建主子的专属回忆吧")
            remoteViews.setImageViewResource(R.id.image, R.mipmap.widget_picture_default)
            appWidgetManager.updateAppWidget(ComponentName(context, LargeAppWidget::class.java), remoteViews)
        } else {
            remoteViews.setViewVisibility(R.id.addLayout, View.GONE)
            remoteViews.setTextViewText(R.id.content, photo.content)
            if (TextUtils.isEmpty(photo.desc)) {
                remoteViews.setViewVisibility(R.id.desc, View.GONE)
            } else {
                remoteViews.setTextViewText(R.id.desc, photo.desc)
            }
            // The text is already set; the views are pushed only once, after the bitmap attempt,
            // so a failed load is pushed without a bitmap of its own.
            GlobalScope.launch(Dispatchers.Main) {
                val res = async(Dispatchers.IO) {
                    ImageLoader().loadBitmapSync(context, photo.url, context.getScreenWidth(), context.getScreenWidth())
                }
                // Caps the longest edge at 80% of the shorter screen side, e.g. a 1080x2340 screen
                // gives 864 px.
                val limit: Float = min(context.getScreenWidth(), context.getScreenHeight()) * 0.8f
                val bitmap = res.await()
                if (bitmap != null) {
                    val nBitmap = bitmap.scaleByLongestEdge(limit.toInt())
                    Logger.logInfo("AppWidgetUpdateManager load url ${photo.url} bitmap width ${nBitmap.width} height ${nBitmap.height} limit $limit config ${nBitmap.config}")
                    remoteViews.setImageViewBitmap(R.id.image, nBitmap)
                }
                appWidgetManager.updateAppWidget(ComponentName(context, LargeAppWidget::class.java), remoteViews)
            }
        }
    }

    /**
     * Same flow as updateLargeWidget but with the medium layout, a single date text and no bitmap
     * rescaling.
     */
    fun updateMediumWidget(photo: PetPhoto?) {
        val packageName = context.packageName
        val remoteViews = RemoteViews(packageName, R.layout.layout_medium_app_widget)
        val appWidgetManager = AppWidgetManager.getInstance(context)

        remoteViews.setViewVisibility(R.id.date, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.content, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.desc, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.refreshLayout, View.GONE)
        remoteViews.setViewVisibility(R.id.guideText, View.GONE)

        remoteViews.setTextViewText(R.id.date, SimpleDateFormat("MMM.dd", Locale.ENGLISH).format(Date()))

        var intentDetail = Intent("meowcam.appwidget.medium.action.click")
        intentDetail.component = ComponentName(context.packageName, NimNotificationDispatchActivity::class.java.name)
        if (photo != null) {
            intentDetail.putExtra("pet_id", photo.id)
        }
        // Request code 100, unlike the large widget's 0, keeps the two widgets' PendingIntents
        // apart.
        var pendingIntentDetail = PendingIntent.getActivity(context, 100, intentDetail, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.root, pendingIntentDetail)

        if (photo == null) {
            remoteViews.setViewVisibility(R.id.addLayout, View.VISIBLE)
            remoteViews.setTextViewText(R.id.content, "你还未开启喵时光")
            remoteViews.setTextViewText(R.id.desc, "快来创建主子的专属回忆吧")
            remoteViews.setImageViewResource(R.id.image, R.mipmap.widget_picture_default)
            appWidgetManager.updateAppWidget(ComponentName(context, MediumAppWidget::class.java), remoteViews)
        } else {
            remoteViews.setViewVisibility(R.id.addLayout, View.GONE)
            remoteViews.setTextViewText(R.id.content, photo.content)
            if (TextUtils.isEmpty(photo.desc)) {
                remoteViews.setViewVisibility(R.id.desc, View.GONE)
            } else {
                remoteViews.setTextViewText(R.id.desc, photo.desc)
            }
            GlobalScope.launch(Dispatchers.Main) {
                val res = async(Dispatchers.IO) {
                    // The image is requested at getDimensionPx(169) on both sides and set
                    // unscaled.
                    ImageLoader().loadBitmapSync(context, photo.url, context.getDimensionPx(169), context.getDimensionPx(169))
                }
                val bitmap = res.await()
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(R.id.image, bitmap)
                }
                appWidgetManager.updateAppWidget(ComponentName(context, MediumAppWidget::class.java), remoteViews)
            }
        }
    }

    /**
     * Chooses today's photo and renders both widgets with it. A null or empty info shows the
     * placeholders and leaves the cache untouched.
     */
    fun updateWidgetView(info: AppWidgetInfo?) {
        // Local hour 0–23, used to hold rotation during the early morning.
        val hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        Logger.logInfo("AppWidgetUpdateManager----- updateWidgetView:$info")
        if (info == null || info.photos.isEmpty()) {
            updateMediumWidget(null)
            updateLargeWidget(null)
            return
        }
        var index = info.index
        // Example: last update at 08:00 and now 09:10 gives hour 9, so it rotates. At 03:30 the
        // hour is 3, so the photo stays even if hours have passed.
        if (index == -1 || (System.currentTimeMillis() - info.lastUpdate >= 3600 * 1000 && (1 > hours || 5 < hours))) {//首次显示，或距上次更新超过一小时且当前不在凌晨1点到5点之间时，切换到下一张
            // Wraps around the list: with 3 photos, index 2 becomes 0, and the unset index -1
            // becomes 0.
            if (++index >= info.photos.size) {
                index = 0
            }
            info.index = index
            info.lastUpdate = System.currentTimeMillis()
            // Persisting the new index and time means the next call continues the rotation instead
            // of restarting it.
            putPreference(context, "app_widget_data", info.toJsonObject() ?: "")
        }
        // Both widgets always show the same photo.
        val photo = info.photos[index]
        updateMediumWidget(photo)
        updateLargeWidget(photo)
    }

}

/** Whether this time (ms) falls on the same calendar day as other. */
private fun Long.isSameDay(other: Long): Boolean = isSameDay(this, other)
