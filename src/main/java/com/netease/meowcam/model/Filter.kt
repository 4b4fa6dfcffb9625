/*
 * Describes one filter: Moshi fills the constructor fields and the annotated body fields from
 * JSON, while the other body fields hold per-filter state that callers set after decoding. The
 * read-only aliases only return constructor or body fields under other names.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 滤镜（收藏的滤镜存表 collect_filter）
 * filterId 服务端滤镜id，generateId 本地自增主键
 * filterKey 滤镜资源包里的目录名
 * type 0 未下载，1 已下载/内置，2 下载中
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
    var type: Int = 0

    @Json(name = "frame_name")
    var frameName: String? = null

    /**
     * Fields declared in the body are outside the data class constructor, so equals, hashCode and
     * copy ignore them, and a copy starts them back at their defaults.
     */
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
    var status: Int = 0
    var isReady: Boolean = false
    var isChecked: Boolean = false
    var index: Int = 0

    /** 资源包地址，同 resourceUrl */
    val url: String
        get() = resourceUrl

    /** 缩略图，同 thumbUrl */
    val thumbnailUrl: String?
        get() = thumbUrl

    /** 简介，同 intro */
    val desc: String?
        get() = intro

    /** 资源包里的目录名，同 filterKey */
    val path: String
        get() = filterKey

    /** 同 filterKey */
    val fileName: String
        get() = filterKey

    /** 是否已收藏，同 isFavorite */
    val isCollected: Boolean
        get() = isFavorite

    /** 同 isSelected */
    @set:JvmName("setSelectedFlag")
    var selected: Boolean
        get() = isSelected
        set(value) {
            // Writes through to isSelected, whose setter already has the JVM name setSelected,
            // which is why this property's setter is renamed to setSelectedFlag.
            isSelected = value
        }

    /** 沿用另一份数据里同一滤镜的强度 */
    fun applyValue(value: Float) {
        this.value = value
    }
}
