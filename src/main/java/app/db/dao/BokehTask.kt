package app.db.dao

import java.io.Serializable

/**
 * 人像虚化生图任务
 */
data class BokehTask(
    val taskId: Long?,
    val filePath: String,
    val lastModifyTime: Long,
    val hasWatermark: Boolean,
    val addTime: Long,
    val frameResPath: String?,    // 相框资源路径
    val bokehBlur: Boolean,       // 人像虚化效果
    val eyeLight: Boolean,        // 眼睛提亮效果
    val eyeBig: Boolean,          // 眼睛放大效果
) : Serializable
