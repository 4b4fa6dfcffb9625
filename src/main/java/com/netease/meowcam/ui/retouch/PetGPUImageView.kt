/*
 * Hosts a GPUImage preview inside a pinch-zoom container and keeps its filter as one
 * GPUImageFilterGroup whose first entry is a plain pass-through GPUImageFilter. Edits go through
 * addFilter, resetFilters and updateIntensity, which rebuild or change that group and then call
 * updateRenderState to push a modified flag into imageModifyStatus. applyBlur and applyBeauty bake
 * one layer into a new bitmap and take it out of the live group, while exitBlur and exitBeauty
 * reload originBitmap and drop that layer. setImage or loadBitmap must run before the baking
 * methods, which dereference originBitmap with !!.
 */
package com.netease.meowcam.ui.retouch

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import app.beauty.eye.EyeOffsetFilter
import app.beauty.eye.EyeWarpFilter
import app.beauty.eye.EffectLayer
import app.beauty.eye.SaturationMaskFilter
import app.beauty.eye.ToneCurveFilter
import app.log.Logger
import app.retouch.PinchZoomView
import app.util.common.scaledByLongestEdge as scaleByLongestEdge
import app.init.ViewIds
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter
import app.image.optimise.OptimiseFilter as GPUImageLightSpotBlurFilter
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every method reads the preview's filter through a cast to GPUImageFilterGroup; init installs
 * such a group and every method here that replaces the filter installs another, so the cast holds
 * unless outside code assigns a different filter type.
 */
