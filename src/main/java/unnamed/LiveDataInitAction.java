/*
 * Supplies a TopicPostBoundaryCallback with two paging actions by index. Index 0 replaces its
 * PagingLoader with a fresh one bound to the callback's UI scope and restarts loading from zero
 * items. Index 1 retries failed requests and reports this through the network-state LiveData.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import app.database.model.LoadResult;
import app.log.PagingLoader;
import app.topic.ui.TopicPostBoundaryCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// One instance either restarts loading or posts the retry state, chosen by index.
public final class LiveDataInitAction extends Lambda<Unit> implements Function0<Unit> {
    public final Object owner;
    public final int index;

    public LiveDataInitAction(int i, Object obj) {
        super(0);
        this.index = i;
        this.owner = obj;
    }

    @Override
    public final Unit invoke() {
        switch (this.index) {
            case 0:
                ((TopicPostBoundaryCallback) this.owner).requestHelper = new PagingLoader(((TopicPostBoundaryCallback) this.owner).getUiScope());
                ((TopicPostBoundaryCallback) this.owner).onZeroItemsLoaded();
                return Unit.INSTANCE;
            case 1:
                // The retry state is posted only when retryAllFailed returns true; otherwise the
                // LiveData keeps its value. setValue must be called on the main thread.
                if (((TopicPostBoundaryCallback) this.owner).requestHelper.retryAllFailed()) {
                    MutableLiveData<LoadResult> networkState = ((TopicPostBoundaryCallback) this.owner).getNetworkState();
                    networkState.setValue(LoadResult.Companion.getRetry());
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
