package app.db.dao

import java.io.Serializable

/**
 * 人像虚化生图任务
 */
data class BokehTask(
    @JvmField
    val taskId: Long?,
    @JvmField
    val filePath: String,
    @JvmField
    val lastModifyTime: Long,
    @JvmField
    val hasWatermark: Boolean,
    @JvmField
    val addTime: Long,
    @JvmField
    val frameResPath: String?,    // 相框资源路径
    @JvmField
    val bokehBlur: Boolean,       // 人像虚化效果
    @JvmField
    val eyeLight: Boolean,        // 眼睛提亮效果
    @JvmField
    val eyeBig: Boolean,          // 眼睛放大效果
) : Serializable
