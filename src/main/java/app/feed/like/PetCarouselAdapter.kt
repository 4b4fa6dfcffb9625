/*
 * Builds one pager page per pet in petList, shows a follow button only for pets with relationType
 * 3 and followState 1, and hands the tapped pet to clickCallback. Each page view is also its own
 * key object. That is why isViewFromObject compares by equality and destroyItem casts the key back
 * to View.
 */
package app.feed.like

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlpha
import com.netease.meowcam.R
import com.netease.meowcam.model.PetInfo
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import app.init.ViewIds

class PetCarouselAdapter(val petList: ArrayList<PetInfo>, val clickCallback: (PetInfo) -> Unit) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getCount(): Int {
        return petList.size
    }

    override fun instantiateItem(group: ViewGroup, position: Int): Any {
        // The view is inflated without being attached and is added to the group below, because
        // PagerAdapter expects the adapter to add its own page.
        val view = LayoutInflater.from(group.context).inflate(R.layout.item_invite_follow, group, false)
        if (petList[position].relationType == 3 && petList[position].followState == 1) {
            view.findViewById<QMUIRoundLinearLayout>(ViewIds.followPet).setVisibility(View.VISIBLE)
        } else {
            view.findViewById<QMUIRoundLinearLayout>(ViewIds.followPet).setVisibility(View.GONE)
        }
        setPressAlpha(view.findViewById<QMUIRoundLinearLayout>(ViewIds.followPet), 0.8f)
        view.findViewById<QMUIRoundLinearLayout>(ViewIds.followPet).setClickListenerWithDefaults {
            clickCallback.invoke(petList[position])
        }
        group.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view == item
    }

    override fun getItemPosition(item: Any): Int {
        // POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged.
        return POSITION_NONE
    }
}
