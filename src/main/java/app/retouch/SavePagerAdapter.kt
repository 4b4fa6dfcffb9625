/*
 * Pager adapter for the three save-page cards: topic, upload and emoji. instantiateItem inflates a
 * fresh page each time and fills it according to its position. Each page's confirm button passes
 * that position to confirmListener. The inflated view itself is the page key: instantiateItem
 * returns it, isViewFromObject matches it, and destroyItem removes it from the container.
 */
package app.retouch

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.viewpager.widget.PagerAdapter
import app.init.ViewIds
import app.log.ImageLoader
import app.util.DensityUtils
import app.util.common.setClickListener
import app.util.common.gone
import app.util.common.visible
import app.util.common.setPressAlpha
import com.netease.meowcam.R
import com.netease.meowcam.ui.retouch.RetouchSaveActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout
import kotlin.random.Random

/** The topic's cover image (its thumb). */
private val com.netease.meowcam.model.Topic.cover: String?
    get() = thumb

/*
 * 分享Pager页面适配器
 */
class SavePagerAdapter(
    private val imageLoader: ImageLoader,
    private val cardList: List<RetouchSaveActivity.Card>,
    private val confirmListener: (Int) -> Unit) : PagerAdapter() {
    @JvmField
    var dorleVikTexts =
        arrayOf(
            "照片上传到喵时光，再也不怕丢了！",
            "这张照片太棒了，上传到喵时光吧！",
            "照片上传到喵时光，可以节约手机空间哦~",
            "主人，你的喵时光好久没更新啦"
        )

    /**
     * Page 2 picks from these lines in the same way.
     */
    @JvmField
    var emojiTexts = arrayOf(
        "用新照片，做一个独一无二的表情吧！",
        "这个表情模板，挺适合你的猫~",
        "用自家猫斗图，不能输！",
        "主人，试试这款表情包吧~",
    )

    /**
     * obj is the root view returned by instantiateItem, so the cast holds.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * The count is fixed at 3 whatever the size of cardList, so cardList must hold at least three
     * cards because instantiateItem indexes it by position.
     */
    override fun getCount(): Int {
        return 3
    }

    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page is inflated without attaching it, so it is added to the container exactly once,
        // just before being returned.
        val root = LayoutInflater.from(container.context).inflate(R.layout.item_retouch_save_page, container, false)
        val item = cardList[position]
        when (position) {
            0 -> {
                // Only the topic page shows the topic group, which holds the comment and view
                // counts; the other pages hide it.
                root.findViewById<Group>(ViewIds.topicContainer).visible()
                root.findViewById<TextView>(ViewIds.title).text = "参与话题讨论"
                root.findViewById<TextView>(ViewIds.confirmText).text = "去参与"
                // 15 dp is converted to pixels and applied in px units, so topic text is one dp
                // smaller than the 16 dp used on the other pages.
                root.findViewById<TextView>(ViewIds.content).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(root.context,  15).toFloat())
                imageLoader.loadResource(
                    R.mipmap.ic_savepage_card_bg_topic,
                    root.findViewById(ViewIds.bgCover)
                )
                val topic = item.topic
                if (topic != null) {
                    // A null thumb becomes an empty string so loadUrl always receives a non-null
                    // URL, with default_pic_bg passed as the placeholder.
                    val cover = topic.cover ?: ""
                    imageLoader.loadUrl(
                        cover,
                        root.findViewById(ViewIds.cover), R.drawable.default_pic_bg
                    )
                    root.findViewById<TextView>(ViewIds.topicCommentCount).text =
                        "${topic.discussCount}"
                    root.findViewById<TextView>(ViewIds.topicViewCount).text =
                        "${topic.viewCount}"
                    root.findViewById<TextView>(ViewIds.content).text = topic.title.toString()
                } else {
                    // With no topic, the page falls back to a bundled cover, fixed counts and a
                    // fixed title.
                    imageLoader.loadResource(
                        R.mipmap.retouch_save_topic_default,
                        root.findViewById(ViewIds.cover)
                    )
                    root.findViewById<TextView>(ViewIds.topicCommentCount).text = "540"
                    root.findViewById<TextView>(ViewIds.topicViewCount).text = "2164"
                    root.findViewById<TextView>(ViewIds.content).text = "喵咪丑照集合"
                }
            }
            1 -> {
                root.findViewById<Group>(ViewIds.topicContainer).gone()
                root.findViewById<TextView>(ViewIds.title).text = "上传喵时光"
                root.findViewById<TextView>(ViewIds.confirmText).text = "去上传"
                root.findViewById<TextView>(ViewIds.content).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(root.context,  16).toFloat())
                // nextInt(size) returns 0 to size-1, so with four lines an index from 0 to 3 is
                // picked; an empty array would make it throw.
                root.findViewById<TextView>(ViewIds.content).text =
                    dorleVikTexts[Random.nextInt(dorleVikTexts.size)]
                imageLoader.loadResource(
                    R.mipmap.ic_savepage_card_bg_dorlevik,
                    root.findViewById(ViewIds.bgCover)
                )
                // The cover on the upload page is the saved image itself, loaded from the card's
                // imagePath.
                imageLoader.loadUrl(
                    item.imagePath,
                    root.findViewById(ViewIds.cover), R.drawable.default_pic_bg
                )
            }
            2 -> {
                root.findViewById<Group>(ViewIds.topicContainer).gone()
                root.findViewById<TextView>(ViewIds.title).text = "制作表情包"
                root.findViewById<TextView>(ViewIds.confirmText).text = "去制作"
                root.findViewById<TextView>(ViewIds.content).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(root.context,  16).toFloat())
                root.findViewById<TextView>(ViewIds.content).text =
                    emojiTexts[Random.nextInt(emojiTexts.size)]
                imageLoader.loadResource(
                    R.mipmap.ic_savepage_card_bg_emoji,
                    root.findViewById(ViewIds.bgCover)
                )
                val emoji = item.emoji
                // Without an emoji, the cover keeps whatever the layout shows by default.
                if (emoji != null) {
                    imageLoader.loadUrl(
                        emoji.thumb,
                        root.findViewById(ViewIds.cover), R.drawable.default_pic_bg
                    )
                }
            }
        }
        root.findViewById<QMUIRoundRelativeLayout>(ViewIds.confirmBtn).setPressAlpha()
        // The listener captures this page's position, so a tap reports 0, 1 or 2 to
        // confirmListener.
        root.findViewById<QMUIRoundRelativeLayout>(ViewIds.confirmBtn).setClickListener {
            confirmListener(position)
        }
        container.addView(root)
        return root
    }
}
