/*
 * Picks one banner for the share screen and publishes it through a LiveData as a successful
 * Resource. Each Banner carries a slot index and the shared slot list. run() loops until a
 * producer reports success: a topic banner in slot 0, an upload banner in slot 1, or a random
 * emoji banner in slot 2. Each producer fills its slot before publishing and logs an analytics
 * event. The topic and upload paths set the LiveData value directly, which LiveData allows only on
 * the main thread, so run() must resume there.
 */
package app.retouch

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.database.model.EmojiTagCategory
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.Logger
import app.util.common.toJson
import com.netease.meowcam.ui.retouch.RetouchSaveActivity
import com.umeng.analytics.MobclickAgent
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShareBannerCoroutine(
    private val liveData: MutableLiveData<Resource<Any>>,
    private val bannerItems: ArrayList<RetouchSaveActivity.Slot>,
    private val repository: EditorRepository,
    private val source: String,
    private val topicIds: ArrayList<String>?,
    private val tagList: ArrayList<String>?,
    private val likedTags: Boolean
) {
    suspend fun run() {
        var shown = false
        // Filtering is on whenever topic ids or tags were given. An empty list counts the same as
        // null.
        var filterByTopics = !topicIds.isNullOrEmpty() || !tagList.isNullOrEmpty()
        // Keep picking banners until one of them could be shown
        while (!shown) {
            val choice = if (filterByTopics) {
                0
            } else {
                // With likedTags false, nextInt(2) yields only 0 or 1, so the emoji banner can be
                // reached only when likedTags is true.
                val count: Int = if (likedTags) 3 else 2
                Random.nextInt(count)
            }
            when (choice) {
                0 -> if (filterByTopics) {
                    shown = showTopicBanner(fromDetail = false)
                    // Fall back to the random banners once the related topics can't be used
                    if (!shown) {
                        filterByTopics = false
                    }
                } else {
                    // Without filtering, slot 0 comes from a single picked topic. A false result
                    // just sends the loop round for another random choice.
                    shown = showTopicBanner(fromDetail = true)
                }
                1 -> {
                    showUploadBanner()
                    shown = true
                }
                // The database reads run on the IO dispatcher, which is why showRandomEmoji posts
                // the value instead of setting it.
                2 -> shown = withContext(Dispatchers.IO) { showRandomEmoji() }
            }
        }
    }

    private fun showUploadBanner() {
        liveData.value = Resource(
            ResourceStatus.SUCCESS,
            RetouchSaveActivity.Banner(1, bannerItems),
            null
        )
        reportEvent(repository.context, "上传喵时光")
    }

    /**
     * Chooses a random tag category, then a random emoji among at most the first twenty offsets of
     * that tag, and publishes it in slot 2. Returns false when there are no categories or when the
     * lookup comes back empty.
     */
    private fun showRandomEmoji(): Boolean {
        val emojiDao = repository.database.emojiDao()
        val tagCounts = emojiDao.getTagCounts()
        if (tagCounts.isEmpty()) {
            return false
        }

        val randomIndex = Random.nextInt(tagCounts.size)
        val tagCategory: EmojiTagCategory = tagCounts[randomIndex]
        // Caps the offset range at 20. For example, a tag with count 7 gives offsets 0 to 6, and
        // one with count 50 gives 0 to 19.
        val bound = if (tagCategory.count < 20) tagCategory.count else 20

        val offset = Random.nextInt(bound)
        val emojis = emojiDao.getEmojisByTag(tagCategory.tag, offset, 1)

        if (emojis.isNotEmpty()) {
            bannerItems[2].emoji = emojis[0]
            liveData.postValue(
                Resource(
                    ResourceStatus.SUCCESS,
                    RetouchSaveActivity.Banner(2, bannerItems),
                    null
                )
            )
            reportEvent(repository.context, "制作表情包")
            return true
        }
        return false
    }

    /**
     * Returns true only after slot 0 has been filled and published. A null topic, an empty list,
     * or any exception from the requests yields false.
     */
    private suspend fun showTopicBanner(fromDetail: Boolean): Boolean {
        try {
            if (fromDetail) {
                val response = repository.api.getPickOneTopic().await()
                response.data?.topic?.let {
                    bannerItems[0].topic = it
                    liveData.value = Resource(
                        ResourceStatus.SUCCESS,
                        RetouchSaveActivity.Banner(0, bannerItems),
                        null
                    )
                    reportEvent(repository.context, "参与话题")
                    return true
                }
            } else {
                val tagName = tagList.toJson() ?: ""
                val ids = topicIds.toJson() ?: ""
                // Both filters are sent as JSON text. If toJson gives null, an empty string is
                // sent instead.
                val response = repository.api.getRelatedTopics(tagName, ids).await()
                val topics = response.data?.topics
                if (!topics.isNullOrEmpty()) {
                    val topic = topics[Random.nextInt(topics.size)]
                    // Unlike the detail path, this branch also sets the slot's type to 1 alongside
                    // the topic.
                    bannerItems[0].apply {
                        this.topic = topic
                        type = 1
                    }
                    liveData.value = Resource(
                        ResourceStatus.SUCCESS,
                        RetouchSaveActivity.Banner(0, bannerItems),
                        null
                    )
                    reportEvent(repository.context, "参与话题")
                    // Related-topic banners log a second, topic-specific event that carries the
                    // chosen topic id.
                    val topicAttrs = mapOf("topic_id" to topic.id)
                    Logger.logInfo("[report event] eventId share_specific_banner_view params $topicAttrs")
                    MobclickAgent.onEventObject(repository.context, "share_specific_banner_view", topicAttrs)
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Logs the event locally and sends it to analytics under one shared event id, with the banner
     * kind as the type attribute.
     */
    private fun reportEvent(context: Context, eventType: String) {
        val attrs = mapOf("type" to eventType)
        Logger.logInfo("[report event] eventId share_banner_view params $attrs")
        MobclickAgent.onEventObject(context, "share_banner_view", attrs)
    }
}
