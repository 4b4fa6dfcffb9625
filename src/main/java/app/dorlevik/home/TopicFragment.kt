package app.dorlevik.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.init.ViewIds

/**
 * The home screen's first tab: the today feed ([TodayFragment]) in a container of its own, so the
 * home pager can keep the tab while the feed is rebuilt.
 */
class TopicFragment : Fragment() {

    private var lastRefreshTime = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context).apply { id = CONTAINER_ID }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentByTag(TAG_TODAY) == null) {
            childFragmentManager.beginTransaction()
                .replace(CONTAINER_ID, TodayFragment(), TAG_TODAY)
                .commit()
        }
        lastRefreshTime = System.currentTimeMillis()
    }

    /**
     * Called when the home pager settles on this tab (or next to it): a feed left unchanged for
     * more than five minutes is reloaded, so the cards and the upload state of posts stay current.
     */
    fun updateUploadStatus() {
        val today = childFragmentManager.findFragmentByTag(TAG_TODAY) as? TodayFragment ?: return
        val now = System.currentTimeMillis()
        if (now - lastRefreshTime > REFRESH_INTERVAL) {
            lastRefreshTime = now
            today.reloadFeed()
        }
    }

    companion object {
        private const val TAG_TODAY = "today"
        private val CONTAINER_ID = ViewIds.container
        private const val REFRESH_INTERVAL = 5 * 60 * 1000L
    }
}
