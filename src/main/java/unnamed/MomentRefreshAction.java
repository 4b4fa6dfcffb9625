/*
 * Bundles three no-argument actions of a TodayFragment, chosen by index. They reload the cat card,
 * show a throttled poor-network toast, or run a full pull-to-refresh that also refreshes the card
 * list. Case 1 keeps its throttle state in the fragment's lastTimestamp field, so every instance
 * on the same fragment shares the same limit.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.init.ViewIds;
import app.base.BaseFragment;
import app.dorlevik.home.TodayFragment;
import app.dorlevik.home.TodayViewModel;
import app.log.Logger;
import app.repository.Listing;

import com.netease.meowcam.widget.McSwipeRefreshLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// One instance handles one action of the today screen, chosen by index.
public final class MomentRefreshAction extends Lambda<Unit> implements Function0<Unit> {
    public final Object owner;
    public final int index;

    public MomentRefreshAction(int i, Object obj) {
        super(0);
        this.index = i;
        this.owner = obj;
    }

    @Override
    public final Unit invoke() {
        switch (this.index) {
            case 0:
                TodayFragment.getViewModel((TodayFragment) this.owner).loadCatCard(false);
                return Unit.INSTANCE;
            case 1:
                TodayFragment todayFragment = (TodayFragment) this.owner;
                // Show the network toast at most once every ten seconds.
                if (todayFragment.lastTimestamp == 0 || System.currentTimeMillis() - todayFragment.lastTimestamp > ((long) 10) * 1000) {
                    todayFragment.lastTimestamp = System.currentTimeMillis();
                    todayFragment.showToast("当前网络不佳", 1);
                    Logger.logInfo("[toast] card image failed...");
                }
                return Unit.INSTANCE;
            case 2:
                // The empty state is cleared and the spinner is turned on before loading starts,
                // so the user sees progress rather than the empty view.
                TodayFragment.updateEmptyState((TodayFragment) this.owner, false);
                SwipeRefreshLayout swipeRefreshLayout = (McSwipeRefreshLayout) ((TodayFragment) this.owner).getCachedView(ViewIds.refreshLayout);
                swipeRefreshLayout.setRefreshing(true);
                TodayFragment.getViewModel((TodayFragment) this.owner).loadCatCard(false);
                // The card list may not exist yet or may lack a refresh function; in either case
                // only the cat card reloads.
                Listing listing = ((TodayFragment) this.owner).cardList;
                if (!(listing == null || listing.getRefresh() == null)) {
                    listing.getRefresh().invoke();
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
