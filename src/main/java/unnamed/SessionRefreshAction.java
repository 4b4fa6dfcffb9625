/*
 * Refresh and retry actions on the FollowUserBoundaryCallback held in target. Branch 0 starts
 * over: it marks the next load as the first, replaces the paging helper with a new PagingLoader on
 * the callback's uiScope, and calls onZeroItemsLoaded. Branch 1 asks the current helper to retry
 * failed requests. Only when that call returns true does it set status to the retry result. Any
 * other branch throws a NullPointerException.
 */
package unnamed;

import app.cat.follow.FollowUserBoundaryCallback;
import app.database.model.LoadResult;
import app.log.PagingLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SessionRefreshAction extends Lambda<Unit> implements Function0<Unit> {
    public final int branch;
    public final Object target;

    @Override
    public final Unit invoke() {
        int i = this.branch;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            if (((FollowUserBoundaryCallback) this.target).pagingHelper.retryAllFailed()) {
                ((FollowUserBoundaryCallback) this.target).status.setValue(LoadResult.Companion.getRetry());
            }
            return Unit.INSTANCE;
        }
        FollowUserBoundaryCallback followUserBoundaryCallback = (FollowUserBoundaryCallback) this.target;
        // firstLoad and the new helper are both set before onZeroItemsLoaded is called, so that
        // call runs with both already in place.
        followUserBoundaryCallback.firstLoad = true;
        followUserBoundaryCallback.pagingHelper = new PagingLoader(followUserBoundaryCallback.uiScope);
        ((FollowUserBoundaryCallback) this.target).onZeroItemsLoaded();
        return Unit.INSTANCE;
    }

    public SessionRefreshAction(int i, Object obj) {
        super(0);
        this.branch = i;
        this.target = obj;
    }
}
