/*
 * Hosts a two-page community screen: a swipeable ViewPager with the discussion page at index 0 and
 * the topic page at index 1, under two tab labels. Tab taps and page swipes both end in selectTab,
 * which moves the pager first when needed and only restyles the labels and logs an analytics event
 * once the pager already shows that index. TabPageListener feeds page changes back into selectTab.
 * All wiring happens in onActivityCreated, after the view from onCreateView exists.
 */
package app.topic.detail

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.topic.ui.TopicSquareFragment
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.visible
import app.util.StatusBarUtils
import com.netease.meowcam.R
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_community.*
import unnamed.TabSwitchClickHandler

class CommunityFragment : BaseFragment() {

    /**
     * Set in onActivityCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mPageAdapter: CommunityPagerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_community, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Top padding equal to the status bar height pushes the toolbar content below the status
        // bar; activity!! throws if the fragment is detached.
        toolbar.setPadding(0, StatusBarUtils.getStatusBarHeight(activity!!), 0, 0)
        // Pages take positions in the order they are added, so "discussion" is 0 and "topic" is 1,
        // matching the tab indices used by selectTab.
        mPageAdapter = CommunityPagerAdapter(childFragmentManager).apply {
            addPage("discussion", DiscussionFragment::class.java)
            addPage("topic", TopicSquareFragment::class.java)
        }
        communityViewPager.apply {
            setEnableSwipe(true)
            adapter = this@CommunityFragment.mPageAdapter
        }
        // This listener is what restyles the tabs after a tap: selectTab only moves the pager, and
        // onPageSelected calls selectTab again.
        communityViewPager.addOnPageChangeListener(TabPageListener(this@CommunityFragment))
        // The pager starts at item 0, so this call styles the first tab straight away and sends
        // its analytics event.
        selectTab(0)
        communicationTag.setPressAlphaDefault()
        // Each tag gets a handler built with its tab index (0 or 1) and this fragment.
        communicationTag.setClickListenerWithDefaults(action = TabSwitchClickHandler(0,this@CommunityFragment))
        topicTag.setPressAlphaDefault()
        topicTag.setClickListenerWithDefaults(action = TabSwitchClickHandler(1, this@CommunityFragment))
    }

    /**
     * Two passes per switch: when the pager is on another item, setCurrentItem returns early and
     * the resulting onPageSelected calls back here with the pager now matching, so styling and the
     * event run once. Any index other than 0 or 1 does nothing.
     */
    fun selectTab(index: Int) {
        when (index) {
            0 -> {
                communityViewPager.apply {
                    if (currentItem != 0) {
                        setCurrentItem(0)
                        return
                    }
                }
                communicationTag.typeface = Typeface.DEFAULT_BOLD
                communicationTag.setTextColor(Color.parseColor("#FF212121"))
                communicationIndicator.visible()
                topicTag.typeface = Typeface.DEFAULT
                topicTag.setTextColor(Color.parseColor("#FF808080"))
                topicIndicator.gone()
                // Logged on every styling pass, including the initial selectTab(0).
                MobclickAgent.onEventObject(
                    activity!!,
                    "community_tab_click",
                    mapOf("sort" to "养猫交流")
                )
            }
            1 -> {
                communityViewPager.apply {
                    if (currentItem != 1) {
                        setCurrentItem(1)
                        return
                    }
                }
                communicationTag.typeface = Typeface.DEFAULT
                communicationTag.setTextColor(Color.parseColor("#FF808080"))
                communicationIndicator.gone()
                topicTag.typeface = Typeface.DEFAULT_BOLD
                topicTag.setTextColor(Color.parseColor("#FF212121"))
                topicIndicator.visible()
                MobclickAgent.onEventObject(
                    activity!!,
                    "community_tab_click",
                    mapOf("sort" to "吸猫晒猫")
                )
            }
        }
    }
}
