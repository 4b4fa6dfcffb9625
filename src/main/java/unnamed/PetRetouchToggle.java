/*
 * Forwards a Boolean to the petImageView of a PhotoRetouchingActivity, telling it whether to show
 * the original image. Kinds 0 and 1 run identical code, and any other kind throws a
 * NullPointerException.
 */
package unnamed;

import com.netease.meowcam.ui.retouch.PetGPUImageView;
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PetRetouchToggle extends Lambda<Unit> implements Function1<Boolean, Unit> {
    // Selects which of the merged handlers runs
    public final int kind;
    /**
     * Cast to PhotoRetouchingActivity in both branches; its findCachedViewById supplies the
     * PetGPUImageView.
     */
    public final Object target;

    public PetRetouchToggle(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override // d0.y.b.l
    public final Unit invoke(Boolean bool) {
        int i = this.kind;
        if (i == 0) {
            ((PetGPUImageView) ((PhotoRetouchingActivity) this.target).findCachedViewById(com.netease.meowcam.R.id.petImageView)).showOriginal(bool.booleanValue());
            return Unit.INSTANCE;
        } else if (i == 1) {
            ((PetGPUImageView) ((PhotoRetouchingActivity) this.target).findCachedViewById(com.netease.meowcam.R.id.petImageView)).showOriginal(bool.booleanValue());
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
