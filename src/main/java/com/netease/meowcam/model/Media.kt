package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 上传到文件服务后的媒体，作为 JSON 随发布接口提交
 * fileId 上传返回的 X-Ntes-Signature，url 文件地址
 * cls 1 照片，3 视频；time 拍摄时间（秒）；type 1 普通，2 GIF
 */
@JsonClass(generateAdapter = true)
data class Media(
    @Json(name = "file_id") val fileId: String,
    @Json(name = "url") val url: String,
    @Json(name = "cls") val cls: Int,
    @Json(name = "time") val time: Long,
    @Json(name = "type") val type: Int,
    @Json(name = "width") val width: Int,
    @Json(name = "height") val height: Int
)
