package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 表情模板（资源包里的 config.json）：贴图和文字
 */
@JsonClass(generateAdapter = true)
data class EmojiTemplate(
    @Json(name = "attachments") val attachments: List<EmojiAttachment>? = null
)
