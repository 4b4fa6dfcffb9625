/*
 * Fetches emoji tags from the API, saves them in the background, and falls back to the stored
 * emoji_tags preference when the response has no data. It then downloads the first emoji of the
 * tag that sorts first by name as a zip and unpacks it into the app's emoji directory, unless that
 * emoji is already downloaded. Any exception along the way is printed and swallowed.
 */
package app.ui.main

import app.crop.ui.download.DownloadFileHolder
import app.crop.ui.download.EmojiDownloadManager
import app.emoji.produce.EmojiFileUtils
import app.emoji.produce.EmojiTagsSaveTask
import app.log.FileUtil
import app.log.getPreference
import app.text.AppHelper
import app.util.common.fromJson
import com.netease.meowcam.model.EmojiTag
import com.netease.meowcam.model.EmojiTags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 表情数据同步任务
 */
class EmojiSyncTask(
    private val viewModel: ContentRepository
) {
    suspend fun sync() {
        try {
            val emojiTagRsp = viewModel.apiService.getEmojiTags().await()
            val emojiTags = emojiTagRsp.data

            val ctx = viewModel.context
            // The save is launched on GlobalScope, so it is not tied to this call and runs
            // alongside the rest of the sync, possibly with null tags.
            GlobalScope.launch(Dispatchers.Default) {
                EmojiTagsSaveTask(emojiTags, ctx)
            }
            val tags = emojiTags ?: fromJson(getPreference(ctx, "emoji_tags", ""), EmojiTags::class.java)
            val etList = tags?.tags ?: emptyList<EmojiTag>()
            if (etList.isNotEmpty()) {
                // EmojiTagComparator orders tags by name, so tags named "b" and "a" yield "a"
                // here; only page 1 with up to 20 emojis is requested for it.
                val first = etList.sortedWith(EmojiTagComparator())[0]
                val emojiListData = viewModel.apiService.getEmojiList(first.id, 1, 20).await().data
                val emoji = emojiListData?.emojis?.getOrNull(0)
                if (emoji != null && !EmojiFileUtils.isEmojiDownloaded(ctx, emoji.md5)) {
                    val md5 = emoji.md5
                    // The zip is downloaded to a cache file named by md5, while destDir gets a
                    // timestamp suffix, so each run unpacks into a new directory.
                    val temp = "${ctx.cacheDir.absolutePath}/emoji/temp_$md5"
                    val destDir = ctx.filesDir.absolutePath + File.separator + "emoji" + File.separator + "temp_" + System.currentTimeMillis()
                    EmojiDownloadManager.getInstance(ctx).download(emoji.resource, temp, object : DownloadFileHolder() {
                        override fun onDownloaded(file: com.liulishuo.filedownloader.BaseDownloadTask) {
                            viewModel.scope.launch {
                                // Unzipping runs on the IO dispatcher inside viewModel.scope,
                                // possibly after this suspend function has already returned.
                                withContext(Dispatchers.IO) {
                                    val emojiDir = AppHelper.appendTwoStrings(
                                        StringBuilder(ctx.filesDir.absolutePath)
                                            .append(File.separator).append("emoji"),
                                        File.separator, md5
                                    )
                                    FileUtil.unzip(temp, destDir, emojiDir)
                                }
                            }
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
