/*
 * Gives PetGPUImageView property-style access by forwarding each property to its getter or setter.
 * It also lets a filter be rebuilt for another GL context. copyFilter replays slider strengths
 * from adjustIntensities, a weak map that updateIntensity and the ToneCurveFilter intensity setter
 * fill. A filter whose strength was never recorded is copied with its constructor defaults.
 */
package com.netease.meowcam.ui.retouch

import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.beauty.eye.EffectLayer
import app.image.optimise.OptimiseFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter
import java.util.WeakHashMap

/*
 * The property forms that the retouch panels use on PetGPUImageView (whose fields are private, with
 * getters).
 * GPUImage 2.1.0 has no filter copy; copyFilter makes one.
 */

val PetGPUImageView.originBitmap: Bitmap?
    get() = getOriginBitmap()

/**
 * imageModifyStatus and stateLiveData both read getImageModifyStatus, so they are the same
 * LiveData under two names.
 */
val PetGPUImageView.imageModifyStatus: MutableLiveData<Boolean>
    get() = getImageModifyStatus()

/**
 * Same object as imageModifyStatus; observers on either name see the same values.
 */
val PetGPUImageView.stateLiveData: MutableLiveData<Boolean>
    get() = getImageModifyStatus()

val PetGPUImageView.adjustEventMap: HashMap<String, Any>
    get() = getAdjustEventMap()

val PetGPUImageView.stickerEventMap: HashMap<String, Any>
    get() = getStickerEventMap()

val PetGPUImageView.stickerIdList: ArrayList<String>
    get() = getStickerIdList()

val PetGPUImageView.filterIdList: ArrayList<Int>
    get() = getFilterIdList()

/**
 * Read-write forms pair a getter with its setter; the read-only ones expose live collections, so
 * changes made through them reach the view.
 */
var PetGPUImageView.openBlur: Boolean
    get() = getOpenBlur()
    set(value) = setOpenBlur(value)

val PetGPUImageView.hasBlurred: Boolean
    get() = getHasBlurred()

var PetGPUImageView.blurFilter: OptimiseFilter?
    get() = getBlurFilterValue()
    set(value) = setBlurFilterValue(value)

var PetGPUImageView.blurMask: Bitmap?
    get() = getBlurMaskValue()
    set(value) = setBlurMaskValue(value)

var PetGPUImageView.screenWidth: Int
    get() = getScreenWidthValue()
    set(value) = setScreenWidth(value)

var PetGPUImageView.curAdjustFilter: GPUImageFilter?
    get() = getCurAdjustFilterValue()
    set(value) = setCurAdjustFilterValue(value)

val PetGPUImageView.lastAdjustFilterList: ArrayList<GPUImageFilter>
    get() = getLastAdjustFilters()

val PetGPUImageView.adjustOptionsName: List<String>
    get() = getAdjustOptionsName()

/**
 * Forwards to refreshModifyState with the flag unchanged.
 */
fun PetGPUImageView.updateRenderState(isCurIsNoFilter: Boolean) = refreshModifyState(isCurIsNoFilter)

/**
 * switchOriginal defaults to false, so callers that only pass a bitmap get loadBitmap(bitmap,
 * false).
 */
fun PetGPUImageView.loadBitmapDefault(bitmap: Bitmap, switchOriginal: Boolean = false) = loadBitmap(bitmap, switchOriginal)

/**
 * May return null, like the lookup it forwards to.
 */
fun PetGPUImageView.findCachedViewById(id: Int): View? = findCachedViewValue(id)

/** A filter that leaves the image as it is (an effect layer at zero strength). */
fun GPUImageFilter.d(): Boolean = this is EffectLayer && isNoOp

/**
 * The slider value last given to each adjustment filter by updateIntensity, so that a copy for an
 * off-screen render gets the same strength.
 */
internal val adjustIntensities = WeakHashMap<GPUImageFilter, Float>()

/**
 * A fresh instance of this filter with the same settings, for rendering into a bitmap in another
 * GL context (a filter instance is bound to the context that initialised it).
 */
fun GPUImageFilter.copyFilter(): GPUImageFilter {
    // Effect layers carry their own copy, so they skip the intensity table.
    if (this is EffectLayer) return copy()
    // Null when no strength was recorded for this instance. adjustIntensities is a WeakHashMap, so
    // a filter that is no longer referenced elsewhere drops its entry.
    val intensity = adjustIntensities[this]
    // Each branch maps the slider value to the filter's own parameter. For example, brightness 1
    // gives 0.3 and saturation 0.5 gives 1.5.
    return when (this) {
        is GPUImageBrightnessFilter -> GPUImageBrightnessFilter().also { if (intensity != null) it.setBrightness(intensity * 0.3f) }
        is GPUImageContrastFilter -> GPUImageContrastFilter(1f).also {
            // Contrast scales differently on each side of zero: 1 gives 1.54, -1 gives 0.3, and 0
            // gives 1.
            if (intensity != null) it.setContrast(if (intensity > 0) 1 + 0.54f * intensity else 1 + 0.7f * intensity)
        }
        is GPUImageSaturationFilter -> GPUImageSaturationFilter().also { if (intensity != null) it.setSaturation(1 + intensity) }
        is GPUImageSharpenFilter -> GPUImageSharpenFilter().also { if (intensity != null) it.setSharpness(intensity) }
        is GPUImageVignetteFilter -> GPUImageVignetteFilter().also {
            // Intensity 0.5 gives a start of 0.3. Null or zero keeps 0.7.
            it.setVignetteStart(if (intensity != null && intensity != 0f) 0.6f + -0.6f * intensity else 0.7f)
        }
        is GPUImageTwoInputFilter -> try {
            (javaClass.newInstance() as GPUImageTwoInputFilter).also { copy -> bitmap?.let { copy.bitmap = it } }
        } catch (e: Exception) {
            // When the class has no usable no-argument constructor, the original instance is
            // returned and no copy is made.
            this
        }
        is GPUImageFilterGroup -> GPUImageFilterGroup(filters.map { it.copyFilter() })
        else -> if (javaClass == GPUImageFilter::class.java) GPUImageFilter() else try {
            // A reflective copy keeps none of the source's settings, only what its constructor
            // sets.
            javaClass.newInstance()
        } catch (e: Exception) {
            this
        }
    }
}

/** The activity's main-thread coroutine scope (BaseActivity.scope). */
val app.base.BaseActivity.uiScope: kotlinx.coroutines.CoroutineScope
    get() = scope

/**
 * The tone-curve strength as the intensity slider sets it (ToneCurveFilter keeps its field
 * private and takes the value through setIntensity, which also uploads the uniform). Reading
 * gives the last value set through this property.
 */
var app.beauty.eye.ToneCurveFilter.intensity: Float
    get() = adjustIntensities[this] ?: 0f
    set(value) {
        // Recorded first so that the getter and later copies see the value even though the
        // filter's own field is private.
        adjustIntensities[this] = value
        setIntensity(value)
    }
