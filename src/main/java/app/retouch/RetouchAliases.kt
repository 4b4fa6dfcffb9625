/*
 * Ties names to types and adds small forwarding extensions. Typealiases make several names resolve
 * to one class. Extension properties read view-model, view and container state through their
 * getter methods. A few top-level functions call shared view helpers with their default arguments.
 * Nothing here holds state: every getter forwards on each read, so values come live from the
 * underlying object.
 */
package app.retouch

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.util.common.saveBitmap
import app.util.common.setClickListener
import app.util.common.setPressAlpha
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.coroutines.CoroutineScope
import java.io.File

/*
 * The retouch lambdas were split out of the screen and its tab view, and name the same class under
 * several names. These aliases join the names to the one class that does the work, so the lambdas
 * keep their wording: the tab callbacks installed by TabModeObserver and the host holders.
 */

typealias RetouchHost = TabModeObserver
/**
 * An alias is only a second name for one class, so editing that class changes every name that
 * points at it.
 */
typealias BlurTabCallback = ShowBlurPanelAction
typealias CropTabCallback = CropTabSetupAction
typealias StickerTabCallback = FilterApplier
typealias TextTabCallback = ApplyFilterAction
typealias EmojiTabCallback = FilterApplyAction
typealias BeautyTabCallback = PetBitmapAction
typealias ApplyTextAction = LoadTextBitmapAction
/**
 * internal keeps this name visible only inside the module.
 */
internal typealias FilterApplyCallback = CropBitmapCallback
typealias RetouchCropCallback = HidePetImageAction
internal typealias BeautyListener = TabResetAction
typealias SaveRetouchHolder = ApplyFilterAndReport
internal typealias SaveScanListener = SavePathAction
typealias EditorRepository = ServiceContainer
typealias TabHolder = RetouchTabResetAction
typealias PreviewFragment = FilterTabOpenAction

/** The screen a tab callback works on. */
val TabModeObserver.hostView
    get() = activity

/**
 * Each read calls getContextValue again; the extension caches nothing.
 */
val RetouchViewModel.context: Context
    get() = getContextValue()

val RetouchViewModel.apiService: app.net.MeowApi
    get() = getApiServiceValue()

val RetouchViewModel.db: com.netease.meowcam.db.AppDatabase
    get() = getDbValue()

/**
 * Exposes the DAO's database under the name db.
 */
val app.db.dao.FilterDaoImpl.db: androidx.room.RoomDatabase
    get() = database

/** The pinch state TabModeObserver clears on every tab change. */
var PinchZoomView.touchMode: Int
    get() = getTouchModeValue()
    set(value) = setTouchModeValue(value)

val PinchZoomView.lastTouch: android.graphics.PointF
    get() = getLastTouchValue()

val PinchZoomView.pivot: android.graphics.PointF
    get() = getPivotValue()

/**
 * Reads and writes go straight to the view's getter and setter pair.
 */
var PinchZoomView.lastSpan: Float
    get() = getLastSpanValue()
    set(value) = setLastSpanValue(value)

fun PinchZoomView.findCachedView(id: Int): View? = findCachedViewValue(id)

val ServiceContainer.database
    get() = appDatabase

val ServiceContainer.api
    get() = apiService

/**
 * A tab view with the context its panel sizes are computed in (ShowFilterTabAction,
 * ShowBlurTabAction).
 */
class FilterTabOpenAction(val tabView: RetouchTabView, val context: Context)

/** The same pair as ShowStickerTabAction names it: the tab view and the context. */
class ActionOwner(val owner: RetouchTabView, val value: Context)

/** Renders the saved photo's "bokeh" report (RetouchViewModel.collectImage) as a launch block. */
@Suppress("FunctionName")
fun CollectImageCoroutine(viewModel: RetouchViewModel, path: String, isSystem: Boolean, isChanged: Boolean):
        suspend CoroutineScope.() -> Unit = { viewModel.collectImage(path, isSystem, isChanged) }

/**
 * Converts dp to pixels using the given context's display density; for example, 16 dp at density 2
 * gives about 32 px.
 */
fun getDimensionPx(context: Context, dp: Int): Int = QMUIDisplayHelper.dp2px(context, dp)

fun setPressAlphaDefault(view: View) = view.setPressAlpha()

/**
 * callback is passed as the named action argument, so the helper's other parameters keep their
 * defaults.
 */
fun setClickListenerWithDefaults(view: View, callback: (View) -> Unit) = view.setClickListener(action = callback)

fun saveBitmapDefault(bitmap: Bitmap, file: File) = saveBitmap(bitmap, file)

/**
 * Assigning value is LiveData's setValue, which must run on the main thread; other threads use
 * postValue.
 */
fun <T> MutableLiveData<T>.set(value: T?) {
    this.value = value
}

/** The activity's main-thread coroutine scope (BaseActivity.scope). */
val app.base.BaseActivity.uiScope: CoroutineScope
    get() = scope

/** The text panel's style/colour toggle (branch 0 style, 1 colour). */
typealias StickerToggleClick = unnamed.StickerToggleClick
