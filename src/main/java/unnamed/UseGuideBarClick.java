/*
 * Handles the two buttons of a UseGuideBar: kind 0 runs the upload callback and then hides the
 * guide with false, and kind 1 runs the cancel callback and then hides it with true. Other kinds
 * throw a NullPointerException.
 */
package unnamed;

import android.view.View;

import com.netease.meowcam.ui.album.UseGuideBar;

public final class UseGuideBarClick extends d0.y.c.k implements d0.y.b.l<View, d0.r> {
    // Selects which of the merged click handlers runs
    public final int kind;
    public final Object target;

    public UseGuideBarClick(int i, Object obj) {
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
                d0.y.b.a<d0.r> cancelCallback = ((UseGuideBar) this.target).mCancelBtnCallback;
                // A missing callback leads to d0.y.c.j.l and throw null, so the guide is not
                // hidden. Both callbacks must be set before the bar is clicked.
                if (cancelCallback != null) {
                    cancelCallback.a();
                    ((UseGuideBar) this.target).hideGuideView(true);
                    return d0.r.a;
                }
                d0.y.c.j.l("mCancelBtnCallback");
                throw null;
            }
            throw null;
        }
        d0.y.c.j.f(view, "it");
        d0.y.b.a<d0.r> uploadCallback = ((UseGuideBar) this.target).mUploadBtnCallback;
        if (uploadCallback != null) {
            uploadCallback.a();
            ((UseGuideBar) this.target).hideGuideView(false);
            return d0.r.a;
        }
        d0.y.c.j.l("mUploadBtnCallback");
        throw null;
    }
}
