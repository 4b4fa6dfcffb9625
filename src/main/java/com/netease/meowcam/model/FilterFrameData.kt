/*
 * Holds frame entries decoded from JSON plus a directory that callers set afterwards.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 滤镜边框配置：各比例的边框图，dirPath 为边框图所在目录（读取配置后设置）
 */
@JsonClass(generateAdapter = true)
data class FilterFrameData(
    @Json(name = "frames") val frames: List<FilterFrame> = emptyList(),
    @Json(name = "dir_path") var dirPath: String? = null
) {
    /** 同 dirPath */
    var path: String?
        get() = dirPath
        set(value) {
            // path and frameDir both write dirPath, a constructor property, so setting either
            // changes equals and hashCode.
            dirPath = value
        }

    /** 同 dirPath */
    var frameDir: String?
        get() = dirPath
        set(value) {
            dirPath = value
        }
}
