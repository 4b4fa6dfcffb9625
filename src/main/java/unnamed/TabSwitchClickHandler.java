/*
 * Binds a click on one of two tab views of a CommunityFragment to selectTab with the matching
 * position.
 */
package unnamed;

import android.view.View;

import app.topic.detail.CommunityFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// One instance selects one tab, chosen by index.
public final class TabSwitchClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object owner;
    public final int index;

    public TabSwitchClickHandler(int i, Object obj) {
        super(1);
        this.index = i;
        this.owner = obj;
    }

    @Override
    public final Unit invoke(View view) {
        // The index is passed straight through as the tab position, so instance 0 selects tab 0
        // and instance 1 selects tab 1. Any other index throws NullPointerException.
        switch (this.index) {
            case 0:
                ((CommunityFragment) this.owner).selectTab(0);
                return Unit.INSTANCE;
            case 1:
                ((CommunityFragment) this.owner).selectTab(1);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
