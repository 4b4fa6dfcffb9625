/*
 * Hosts two follow-list pages for one user in a ViewPager, each a CatFollowFragment built for that
 * user and a list type. The current page lives in ShowCatViewModel.selectedPage. Swipes report
 * through PageChangeListener and title taps through ShowCatClickHandler, and TabSwitchObserver
 * reacts to every change, so all paths meet at that one value. When one's own activity finishes,
 * unfollowed users are cleared from local data in a background task.
 */
package com.netease.meowcam.ui.im.show_cat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.cat.follow.CatFollowFragment
import app.cat.follow.PageChangeListener
import app.cat.follow.RemoveUnfollowedLocalDataTask
import app.cat.follow.ShowCatViewModel
import app.cat.follow.TabSwitchObserver
import app.net.Session
import app.util.common.setClickListenerWithDefaults
import app.util.common.setStatusBarDarkMode
import app.util.common.setStatusBarTransparent
import com.netease.meowcam.R
import kotlinx.android.synthetic.main.activity_show_cat.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ShowCatClickHandler

/**
 * A user's follow lists in two pages: page 0 its followers ("被关注"), page 1 the users it
 * follows ("我的关注"). The tab titles and a swipe both select the page through the view model's
 * selectedPage, which TabSwitchObserver shows.
 */
class ShowCatActivity : BaseActivity() {

    var userId = ""

    lateinit var viewModel: ShowCatViewModel

    /** Tab selection for the title clicks (ShowCatClickHandler). */
    @JvmField
    val presenter = TabPresenter()

    inner class TabPresenter {
        fun select(index: Int) {
            // Writes the same LiveData a swipe writes, so TabSwitchObserver handles both the same
            // way.
            viewModel.selectedPage.value = index
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setStatusBarDarkMode()
        setContentView(R.layout.activity_show_cat)
        // A missing extra falls back to the signed-in user, or to "" when nobody is signed in.
        userId = intent.getStringExtra(EXTRA_USER_ID) ?: Session.loginInfo?.userId.orEmpty()
        viewModel = ViewModelProvider(this, viewModelFactory).get(ShowCatViewModel::class.java)
        // One's own list keeps the titles from the layout; any other user gets third-person
        // titles.
        if (!isSelf()) {
            followTitle.text = "TA的粉丝"
            followedTitle.text = "TA的关注"
        }
        // Page 0 lists the followers (list type 1), page 1 the followed users (list type 0).
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2

            override fun getItem(position: Int): Fragment =
                CatFollowFragment.newInstance(userId, if (position == 0) 1 else 0)
        }
        viewPager.addOnPageChangeListener(PageChangeListener(this))
        viewModel.selectedPage.observe(this, TabSwitchObserver<Int>(this))
        findViewById<ImageView>(R.id.back).setClickListenerWithDefaults(action = ShowCatClickHandler(0, this))
        followTitle.setClickListenerWithDefaults(action = ShowCatClickHandler(1, this))
        followedTitle.setClickListenerWithDefaults(action = ShowCatClickHandler(2, this))
        // Set last, after the observer is attached, so the starting page (default 0) goes through
        // the same observer as later changes.
        viewModel.selectedPage.value = intent.getIntExtra(EXTRA_PAGE, 0)
    }

    /**
     * Compares against a nullable id: with nobody signed in, an empty userId does not equal null,
     * so this is false.
     */
    private fun isSelf() = userId == Session.loginInfo?.userId

    override fun onDestroy() {
        // Users unfollowed on one's own list stay until the page closes, then leave the cache.
        if (isFinishing && isSelf()) {
            // Read into a local so the coroutine holds the view model itself rather than reading
            // the activity's field.
            val model = viewModel
            // GlobalScope lets the cleanup keep running after the activity is gone.
            GlobalScope.launch { RemoveUnfollowedLocalDataTask(model).execute() }
        }
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_PAGE = "page"

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, userId: String, page: Int = 0) {
            val intent = Intent(activity, ShowCatActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, userId)
            intent.putExtra(EXTRA_PAGE, page)
            activity.startActivity(intent)
        }

        /**
         * Static accessors that give Java code the activity's view model and the activity itself.
         */
        @JvmStatic
        fun viewModelOf(activity: ShowCatActivity): ShowCatViewModel = activity.viewModel

        @JvmStatic
        fun presenterOf(activity: ShowCatActivity): ShowCatActivity = activity
    }
}
