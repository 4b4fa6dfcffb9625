/*
 * Loads a named filter's config, from assets first and otherwise from the app's files directory,
 * and turns it into a FilterGroup. createFilter opens config.json and an optional
 * frame/config.json and reads both as text. It parses the frame data into the group, then maps
 * each config object's numeric type to an effect class and appends it. The directory path found on
 * the way is passed to every effect constructor and stored as the frame directory.
 */
package app.filter

import android.content.Context
import app.log.Logger
import app.util.common.fromJson
import com.netease.meowcam.model.FilterFrameData
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONArray

/**
 * @description
 * 滤镜组工厂
 */
class FilterGroupFactory {

    /**
     * 判断 assets/path 路径下是否包含指定 entry完整路径名
     */
    private fun hasAssetEntry(context: Context, path: String, entry: String): Boolean {
        // list returns only the direct children of path, so entry is compared with bare names; a
        // null listing yields false.
        context.assets.list(path)?.forEach {
            if (entry == it) return true
        }
        return false
    }

    /**
     * 获取滤镜在应用文件目录下的路径
     */
    private fun getFilterDir(context: Context, filterName: String): String {
        // For a filter named abc this gives <filesDir>/filter/abc; getFrameDir below appends
        // /frame to the same path.
        return "${context.filesDir.absolutePath}/filter/$filterName"
    }

    /**
     * 获取滤镜框架目录
     */
    private fun getFrameDir(context: Context, filterName: String): String {
        return "${context.filesDir.absolutePath}/filter/$filterName/frame"
    }

