package com.netease.meowcam.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 服务端开关：1 开，0 关
 */
@JsonClass(generateAdapter = true)
data class Switch(
    @Json(name = "bokeh_switch") val bokehSwitch: Int = 0,
    @Json(name = "sharpen_switch") val sharpenSwitch: Int = 0,
    @Json(name = "eye_light_switch") val eyeLightSwitch: Int = 0,
    @Json(name = "widget_guide") val widgetGuide: Int = 0,
    @Json(name = "group_qr_code_switch") val groupQrCodeSwitch: Int = 0,
    @Json(name = "status") val status: Int = 0
) {
    /** 同 bokehSwitch */
    val bokehEnabled: Int
        get() = bokehSwitch

    /** 同 sharpenSwitch */
    val sharpenEnabled: Int
        get() = sharpenSwitch
}
