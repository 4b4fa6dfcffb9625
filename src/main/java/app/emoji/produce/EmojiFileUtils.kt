/*
 * Maps an emoji's md5 to a path under the app's files directory and checks whether that file
 * exists. The check then tags a filtered, sorted emoji list with its cache state.
 */
package app.emoji.produce

import android.content.Context
import com.netease.meowcam.model.Emoji
import java.io.File

/**
 * 工具类,处理表情存储本地用的逻辑
 */
object EmojiFileUtils {

    /**
     * 获取表情文件的存在路径
     */
    fun getEmojiFilePath(context: Context, md5: String): String {
        // Only builds the path string: md5 "x" gives filesDir/emoji/x, and no file or folder is
        // created.
        return "${context.filesDir.absolutePath}${File.separator}emoji${File.separator}$md5"
    }

    /**
     * 表情是否已经下载
     */
    fun isEmojiDownloaded(context: Context, md5: String): Boolean {
        return File(getEmojiFilePath(context, md5)).exists()
    }

    /**
     * 标记表情的下载状态,并过滤type不为1或2的表情
     *
     * @param context 上下文
     * @param localEmojies 自定义表情list
     *
     * @return 按idx排序后的type为1和2的表情list
     */
    fun markDownloadedEmojis(context: Context, localEmojies: List<Emoji>): List<Emoji> {
        return localEmojies.filter {
            it.type == 1 || it.type == 2
        }.sortedBy{
            it.idx
        }.also {
            // sortedBy returns a new list, but it holds the same Emoji objects, so the caller's
            // items get their cacheState changed as well.
            it.forEach {
                if (isEmojiDownloaded(context, it.md5)) {
                    it.cacheState = 1
                } else {
                    it.cacheState = 0
                }
            }
        }
    }
}
