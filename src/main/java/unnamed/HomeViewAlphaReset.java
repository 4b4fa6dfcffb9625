/*
 * Restores full opacity (alpha 1.0) on one HomeActivity view chosen by $id: 0 resets the fab
 * ConstraintLayout and 1 resets the cameraBg ImageView. Views are looked up through
 * HomeActivity.getView and used without a null check, so the view must exist when invoke runs.
 */
package unnamed;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.meowcam.ui.home.HomeActivity;

import app.init.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HomeViewAlphaReset extends Lambda<Unit> implements Function0<Unit> {
    // selects which of the merged callbacks runs
    public final int $id;
    /**
     * Holds the HomeActivity passed to the constructor, which each case casts back before looking
     * up its view.
     */
    public final Object $omitCam;

    @Override
    public final Unit invoke() {
        ImageView imageView;
        switch (this.$id) {
            case 0:
                ConstraintLayout constraintLayout = (ConstraintLayout) ((HomeActivity) this.$omitCam).getView(ViewIds.fab);
                constraintLayout.setAlpha(1.0F);

                return Unit.INSTANCE;
            case 1:
                imageView = (ImageView) ((HomeActivity) this.$omitCam).getView(ViewIds.cameraBg);
                imageView.setAlpha(1.0F);
                return Unit.INSTANCE;

            default:
                // Ids other than 0 and 1 raise a NullPointerException through throw null.
                throw null;
        }
    }

    public HomeViewAlphaReset(int id, Object activity) {
        super(0);
        this.$id = id;
        this.$omitCam = activity;
    }
}