class PetGPUImageView(context: Context, attrs: AttributeSet?) :
    PinchZoomView(context, attrs) {

    // 原始图
    private var originBitmap: Bitmap? = null
    // 上一次使用的滤镜
    private var lastGPUImageFilter: GPUImageFilter? = null
    // 是否经过编辑
    private var hasUpdated: Boolean = false
    // 是否经过模糊
    private var hasBlurred: Boolean = false
    /**
     * blurFilter and blurMask are only stored and handed back through the accessors further down;
     * no method here renders with them.
     */
    private var blurFilter: GPUImageLightSpotBlurFilter? = null
    private var blurMask: Bitmap? = null

    // 屏幕宽度
    private var screenWidth = 1080
    // 图片是否被修改
    private val imageModifyStatus = MutableLiveData<Boolean>()

    /**
     * The maps and lists are returned by reference, so callers can change them in place; the
     * setters swap in the caller's own instance, and reset clears the two maps but not the id
     * lists.
     */
    private var adjustEventMap: HashMap<String, Any> = HashMap()
    private var stickerEventMap: HashMap<String, Any> = HashMap()
    private var stickerIdList: ArrayList<String> = arrayListOf()
    private var filterIdList: ArrayList<Int> = arrayListOf()
    // 模糊是否开启
    private var openBlur = false

    /**
     * Chooses the filter that updateIntensity changes, matched by exact class against the live
     * group rather than by instance.
     */
    private var curAdjustFilter: GPUImageFilter? = null
    private var lastAdjustFilterList = ArrayList<GPUImageFilter>()


    /**
     * The group starts with one pass-through filter so the group casts elsewhere succeed even
     * before any image is set.
     */
    init {
        this.imageModifyStatus.value = false
        findViewById<GPUImageView>(ViewIds.gpuImageView).setScaleType(GPUImage.ScaleType.CENTER_INSIDE)
        val mergeFilter = GPUImageFilterGroup()
        mergeFilter.addFilter(GPUImageFilter())
        findViewById<GPUImageView>(ViewIds.gpuImageView).filter = mergeFilter
    }

    // 加滤镜
    fun addFilter(filterNew: GPUImageFilter?) {
        // A null filter leaves the group and the modified flag untouched.
        if (filterNew == null) return

        val nfilter = GPUImageFilterGroup()

        val oldfilter = findViewById<GPUImageView>(ViewIds.gpuImageView).filter as GPUImageFilterGroup
        val copyOld = ArrayList(oldfilter.filters)

        // 去除空滤镜
        val copyList = arrayListOf<GPUImageFilter>()
        // Exact class comparison drops only plain GPUImageFilter instances and keeps subclasses:
        // [GPUImageFilter, Contrast, Lookup] becomes [Contrast, Lookup].
        copyOld.forEach {
            if (it::class.java != GPUImageFilter::class.java) {
                copyList.add(it)
            }
        }

        // The old group's own list is rewritten as well, so it loses its pass-through entry; it is
        // replaced at the end of this method anyway.
        oldfilter.filters.clear()
        oldfilter.filters.addAll(copyList)

        // 查找已有的同类型滤镜
        val targetFilter: GPUImageFilter? =
            oldfilter.filters.firstOrNull { it::class.java == filterNew::class.java }

        // A new class goes to the front when it is an EffectLayer or the blur filter and to the
        // back otherwise: old [Contrast] plus blur gives [blur, Contrast], then [GPUImageFilter,
        // blur, Contrast] once the pass-through is prepended.
        if (targetFilter == null) {
            if (filterNew is EffectLayer || filterNew is GPUImageLightSpotBlurFilter) {
                nfilter.filters.add(filterNew)
                nfilter.filters.addAll(oldfilter.filters)
            } else {
                nfilter.filters.addAll(oldfilter.filters)
                nfilter.filters.add(filterNew)
            }
        } else {
            // An existing filter of the same class is swapped out only when it is a GPUImageLookupFilter or a
            // non-blur group; otherwise filterNew is ignored and the current instance stays.
            if (targetFilter is GPUImageLookupFilter || (targetFilter is GPUImageFilterGroup && targetFilter !is GPUImageLightSpotBlurFilter)) {
                nfilter.filters.addAll(oldfilter.filters)
                // 替换滤镜
                val index = nfilter.filters.indexOf(targetFilter)
                nfilter.filters[index] = filterNew
            } else {
                // Here filterNew is dropped: adding a second GPUImageContrastFilter keeps the old
                // instance with its current settings.
                nfilter.filters.addAll(oldfilter.filters)
            }
        }

        // 确保空滤镜放到第一位
        val f0 = nfilter.filters[0]

        // nfilter holds at least filterNew or the old filters at this point, so index 0 exists.
        if (f0::class.java == GPUImageFilter::class.java) {
            // do nothing
        } else {
            nfilter.filters.add(0, GPUImageFilter())
        }

        // The group must re-merge after its list changes, or it keeps drawing the stale chain.
        nfilter.updateMergedFilters()

        findViewById<GPUImageView>(ViewIds.gpuImageView).filter = nfilter
        updateRenderState(false)
    }

    /**
     * Turns the callback API into a suspend call that waits until the output arrives. Each caller
     * passes a one-element list, so a single callback completes the deferred.
     */
    private suspend fun getBitmapForMultipleFilters(
        bitmap: Bitmap,
        filters: List<GPUImageFilter>
    ): Bitmap {
        val result = CompletableDeferred<Bitmap>()
        GPUImage.getBitmapForMultipleFilters(bitmap, filters) { outputBitmap ->
            result.complete(outputBitmap)
        }
        return result.await()
    }

    suspend fun applyBlur(callback: (bitmap: Bitmap) -> Unit) {
        val oldfilter =
            findViewById<GPUImageView>(ViewIds.gpuImageView).filter as GPUImageFilterGroup

        // Without a blur filter in the group this returns without calling back and without setting
        // hasBlurred.
        val blur = oldfilter.filters.firstOrNull { it is GPUImageLightSpotBlurFilter } ?: return
        blur as GPUImageLightSpotBlurFilter
        // The copy is what gets rendered offscreen; the live instance stays in the group until it
        // is removed below.
        val copyBlur = blur.copy()

        val list = ArrayList<GPUImageFilter>()
        val mergeFilter = GPUImageFilterGroup()
        mergeFilter.addFilter(GPUImageFilter())
        mergeFilter.addFilter(copyBlur)
        list.add(mergeFilter)

        var newBitmap: Bitmap? = null

        // When both edges are below screenWidth the original goes through
        // scaleByLongestEdge(screenWidth) first; otherwise it is rendered at full size. With
        // screenWidth 1080, 800x600 takes the first branch and 2000x1500 the second.
        newBitmap = if (originBitmap!!.width < screenWidth && originBitmap!!.height < screenWidth) {
            val smaller = originBitmap!!.scaleByLongestEdge(screenWidth)
            getBitmapForMultipleFilters(smaller, list)
        } else {
            getBitmapForMultipleFilters(originBitmap!!, list)
        }
        // The baked bitmap takes the original's density so it displays at the same scale.
        newBitmap.density = originBitmap!!.density

        // After the bake, blur leaves the live group and the group re-merges, so the preview stops
        // drawing it.
        oldfilter.filters.remove(blur)

        (findViewById<GPUImageView>(ViewIds.gpuImageView).filter as GPUImageFilterGroup).updateMergedFilters()

        // hasBlurred is only set on this path, after a successful bake; reset clears it.
        hasBlurred = true

        callback.invoke(newBitmap)
    }

    suspend fun applyBeauty(callback: (bitmap: Bitmap) -> Unit) {
        val oldfilter =
            findViewById<GPUImageView>(ViewIds.gpuImageView).filter as GPUImageFilterGroup

        // Same flow as applyBlur for the EffectLayer, except that hasBlurred is not touched.
        val beauty = oldfilter.filters.firstOrNull { it is EffectLayer } ?: return
        beauty as EffectLayer
        val copyBeauty = beauty.copyFilter()

        val list = ArrayList<GPUImageFilter>()
        val mergeFilter = GPUImageFilterGroup()
        mergeFilter.addFilter(GPUImageFilter())
        mergeFilter.addFilter(copyBeauty)
        list.add(mergeFilter)

        var newBitmap: Bitmap? = null

        newBitmap = if (originBitmap!!.width < screenWidth && originBitmap!!.height < screenWidth) {
            val smaller = originBitmap!!.scaleByLongestEdge(screenWidth)
            getBitmapForMultipleFilters(smaller, list)
        } else{
            getBitmapForMultipleFilters(originBitmap!!, list)
        }
        newBitmap.density = originBitmap!!.density

        oldfilter.filters.remove(beauty)

        (findViewById<GPUImageView>(ViewIds.gpuImageView).filter as GPUImageFilterGroup).updateMergedFilters()

        callback.invoke(newBitmap)
    }

    /**
     * Only fields are cleared; the preview image, its filter group and imageModifyStatus keep
     * their current state.
     */
    fun reset() {
        originBitmap = null
        curAdjustFilter = null
        this.adjustEventMap.clear()
        this.stickerEventMap.clear()
        hasUpdated = false
        hasBlurred = false
        openBlur = false
    }

    // 退出加强
    fun exitBeauty() {
        // The preview is reloaded with originBitmap as stored, not with the scaled copy that
        // setImage shows.
        findViewById<GPUImageView>(ViewIds.gpuImageView).gpuImage.deleteImage()
        findViewById<GPUImageView>(ViewIds.gpuImageView).setImage(originBitmap)
        val filter =
            findViewById<GPUImageView>(ViewIds.gpuImageView).filter as GPUImageFilterGroup
        val beautyFilter = filter.filters.firstOrNull { it is EffectLayer }
        // Only the first EffectLayer is removed, and a render is requested only then, but the
        // modified flag is refreshed either way.
        if (beautyFilter != null) {
            filter.filters.remove(beautyFilter)
            filter.updateMergedFilters()
            findViewById<GPUImageView>(ViewIds.gpuImageView).requestRender()
        }

        updateRenderState(false)
    }

    // 退出模糊
    fun exitBlur() {
        // Same as exitBeauty, but it removes the first blur filter.
        findViewById<GPUImageView>(ViewIds.gpuImageView).gpuImage.deleteImage()
        findViewById<GPUImageView>(ViewIds.gpuImageView).setImage(originBitmap)
        val filter =
            findViewById<GPUImageView>(ViewIds.gpuImageView).filter as GPUImageFilterGroup
        val blurFilter = filter.filters.firstOrNull { it is GPUImageLightSpotBlurFilter }
        if (blurFilter != null) {
            filter.filters.remove(blurFilter)
            filter.updateMergedFilters()
            findViewById<GPUImageView>(ViewIds.gpuImageView).requestRender()
        }

        updateRenderState(false)
    }

    // 获取参数列表
    fun getAdjustOptionsName(): List<String> {
        // Names follow group order, and pass-through or unlisted filters map to "" and are
        // dropped: [GPUImageFilter, Contrast, Vignette] gives ["contrast", "dark_corner"].
        return (findViewById<GPUImageView>(ViewIds.gpuImageView).filter as GPUImageFilterGroup).filters.map {
            when (it) {
                is GPUImageBrightnessFilter -> "lightness"
                is GPUImageContrastFilter -> "contrast"
                is GPUImageSaturationFilter -> "saturation"
                is GPUImageSharpenFilter -> "sharp"
                is GPUImageVignetteFilter -> "dark_corner"
                is GPUImageLightSpotBlurFilter -> "blur"
                else -> ""
            }
        }.filterNot {
            it.isEmpty()
        }
    }

    // 获取截图
    fun getBitmapCapture(): Bitmap {
        // Returns the preview as the view renders it, not a render of originBitmap.
        return findViewById<GPUImageView>(ViewIds.gpuImageView).capture()
    }

    // 不做任何处理
    fun setScrollCallback(callback: () -> Unit) {
    }

    /**
     * Observers of this live object receive each value updateRenderState sets.
     */
    fun getImageModifyStatus(): MutableLiveData<Boolean> {
        return imageModifyStatus
    }

    /**
     * 应用已有滤镜
     * @param copyFilter 追加在最后的滤镜
     */
    fun getBitmapAppliedFilters(copyFilter: GPUImageFilter, callback: (bitmap: Bitmap) -> Unit) {
        // Copying and rendering run on Dispatchers.Default, and the callback is launched again in
        // the Main scope so it runs on the main thread.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {  //主线程启动协程操作
            withContext(Dispatchers.Default) {
                val list = ArrayList<GPUImageFilter>()
                val mergeFilter = GPUImageFilterGroup()
                mergeFilter.addFilter(GPUImageFilter())

                (findViewById<GPUImageView>(ViewIds.gpuImageView).filter as GPUImageFilterGroup).filters.forEach {
                    // Top-level groups, including blur and group presets, are skipped; plain
                    // filters, the pass-through among them, are copied in order, and copyFilter is
                    // appended last.
                    if (it !is GPUImageFilterGroup) {
                        mergeFilter.addFilter(it.copyFilter())
                    }
                }
                mergeFilter.addFilter(copyFilter)

                list.add(mergeFilter)
                // Rendering works on a copy of originBitmap; this throws if no bitmap has been
                // loaded.
                val sourceBitmap = Bitmap.createBitmap(getOriginBitmap()!!)
                val asyncRes = getBitmapForMultipleFilters(sourceBitmap, list)
                scope.launch {
                    callback.invoke(asyncRes)
                }
            }
        }
    }

    fun getStickerIdList(): ArrayList<String> {
        return stickerIdList
    }

    fun setStickerIdList(ids: ArrayList<String>) {
        this.stickerIdList = ids
    }

    fun getFilterIdList(): ArrayList<Int> {
        return filterIdList
    }

    fun setFilterIdList(filterIds: ArrayList<Int>) {
        filterIdList = filterIds
    }

    fun getOriginBitmap(): Bitmap? {
        return originBitmap
    }

    fun setScreenWidth(width: Int) {
        screenWidth = width
    }

    fun setOpenBlur(isOpen: Boolean) {
        openBlur = isOpen
    }

    fun getAdjustEventMap(): HashMap<String, Any> {
        return adjustEventMap
    }

    fun setAdjustEventMap(map: HashMap<String, Any>) {
        adjustEventMap = map
    }

    fun getStickerEventMap(): HashMap<String, Any> {
        return stickerEventMap
    }

    fun setStickerEventMap(map: HashMap<String, Any>) {
        stickerEventMap = map
    }

    // 重置滤镜
    fun resetFilters(keepDefaultFilter: Boolean) {
        // With true, non-group filters are kept and groups dropped; with false, only groups are
        // kept. [GPUImageFilter, Contrast, presetGroup] gives [GPUImageFilter, Contrast] for true
        // and [presetGroup] for false.
        val nfilter = GPUImageFilterGroup()

        val oldfilter = findViewById<GPUImageView>(ViewIds.gpuImageView).filter as GPUImageFilterGroup

        if (keepDefaultFilter) {
            oldfilter.filters.forEach {
                if (it !is GPUImageFilterGroup) {
                    nfilter.filters.add(it)
                }
            }
        } else {
            oldfilter.filters.forEach {
                if (it is GPUImageFilterGroup) {
                    nfilter.filters.add(it)
                }
            }
        }

        // An empty result gets a pass-through filter so the group is never empty.
        if (nfilter.filters.isEmpty()) {
            nfilter.filters.add(GPUImageFilter())
        }

        nfilter.updateMergedFilters()

        findViewById<GPUImageView>(ViewIds.gpuImageView).filter = nfilter
        updateRenderState(false)
    }

    /**
     * The original view shows whatever bitmap setImage gave it on its first call.
     */
    fun showOriginal(isShow: Boolean) {
        if (isShow) {
            findViewById<FrameLayout>(ViewIds.gpuImageView).visibility = View.GONE
            findViewById<ImageView>(ViewIds.originImageView).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(ViewIds.originImageView).visibility = View.GONE
            findViewById<FrameLayout>(ViewIds.gpuImageView).visibility = View.VISIBLE
        }
    }

    /**
     * Unlike setImage, the bitmap is used unscaled, the filter group is kept, and hasUpdated
     * forces the modified flag true.
     */
    fun loadBitmap(bitmap: Bitmap, switchOriginal: Boolean = false) {
        hasUpdated = true

        // 加载bitmap
        originBitmap = bitmap

        findViewById<GPUImageView>(ViewIds.gpuImageView).gpuImage.deleteImage()
        if (switchOriginal) {
            // The ratio changes first and the image is set in the next layout pass, once the view
            // has its new size; the listener removes itself so it runs only once. A 1200x800
            // bitmap gives ratio 1.5.
            findViewById<GPUImageView>(ViewIds.gpuImageView).setRatio(bitmap.width / bitmap.height.toFloat())
            findViewById<GPUImageView>(ViewIds.gpuImageView)
                .addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        findViewById<GPUImageView>(ViewIds.gpuImageView).setImage(bitmap)
                        findViewById<GPUImageView>(ViewIds.gpuImageView).requestRender()
                    }
                })
        } else {
            findViewById<GPUImageView>(ViewIds.gpuImageView).setImage(bitmap)
            findViewById<GPUImageView>(ViewIds.gpuImageView).requestRender()
        }

        updateRenderState(false)
    }

    // 调整强度
    fun updateIntensity(intensity: Float, restoreOriginal: Boolean) {
        // restoreOriginal only redraws; no filter value changes.
        if (restoreOriginal) {
            findViewById<GPUImageView>(ViewIds.gpuImageView).requestRender()
            updateRenderState(false)
            return
        }

        val curlist =
            (findViewById<GPUImageView>(ViewIds.gpuImageView).filter as GPUImageFilterGroup).filters

        // With curAdjustFilter null, or no filter of its class in the group, nothing matches and
        // only the modified flag is refreshed.
        val targetFilter: GPUImageFilter? =
            curlist.firstOrNull { it::class.java == curAdjustFilter?.javaClass }

        // Worked mappings: brightness 0.5 gives 0.15; contrast 1 gives 1.54 and -1 gives 0.3;
        // saturation -1 gives 0; vignette start is 0.7 at 0, 0.3 at 0.5 and 0 at 1; eye offset 0.5
        // gives 0.6.
        when (targetFilter) {
            is GPUImageBrightnessFilter -> {
                (targetFilter as GPUImageBrightnessFilter).setBrightness(intensity * 0.3f)
            }
            is GPUImageContrastFilter -> {
                (targetFilter as GPUImageContrastFilter).setContrast(
                    if (intensity > 0) 1 + 0.54f * intensity else 1 + 0.7f * intensity
                )
            }
            is GPUImageSaturationFilter -> {
                (targetFilter as GPUImageSaturationFilter).setSaturation(1 + intensity)
            }
            is GPUImageSharpenFilter -> {
                (targetFilter as GPUImageSharpenFilter).setSharpness(intensity)
            }
            is GPUImageVignetteFilter -> {
                (targetFilter as GPUImageVignetteFilter).setVignetteStart(if (intensity != 0f) 0.6f + -0.6f * intensity else 0.7f)
            }
            is GPUImageLightSpotBlurFilter -> {
                (targetFilter as GPUImageLightSpotBlurFilter).applyIntensity(intensity)
            }
            is ToneCurveFilter -> {
                (targetFilter as ToneCurveFilter).intensity = intensity
            }
            is EyeWarpFilter ->
                (targetFilter as EyeWarpFilter).setScaleIntensity(intensity)
            is SaturationMaskFilter -> {
                (targetFilter as SaturationMaskFilter).intensity = 1 + intensity
            }
            is EyeOffsetFilter -> {
                (targetFilter as EyeOffsetFilter).intensity = 1.2f * intensity
            }

            else -> {

            }
        }

        // A redraw is requested only when a filter of the selected class was found.
        if (targetFilter != null) {
            adjustIntensities[targetFilter] = intensity
            findViewById<GPUImageView>(ViewIds.gpuImageView).requestRender()
        }
        updateRenderState(false)
    }

    // Accessors for the panels and the save steps; the fields above stay private
    // (PetGPUImageViewAccess.kt gives Kotlin callers the property forms).
    fun getOpenBlur(): Boolean = openBlur
    fun getHasBlurred(): Boolean = hasBlurred
    fun getBlurFilterValue(): GPUImageLightSpotBlurFilter? = blurFilter
    fun setBlurFilterValue(filter: GPUImageLightSpotBlurFilter?) {
        blurFilter = filter
    }
    fun getBlurMaskValue(): Bitmap? = blurMask
    fun setBlurMaskValue(mask: Bitmap?) {
        blurMask = mask
    }
    fun getScreenWidthValue(): Int = screenWidth
    fun getCurAdjustFilterValue(): GPUImageFilter? = curAdjustFilter
    fun setCurAdjustFilterValue(filter: GPUImageFilter?) {
        curAdjustFilter = filter
    }
    fun getLastAdjustFilters(): ArrayList<GPUImageFilter> = lastAdjustFilterList
    /**
     * These wrappers give outside callers the private state update and intensity logic under other
     * names.
     */
    fun refreshModifyState(isCurIsNoFilter: Boolean) = updateRenderState(isCurIsNoFilter)
    fun setIntensity(intensity: Float, restoreOriginal: Boolean) = updateIntensity(intensity, restoreOriginal)

    // 当前确认的滤镜预设（滤镜页），refreshFilter 把它放进滤镜组
    var currentFilter: GPUImageFilter? = null

    /**
     * Puts the confirmed filter preset (currentFilter) into the filter group in place of the one
     * before, or, when clear is true or there is none, takes every preset group out.
     */
    fun refreshFilter(clear: Boolean) {
        // The local copy lets the null check smart-cast, since the property is mutable.
        val preset = currentFilter
        if (clear || preset == null) {
            // resetFilters(true) drops every top-level group and keeps the other filters.
            resetFilters(true)
        } else {
            // addFilter swaps out an existing preset of the same class only if it is a lookup
            // filter or a non-blur group; otherwise the current one stays.
            addFilter(preset)
        }
        findViewById<GPUImageView>(ViewIds.gpuImageView).requestRender()
    }

    /**
     * loadBitmapDefaultStatic ignores mask and passes switchOriginal straight on.
     */
    companion object {
        /**
         * loadBitmap with its default, as the Java handlers call it (PhotoRetouchingClickHandler).
         */
        @JvmStatic
        @JvmName("loadBitmapDefault\$default")
        fun loadBitmapDefaultStatic(view: PetGPUImageView, bitmap: Bitmap, switchOriginal: Boolean, mask: Int) =
            view.loadBitmap(bitmap, switchOriginal)

        /**
         * Redraws the view; with removeOverlay the watermark blend that the save added to the live
         * group is taken out again first.
         */
        @JvmStatic
        fun refreshRender(view: PetGPUImageView, removeOverlay: Boolean) {
            val gpuImageView = view.findViewById<GPUImageView>(ViewIds.gpuImageView)
            val group = gpuImageView.filter as GPUImageFilterGroup
            // removeAll returns true only when something was removed, so nothing is rebuilt when
            // removeOverlay is false or no two-input filter sits at the top level; two-input
            // filters nested in groups stay.
            if (removeOverlay && group.filters.removeAll { it is GPUImageTwoInputFilter }) {
                if (group.filters.isEmpty()) group.filters.add(GPUImageFilter())
                group.updateMergedFilters()
                // Assigning the filter again makes the view pick up the re-merged group.
                gpuImageView.filter = group
            }
            gpuImageView.requestRender()
        }
    }

    // 有生效中的滤镜或图片已更新时标记为已修改
    private fun updateRenderState(isCurIsNoFilter: Boolean) {
        // Counts filters other than the plain pass-through for which d() is false; isCurIsNoFilter
        // true forces the flag false. [GPUImageFilter, Contrast] with d() false counts 1, so the
        // flag is true even when hasUpdated is false.
        val filters =
            (findViewById<GPUImageView>(ViewIds.gpuImageView).filter as GPUImageFilterGroup).filters
        var useFilterSize =
            filters.count { it::class.java != GPUImageFilter::class.java && !it.d() }

        // LiveData's value setter must run on the main thread, so every method that reaches this
        // line needs to be called from it.
        imageModifyStatus.value = !isCurIsNoFilter && (useFilterSize != 0 || hasUpdated)
    }

    fun setImage(bitmap: Bitmap) {
        Logger.logInfo("[init] bitmap size : w ${bitmap.width} h ${bitmap.height}")
        // The original view only gets the first bitmap, until reset clears originBitmap.
        if (originBitmap == null) {
            findViewById<ImageView>(ViewIds.originImageView).setImageBitmap(bitmap)
        }
        originBitmap = bitmap

        // 缩小一下
        val b = bitmap.scaleByLongestEdge(screenWidth)
        Logger.logInfo("[init] scaled size : w ${b.width} h ${b.height}")

        // The ratio comes from the scaled copy, so a 4000x3000 source gives about 1.333.
        val ratio = b.width / b.height.toFloat()

        // The old image is deleted and the ratio set before the image is applied in the next
        // layout pass, so the preview draws at its new size.
        findViewById<GPUImageView>(ViewIds.gpuImageView).gpuImage.deleteImage()
        findViewById<GPUImageView>(ViewIds.gpuImageView).setRatio(ratio)
        findViewById<GPUImageView>(ViewIds.gpuImageView)
            .addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    findViewById<GPUImageView>(ViewIds.gpuImageView).setImage(b)
                }
            })

        // Any earlier filters are replaced by a fresh pass-through group, while hasUpdated is left
        // as it was.
        val mergeFilter = GPUImageFilterGroup()
        mergeFilter.addFilter(GPUImageFilter())
        findViewById<GPUImageView>(ViewIds.gpuImageView).filter = mergeFilter
        updateRenderState(false)
    }
}
