/*
 * Handles two clicks on a UserCenterGuestFragment: kind 0 sends a back press to the fragment's
 * activity and kind 1 calls onFollowClick. Any other kind throws a NullPointerException via throw
 * null.
 */
package unnamed;

import android.view.View;

import androidx.activity.ComponentActivity;

import app.cache.factory.UserCenterGuestFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BackButtonClick extends Lambda<Unit> implements Function1<View, Unit> {
    // Selects which of the merged click handlers runs
    public final int kind;
    public final Object target;

    public BackButtonClick(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                Intrinsics.checkNotNullParameter(view, "it");
                ((UserCenterGuestFragment) this.target).onFollowClick();
                return Unit.INSTANCE;
            }
            throw null;
        }
        Intrinsics.checkNotNullParameter(view, "it");
        ComponentActivity activity = ((UserCenterGuestFragment) this.target).getActivity();
        // With no attached activity, throwNpe raises an exception instead of ignoring the click,
        // so kind 0 must only fire while the fragment has an activity.
        if (activity != null) {
            activity.onBackPressed();
            return Unit.INSTANCE;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
