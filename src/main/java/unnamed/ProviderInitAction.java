/*
 * Gives a RecPostBoundaryCallback two restart actions, chosen by index. Both replace its
 * PagingLoader with a new one on the callback's UI scope. Case 0 then calls loadPosts(true), while
 * case 1 calls onZeroItemsLoaded.
 */
package unnamed;

import app.log.PagingLoader;
import app.topic.ui.RecPostBoundaryCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// One instance resets the loader and reloads, the way chosen by index.
public final class ProviderInitAction extends Lambda<Unit> implements Function0<Unit> {
    public final Object owner;
    public final int index;

    public ProviderInitAction(int i, Object obj) {
        super(0);
        this.index = i;
        this.owner = obj;
    }

    @Override
    public final Unit invoke() {
        switch (this.index) {
            case 0:
                ((RecPostBoundaryCallback) this.owner).loader = new PagingLoader(((RecPostBoundaryCallback) this.owner).getUiScope());
                ((RecPostBoundaryCallback) this.owner).loadPosts(true);
                return Unit.INSTANCE;
            case 1:
                ((RecPostBoundaryCallback) this.owner).loader = new PagingLoader(((RecPostBoundaryCallback) this.owner).getUiScope());
                ((RecPostBoundaryCallback) this.owner).onZeroItemsLoaded();
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
