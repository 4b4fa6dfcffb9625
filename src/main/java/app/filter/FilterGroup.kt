/*
 * Keeps an ordered list of effects and optional frame data, builds one GPUImage filter from them,
 * and pushes a single progress value into every effect. It can also rebuild a matching group from
 * each effect's own config.
 */
package app.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import android.content.Context
import com.netease.meowcam.model.FilterFrameData
import org.json.JSONObject

/**
 * @description
 * 滤镜组
 */
class FilterGroup {
    /**
     * 当前滤镜组下的所有滤镜效果
     */
    val filters = ArrayList<BaseEffect<GPUImageFilter>>()
    /**
     * 滤镜的框架数据
     */
    var frameData: FilterFrameData? = null

    /**
     * 最近一次设置的进度，未设置时为 -1
     */
    var progress = -1f
        /**
         * -1 means setProgress was never called; copy() uses this to decide whether to replay it.
         */
        private set
    /**
     * 根据所有滤镜构建滤镜
     */
    fun buildFilter(): GPUImageFilter {
        // Each call builds a new filter. An empty group gives a plain GPUImageFilter() instead of an empty GPUImageFilterGroup.
        val filter = if (filters.isEmpty()) {
            GPUImageFilter()// 如果是无滤镜，则默认添加一个无滤镜效果
        } else {
            GPUImageFilterGroup().apply {
                this@FilterGroup.filters.forEach { effect -> addFilter(effect.defaultFilter) }
            }
        }
        return filter
    }

    /**
     * 设置进度
     */
    fun setProgress(progress: Float) {
        this.progress = progress
        // intensity is stored on every effect, but only changeable ones get applyIntensity, on
        // defaultFilter and also on filter when that is non-null.
        filters.forEach { effect ->
            effect.intensity = progress
            if (effect.changeable) {
                // 应用默认滤镜效果
                effect.applyIntensity(effect.defaultFilter, progress)
                effect.filter?.apply {
                    effect.applyIntensity(this, progress)
                }
            }
        }
    }

    /**
     * 复制滤镜组：用同样的配置新建每个效果（新的 GL 滤镜对象，可用于另一个 GL 环境），并带上当前进度
     */
    fun copy(): FilterGroup {
        val group = FilterGroup()
        group.frameData = frameData
        // Each effect is rebuilt by reflection, so every effect class needs a public (Context,
        // String, JSONObject) constructor, or getConstructor throws NoSuchMethodException.
        filters.forEach { effect ->
            group.filters.add(
                effect.javaClass
                    .getConstructor(Context::class.java, String::class.java, JSONObject::class.java)
                    .newInstance(effect.context, effect.parentFilePath, effect.jsonObject)
            )
        }
        // Progress 0 counts as set and is replayed; frameData above stays the same object shared
        // with the source group.
        if (progress >= 0f) group.setProgress(progress)
        return group
    }
}
