package com.netease.meowcam.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 接口返回的统一外层结构
 *
 * code 200/201 成功；1000 业务错误，业务错误码在 extra；2001/2002/2003/2005/3001 需重新登录
 * msg 必有的提示文字；info/error 错误说明
 */
@JsonClass(generateAdapter = true)
data class JsonResponse<T>(
    @Json(name = "code") val code: Int,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: T?,
    @Json(name = "info") val info: String? = null,
    @Json(name = "error") val error: String? = null,
    @Json(name = "extra") val extra: Int? = null
) {
    /** 业务错误码（code 为 1000 时有效） */
    val errorCode: Int?
        get() = extra

    /** 错误说明，没有时为 null */
    val message: String?
        get() = info ?: error

    /** 没有错误说明时使用的提示 */
    val defaultMessage: String
        get() = msg
}