    /**
     * 根据滤镜名创建滤镜组
     * @param context 上下文
     * @param filterName 滤镜全名
     */
    suspend fun createFilter(context: Context, filterName: String): FilterGroup {
        // 在后台协程中解析滤镜配置
        return GlobalScope.async(Dispatchers.Default) {
            // The parse job belongs to GlobalScope on Dispatchers.Default, not to the caller's
            // scope, so cancelling the caller does not stop it; the caller suspends on await until
            // this group is returned.
            val filterGroup = FilterGroup()
            val parseFilterConfigStart = System.currentTimeMillis()
            try {
                var configStream: InputStream? = null
                var frameConfigStream: InputStream? = null
                var parentFilePath: String? = null
                // An asset copy wins when the name exists in both places. Asset paths stay
                // relative, such as filter/abc, while the files-directory branch uses absolute
                // paths.
                if (hasAssetEntry(context, "filter", filterName)) {
                    // 资源在assets目录，加载配置文件
                    configStream = context.assets.open("filter/$filterName/config.json")
                    parentFilePath = "filter/$filterName"
                    // 如果配置了框架，加载框架配置
                    if (hasAssetEntry(context, "filter/$filterName", "frame")) {
                        frameConfigStream = context.assets.open("filter/$filterName/frame/config.json")
                    }
                } else {
                    // 资源在应用文件目录
                    if (File(getFilterDir(context, filterName)).exists()) {
                        // If the directory exists but has no config.json, FileInputStream throws
                        // FileNotFoundException and the catch below returns the still-empty group;
                        // assets.open fails the same way with an IOException.
                        configStream =
                            FileInputStream(File(getFilterDir(context, filterName), "config.json"))
                        parentFilePath = getFilterDir(context, filterName)
                        if (File(getFrameDir(context, filterName)).exists()) {
                            // A frame directory without its own config.json throws here too,
                            // before any effect is added, so the group comes back empty.
                            frameConfigStream = FileInputStream(
                                File(getFrameDir(context, filterName), "config.json")
                            )
                        }
                    }
                }
                // Neither source was found: the group has no effects, so its buildFilter gives a
                // plain GPUImageFilter.
                if (configStream == null || parentFilePath == null) return@async filterGroup

                fun readStream(stream: InputStream): String {
                    val inputReader = InputStreamReader(stream, "UTF-8")
                    val bufferReader = BufferedReader(inputReader)
                    var line = bufferReader.readLine()
                    val resultBuffer = StringBuffer()
                    while (line != null) {
                        // Lines are joined without their line breaks, which JSON parsing tolerates
                        // because breaks can only be whitespace between tokens.
                        resultBuffer.append(line)
                        line = bufferReader.readLine()
                    }
                    stream.close()
                    inputReader.close()
                    bufferReader.close()
                    return resultBuffer.toString()
                }

                // 读取配置文件
                val configJson = readStream(configStream)
                // 如果有框架，读取框架配置
                frameConfigStream?.apply {
                    filterGroup.frameData = readStream(this).fromJson(FilterFrameData::class.java)
                    // Set after parsing, giving for example filter/abc/frame for an asset filter.
                    filterGroup.frameData?.frameDir = "$parentFilePath/frame"
                }
                // 解析滤镜配置
                val configArray = JSONArray(configJson)
                for (index in 0 until configArray.length()) {
                    val filterConfigJson = configArray.getJSONObject(index)
                    val effectType = filterConfigJson.getInt("type")
                    // Types outside 1 to 27 map to null and are skipped without notice.
                    val baseEffect = when (effectType) {
                        1 -> LutFilter(context, parentFilePath, filterConfigJson) // 查找表（lut滤镜）
                        2 -> BrightnessEffect(context, parentFilePath, filterConfigJson) // 亮度
                        3 -> ContrastEffect(context, parentFilePath, filterConfigJson) // 对比度
                        4 -> SaturationFilter(context, parentFilePath, filterConfigJson) // 饱和度
                        5 -> ExposureFilter(context, parentFilePath, filterConfigJson) // 曝光
                        6 -> TemperatureEffect(context, parentFilePath, filterConfigJson) // 色温
                        7 -> BlurEffect(context, parentFilePath, filterConfigJson) // 虚影
                        8 -> VignetteEffect(context, parentFilePath, filterConfigJson) // 晕影
                        9 -> SharpnessFilter(context, parentFilePath, filterConfigJson) // 锐化
                        10 -> CurveEffect(context, parentFilePath, filterConfigJson) // 线性曲线
                        11 -> ShadowsHighlightsFilter(context, parentFilePath, filterConfigJson) // 高光阴影
                        12 -> VignetteFilter(context, parentFilePath, filterConfigJson) // 晕影
                        13 -> ImageCurveFilter(context, parentFilePath, filterConfigJson) // 纹理曲线
                        14 -> ImageGradientEffect(context, parentFilePath, filterConfigJson) // 纹理渐变
                        15 -> ImageLookupFilter(context, parentFilePath, filterConfigJson) // 查找表滤镜
                        16 -> TextureEffect(context, parentFilePath, filterConfigJson) // 纹理滤镜
                        17 -> ImageBlendEffect(context, parentFilePath, filterConfigJson) // 混合贴图
                        18 -> ImageGradientFilter(context, parentFilePath, filterConfigJson) // 纹理渐变
                        19 -> ImageOverlayEffect(context, parentFilePath, filterConfigJson) // 叠加贴图
                        20 -> ShadowFilter(context, parentFilePath, filterConfigJson) // 阴影
                        21 -> ImageBlendFilter(context, parentFilePath, filterConfigJson) // 混合贴图
                        22 -> HighlightFilter(context, parentFilePath, filterConfigJson) // 高光
                        23 -> ImageOverlayFilter(context, parentFilePath, filterConfigJson) // 叠加贴图
                        24 -> ImageLutEffect(context, parentFilePath, filterConfigJson) // lut预设
                        25 -> ImageMaskFilter(context, parentFilePath, filterConfigJson) // 遮罩贴图
                        26 -> ExposureFilter2(context, parentFilePath, filterConfigJson) // 亮度
                        27 -> ContrastFilter(context, parentFilePath, filterConfigJson) // 对比度
                        else -> null
                    }
                    baseEffect?.apply {
                        filterGroup.filters.add(this)
                    }
                }
            } catch (e: Exception) {
                // Any failure, such as bad JSON or a missing type, ends parsing early; effects
                // added before it stay in the returned group.
                e.printStackTrace()
            }
            // Elapsed time is logged whether parsing succeeded or failed.
            Logger.logInfo("parse filter time:${System.currentTimeMillis() - parseFilterConfigStart}")
            filterGroup
        }.await()
    }
}
