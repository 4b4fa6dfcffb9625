package unnamed;

import com.netease.meowcam.ui.retouch.PetGPUImageView;
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity;

/**
 * Both kinds do the same thing: they toggle petImageView between the original and retouched image.
 * Other kinds throw NullPointerException.
 */
public final class PetRetouchToggle extends d0.y.c.k implements d0.y.b.l<Boolean, d0.r> {
    // Selects which of the merged handlers runs
    public final int kind;
    public final Object target;

    public PetRetouchToggle(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override // d0.y.b.l
    public final d0.r d(Boolean bool) {
        int i = this.kind;
        if (i == 0) {
            ((PetGPUImageView) ((PhotoRetouchingActivity) this.target).findCachedViewById(com.netease.meowcam.R.id.petImageView)).showOriginal(bool.booleanValue());
            return d0.r.a;
        } else if (i == 1) {
            ((PetGPUImageView) ((PhotoRetouchingActivity) this.target).findCachedViewById(com.netease.meowcam.R.id.petImageView)).showOriginal(bool.booleanValue());
            return d0.r.a;
        } else {
            throw null;
        }
    }
}
