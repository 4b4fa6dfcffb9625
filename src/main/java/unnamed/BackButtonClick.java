package unnamed;

import android.view.View;

import androidx.activity.ComponentActivity;

import app.cache.factory.UserCenterGuestFragment;

/**
 * Click handler for UserCenterGuestFragment. Kind 0 goes back through the host activity and kind 1
 * calls onFollowClick. Any other kind reaches throw null, which raises NullPointerException.
 */
public final class BackButtonClick extends d0.y.c.k implements d0.y.b.l<View, d0.r> {
    // Selects which of the merged click handlers runs
    public final int kind;
    public final Object target;

    public BackButtonClick(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override // d0.y.b.l
    public final d0.r d(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                d0.y.c.j.f(view, "it");
                ((UserCenterGuestFragment) this.target).onFollowClick();
                return d0.r.a;
            }
            throw null;
        }
        d0.y.c.j.f(view, "it");
        // If getActivity() returns null, onBackPressed is skipped and this branch does not return
        // normally.
        ComponentActivity activity = ((UserCenterGuestFragment) this.target).getActivity();
        if (activity != null) {
            activity.onBackPressed();
            return d0.r.a;
        }
        d0.y.c.j.k();
        throw null;
    }
}
