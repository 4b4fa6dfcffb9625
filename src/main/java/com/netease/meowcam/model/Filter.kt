package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 滤镜（收藏的滤镜存表 collect_filter）
 * filterId 服务端滤镜id，generateId 本地自增主键
 * filterKey 滤镜资源包里的目录名
 * type 0 原图/内置，1 普通滤镜
 * 其余 var 为界面状态，随滤镜数据一起缓存
 */
@JsonClass(generateAdapter = true)
data class Filter(
    @Json(name = "name") val name: String,
    @Json(name = "resource") val resourceUrl: String,
    @Json(name = "thumb") val thumbUrl: String?,
    @Json(name = "intro") val intro: String?,
    @Json(name = "md5") val md5: String,
    @Json(name = "id") val filterId: Int,
    @Json(name = "usage") val usage: Int = 0
) {
    var generateId: Long? = null

    /** 滤镜id，同 filterId */
    val id: Int
        get() = filterId

    @Json(name = "filter_key")
    var filterKey: String = ""

    @Json(name = "type")
    var type: Int = 1

    @Json(name = "frame_name")
    var frameName: String? = null

    var isNew: Boolean = false
    var isSelected: Boolean = false
    var isFavorite: Boolean = false
    var isDownloaded: Boolean = false
    var downloadStatus: Int = 0
    var progress: Int = 0
    var categoryId: Int = 0
    var value: Float = 0f
    var level: Int = 0
    var intensity: Float = 0f

    /** 沿用另一份数据里同一滤镜的强度 */
    fun applyValue(value: Float) {
        this.value = value
    }
}
