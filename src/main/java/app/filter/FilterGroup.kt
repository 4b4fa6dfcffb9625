package app.filter

import c4.a.a.a.a.m.m
import c4.a.a.a.a.m.q
import com.netease.meowcam.model.FilterFrameData

/**
 * @description
 * 滤镜组
 */
class FilterGroup {
    /**
     * 当前滤镜组下的所有滤镜效果
     */
    val filters = ArrayList<BaseEffect<m>>()
    /**
     * 滤镜的框架数据
     */
    var frameData: FilterFrameData? = null
    /**
     * 根据所有滤镜构建滤镜
     */
    fun buildFilter(): m {
        // Each call builds a new filter. An empty group gives a plain m() instead of an empty q.
        val filter = if (filters.isEmpty()) {
            m()// 如果是无滤镜，则默认添加一个无滤镜效果
        } else {
            q(null).apply {
                // Default filters are added in list order, which follows the order of the config
                // array.
                filters.forEach { effect -> o(effect.defaultFilter) }
            }
        }
        return filter
    }

    /**
     * 设置进度
     */
    fun setProgress(progress: Float) {
        // intensity is stored on every effect, but only changeable effects are re-applied: to the
        // default filter always, and to the live filter when present.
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
}
