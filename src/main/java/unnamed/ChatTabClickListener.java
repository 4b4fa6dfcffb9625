/*
 * On a click, switches the ChatListActivity's chat pager to tab 0 or tab 1, matching kind.
 */
package unnamed;

import android.view.View;

import com.netease.meowcam.ui.im.ChatListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatTabClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    // Selects which body invoke() runs
    public final int kind;
    public final Object target;

    @Override
    public final Unit invoke(View view) {
        int i = this.kind;
        if (i == 0) {
            // A null view throws before the pager is touched.
            Intrinsics.checkParameterIsNotNull(view, "it");
            ((ChatListActivity) this.target).getChatPager().select(0);
            return Unit.INSTANCE;
        } else if (i == 1) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            ((ChatListActivity) this.target).getChatPager().select(1);
            return Unit.INSTANCE;
        } else {
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

    public ChatTabClickListener(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }
}
