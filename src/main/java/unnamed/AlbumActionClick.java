/*
 * Routes a single click callback to one of four actions on a MomentCommentFragment, chosen by kind
 * when the object is built. Each branch checks that the clicked view is non-null, acts on the
 * fragment and returns d0.r.a. Any kind other than 0 to 3 ends in throw null, which raises a
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import app.dorlevik.review.MomentCommentFragment;

public final class AlbumActionClick extends d0.y.c.k implements d0.y.b.l<View, d0.r> {
    // Selects which of the merged click handlers runs
    public final int kind;
    /**
     * Cast to MomentCommentFragment in every branch, so an object of any other type fails with
     * ClassCastException on click.
     */
    public final Object target;

    public AlbumActionClick(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override // d0.y.b.l
    public final d0.r d(View view) {
        int i = this.kind;
        if (i == 0) {
            d0.y.c.j.f(view, "it");
            ((MomentCommentFragment) this.target).k();
            return d0.r.a;
        } else if (i == 1) {
            d0.y.c.j.f(view, "it");
            ((MomentCommentFragment) this.target).setMode(1);
            ((MomentCommentFragment) this.target).onAddClicked();
            return d0.r.a;
        } else if (i == 2) {
            d0.y.c.j.f(view, "it");
            // The comment is submitted only when the view model's momentData.d() is non-null;
            // otherwise the click does nothing.
            if (MomentCommentFragment.getMomentViewModel((MomentCommentFragment) this.target).momentData.d() != null) {
                MomentCommentFragment.submitComment((MomentCommentFragment) this.target);
            }
            return d0.r.a;
        } else if (i == 3) {
            d0.y.c.j.f(view, "it");
            ((MomentCommentFragment) this.target).onLikeClicked();
            return d0.r.a;
        } else {
            throw null;
        }
    }
}
