/*
 * Gives a FollowApplyBoundaryCallback2 a restart action and a retry action, chosen by index. It
 * follows the same pattern as LiveDataInitAction, but the restart also flags that an initial load
 * is needed. The retry reports through the callback's state LiveData.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import app.chat.FollowApplyBoundaryCallback2;
import app.database.model.LoadResult;
import app.log.PagingLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// One instance either restarts loading or posts the retry state, chosen by index.
public final class ViewModelLoadAction extends Lambda<Unit> implements Function0<Unit> {
    public final Object owner;
    public final int index;

    public ViewModelLoadAction(int i, Object obj) {
        super(0);
        this.index = i;
        this.owner = obj;
    }

    @Override
    public final Unit invoke() {
        switch (this.index) {
            case 0:
                ((FollowApplyBoundaryCallback2) this.owner).needsInitialLoad = true;
                ((FollowApplyBoundaryCallback2) this.owner).pager = new PagingLoader(((FollowApplyBoundaryCallback2) this.owner).uiScope);
                ((FollowApplyBoundaryCallback2) this.owner).onZeroItemsLoaded();
                return Unit.INSTANCE;
            case 1:
                // Only a true result from retryAllFailed posts the retry state; otherwise the
                // LiveData keeps its current value. setValue must run on the main thread.
                if (((FollowApplyBoundaryCallback2) this.owner).pager.retryAllFailed()) {
                    MutableLiveData<LoadResult> stateLiveData = ((FollowApplyBoundaryCallback2) this.owner).stateLiveData;
                    LoadResult.Companion companion = LoadResult.Companion;
                    stateLiveData.setValue(LoadResult.Companion.getRetry());
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
