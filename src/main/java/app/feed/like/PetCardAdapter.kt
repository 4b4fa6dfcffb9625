/*
 * Builds swipeable cat profile cards for a ViewPager from a mutable list of PetInfo. Each page is
 * inflated fresh in instantiateItem, filled from one PetInfo (avatar size, follower count, action
 * button style, gender, breed and date rows), added to the container and returned as its own key,
 * which destroyItem later removes. Taps on parts of a card are forwarded with that card's PetInfo
 * to the CatCardListener given to the constructor. updateCats swaps the list contents, and because
 * getItemPosition returns POSITION_NONE every page is then rebuilt.
 */
package app.feed.like

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.log.ImageLoader
import app.net.Session
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.showOrHide
import com.netease.meowcam.R
import com.netease.meowcam.model.PetInfo
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import kotlinx.android.synthetic.main.item_cat_info.view.*

class PetCardAdapter(
    val imageLoader: ImageLoader,
    val catList: ArrayList<PetInfo>,
    val isOwner: Boolean,
    val onClickListener: CatCardListener
) :
    PagerAdapter() {
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The page view itself is the key object returned by instantiateItem, so it can be removed
        // directly.
        container.removeView(`object` as View)
    }

    // Reads the shared catList live, so any outside change to that list must be followed by
    // notifyDataSetChanged.
    override fun getCount() = catList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_cat_info, container, false)
        val cat = catList[position]
        view.name.text = cat.name
        view.age.text = cat.age
        // Parsed as (!isOwner && type != 1) || followers >= 30, so 30 or more followers always
        // shows the count; when it shows, the avatar and its shadow shrink to 64/88 dp instead of
        // 78/104 dp.
        if (!isOwner && cat.type != 1 || cat.followers >= 30) {
            view.follower.visibility = View.VISIBLE
            val avatarParams = view.avatar.layoutParams
            avatarParams.height = QMUIDisplayHelper.dp2px(container.context, 64)
            avatarParams.width = QMUIDisplayHelper.dp2px(container.context, 64)
            val shadowParams = view.avatarShadow.layoutParams
            shadowParams.height = QMUIDisplayHelper.dp2px(container.context, 88)
            shadowParams.width = QMUIDisplayHelper.dp2px(container.context, 88)
            view.avatarShadow.layoutParams = shadowParams
        } else {
            view.follower.visibility = View.GONE
            val avatarParams = view.avatar.layoutParams
            avatarParams.height = QMUIDisplayHelper.dp2px(container.context, 78)
            avatarParams.width = QMUIDisplayHelper.dp2px(container.context, 78)
            val shadowParams = view.avatarShadow.layoutParams
            shadowParams.height = QMUIDisplayHelper.dp2px(container.context, 104)
            shadowParams.width = QMUIDisplayHelper.dp2px(container.context, 104)
            view.avatarShadow.layoutParams = shadowParams
        }
        view.follower.showOrHide(!isOwner && cat.type != 1 || cat.followers >= 30)
        // Counts under 10000 show as plain digits, counts under 10000000 are divided by 10000 with
        // one decimal and a 万 suffix, and larger ones use 千万; e.g. 12345 gives "1.2万" and 25000000
        // gives "2.5千万".
        view.followerNum.text =
            if (cat.followers < 10000) cat.followers.toString() else if (cat.followers < 10000000) "${String.format(
                "%.1f",
                cat.followers / 10000.0
            )}万" else "${String.format("%.1f", cat.followers / 10000000.0)}千万"
        // Only the share branch below makes the label bold, so the other states keep normal
        // weight.
        view.bottomText.setTypeface(null, Typeface.NORMAL)
        // Pill background with a fixed 16 dp corner radius; turning off bounds adjustment stops
        // QMUI from deriving the radius from the view height.
        val bg = QMUIRoundButtonDrawable().apply {
            setCornerRadius(QMUIDisplayHelper.dp2px(view.context, 16).toFloat())
            setIsRadiusAdjustBounds(false)
        }
        // A non-owner viewing a type 0 cat gets an orange share button with a red dot, whatever
        // the follow status; otherwise the button reflects followStatus.
        if (cat.type == 0 && !isOwner) {
            view.bottomIcon.visibility = View.VISIBLE
            val params = view.bottomIcon.layoutParams
            params.width = QMUIDisplayHelper.dp2px(view.context, 13)
            params.height = QMUIDisplayHelper.dp2px(view.context, 13)
            view.bottomIcon.layoutParams = params
            view.bottomIcon.setImageDrawable(
                ContextCompat.getDrawable(view.context, R.drawable.ic_share_orange)
            )
            bg.setColor(Color.parseColor("#FFF1E4"))
            QMUIViewHelper.setBackgroundKeepingPadding(view.bottomBtn, bg)
            view.bottomText.setTextColor(Color.parseColor("#E98A3E"))
            view.bottomText.setTypeface(null, Typeface.BOLD)
            view.bottomText.text = "分享"
            view.redPoint.showOrHide(cat.showRedPoint)
        } else when (cat.followStatus) {
            // 未关注
            3 -> {
                view.bottomIcon.visibility = View.VISIBLE
                val params = view.bottomIcon.layoutParams
                params.width = QMUIDisplayHelper.dp2px(view.context, 10)
                params.height = QMUIDisplayHelper.dp2px(view.context, 10)
                view.bottomIcon.layoutParams = params
                view.bottomIcon.setImageDrawable(
                    ContextCompat.getDrawable(view.context, R.drawable.ic_comm_add_black)
                )

                bg.setColor(Color.parseColor("#FFCA00"))
                QMUIViewHelper.setBackgroundKeepingPadding(view.bottomBtn, bg)
                view.bottomText.setTextColor(Color.parseColor("#FF212121"))
                view.bottomText.text = "关注"
                view.redPoint.visibility = View.GONE
            }
            // 已请求
            2 -> {
                view.bottomIcon.visibility = View.GONE
                bg.setColor(Color.parseColor("#F1F2F3"))
                QMUIViewHelper.setBackgroundKeepingPadding(view.bottomBtn, bg)
                view.bottomText.setTextColor(Color.parseColor("#4D212121"))
                view.bottomText.text = "已请求"
                view.redPoint.visibility = View.GONE
            }
            // 已关注
            1 -> {
                view.bottomIcon.visibility = View.GONE
                bg.setColor(Color.parseColor("#F1F2F3"))
                QMUIViewHelper.setBackgroundKeepingPadding(view.bottomBtn, bg)
                view.bottomText.setTextColor(Color.parseColor("#FF212121"))
                view.bottomText.text = "已关注"
                view.redPoint.visibility = View.GONE
            }
            else -> {}
        }
        view.avatar.setClickListenerWithDefaults { onClickListener.onAvatarClick(cat) }
        view.breed.setClickListenerWithDefaults { onClickListener.onBreedClick(cat) }
        view.catDate.setClickListenerWithDefaults { onClickListener.onCatDateClick(cat) }
        view.follower.setClickListenerWithDefaults { onClickListener.onFollowerClick(cat) }
        view.bottomBtn.setPressAlphaDefault()
        view.bottomBtn.setClickListenerWithDefaults { onClickListener.onBottomClick(cat) }
        view.setClickListenerWithDefaults { onClickListener.onItemClick(cat) }

        // A missing avatar URL is passed as an empty string, so the default picture resource is
        // what appears.
        imageLoader.loadUrl(
            cat.avatarUrl ?: "", view.avatar,
            R.drawable.ic_album_default_pic
        )

        view.gender.visibility = View.VISIBLE
        // Gender 1 shows the female icon, 2 the male icon and 0 hides it; any other value keeps
        // the icon visible with the layout's default image.
        when (cat.gender) {
            1 -> {
                view.gender.setImageResource(R.drawable.ic_female)
            }
            2 -> {
                view.gender.setImageResource(R.drawable.ic_male)
            }
            0 -> {
                view.gender.visibility = View.GONE
            }
        }

        when (cat.breed) {
            // Null and empty breeds are treated alike.
            null, "" -> {
                // Only a non-owner of a type 0 cat gets the tappable prompt with an arrow;
                // everyone else has the row hidden.
                if (cat.type == 0 && !isOwner) {
                    view.breed.visibility = View.VISIBLE
                    view.breedArrow.visibility = View.VISIBLE
                    view.breed.isClickable = true
                    view.breedText.text = view.context.getString(R.string.breed_tip)
                } else {
                    view.breed.visibility = View.GONE
                }
            }
            else -> {
                view.breed.visibility = View.VISIBLE
                view.breedArrow.visibility = View.GONE
                // Clickability is set here, after the listeners were attached above, so this value
                // is the one that stays on the known-breed row.
                view.breed.isClickable = false
                view.breedText.text = cat.breed
            }
        }

        when (cat.catDateTime) {
            null -> {
                // Same rule as the breed row: the prompt is tappable only for a non-owner of a
                // type 0 cat, and others see blank text.
                if (cat.type == 0 && !isOwner) {
                    view.datePoint.visibility = View.VISIBLE
                    view.catDateArrow.visibility = View.VISIBLE
                    view.catDate.isClickable = true
                    view.catDateText.text = view.context.getString(R.string.cat_date_tip)
                } else {
                    view.catDateArrow.visibility = View.GONE
                    view.datePoint.visibility = View.GONE
                    view.catDateText.text = ""
                }
            }
            else -> {
                view.datePoint.visibility = View.VISIBLE
                view.catDateArrow.visibility = View.GONE
                view.catDate.isClickable = false
                //拥有者不用显示已陪伴TA
                val catFriend =
                    if (cat.ownerId == Session.loginInfo?.userId) "已陪伴我" else "已陪伴TA"
                val now = System.currentTimeMillis()
                view.catDateText.text =
                    "$catFriend${
                        if (cat.catDateTime * 1000 <= now) (now - cat.catDateTime * 1000) / (1000L * 60 * 60 * 24) + 1L else 0L
                    }天"
            }
        }
        // The page must be attached to the container before returning it, since isViewFromObject
        // matches the returned object against the attached view.
        container.addView(view)
        return view
    }

    // Identity match works because the key is the page view itself.
    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    fun updateCats(petInfoList: List<PetInfo>) {
        // An empty list is ignored, so the adapter keeps showing its previous cards instead of
        // going blank.
        if (petInfoList.isEmpty()) {
            return
        }
        // Mutates the same ArrayList passed to the constructor, so the caller's reference sees the
        // new contents too.
        catList.clear()
        catList.addAll(petInfoList)
        notifyDataSetChanged()
    }

    /**
     * 始终返回-2(POSITION_NONE),notifyDataSetChanged时所有页面都会重建
     */
    override fun getItemPosition(`object`: Any) = POSITION_NONE

    // Every callback receives the PetInfo of the card that was tapped, captured when that page was
    // built.
    interface CatCardListener {
        fun onBreedClick(info: PetInfo)
        fun onItemClick(info: PetInfo)
        fun onCatDateClick(info: PetInfo)
        fun onAvatarClick(info: PetInfo)
        fun onFollowerClick(info: PetInfo)
        fun onBottomClick(info: PetInfo)
    }
}
