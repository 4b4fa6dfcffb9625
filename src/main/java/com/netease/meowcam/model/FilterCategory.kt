/*
 * Describes a filter category and its subcategories; the body fields sit outside the constructor,
 * so equals, hashCode and copy ignore them.
 */
package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 滤镜分类，下分若干子分类
 * 其余 var 为界面状态，随滤镜数据一起缓存
 */
@JsonClass(generateAdapter = true)
data class FilterCategory(
    @Json(name = "name") val name: String,
    @Json(name = "id") val id: Int,
    @Json(name = "order") val sortOrder: Int = 0,
    @Json(name = "sub_categories") val subCategories: List<FilterSubCategory> = emptyList()
) {
    @Json(name = "is_new")
    var isNew: Boolean = false

    @Json(name = "has_red_point")
    var hasRedPoint: Boolean = false

    var isSelected: Boolean = false

    /** 同 isSelected */
    @set:JvmName("setSelectedFlag")
    var selected: Boolean
        get() = isSelected
        set(value) {
            // Same backing flag as isSelected; the setter gets another JVM name so it does not
            // clash with setSelected.
            isSelected = value
        }
    var isHidden: Boolean = false
}
