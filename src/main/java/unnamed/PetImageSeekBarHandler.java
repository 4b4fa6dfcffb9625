/*
 * Forwards a float slider value from the photo retouching screen to its PetGPUImageView as an
 * intensity. The two instances differ only in the boolean passed with the value.
 */
package unnamed;

import app.init.ViewIds;

import com.netease.meowcam.ui.retouch.PetGPUImageView;
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Passes a slider value to the pet image; the index decides the boolean flag.
public final class PetImageSeekBarHandler extends Lambda<Unit> implements Function1<Float, Unit> {
    public final Object owner;
    public final int index;

    public PetImageSeekBarHandler(int i, Object obj) {
        super(1);
        this.index = i;
        this.owner = obj;
    }

    @Override
    public final Unit invoke(Float value) {
        switch (this.index) {
            case 0:
                // Unboxing the Float throws NullPointerException if a null value is passed in.
                float floatValue = value.floatValue();
                ((PetGPUImageView) ((PhotoRetouchingActivity) this.owner).getCachedView(ViewIds.petImageView)).setIntensity(floatValue, true);
                return Unit.INSTANCE;
            case 1:
                float floatValue2 = value.floatValue();
                ((PetGPUImageView) ((PhotoRetouchingActivity) this.owner).getCachedView(ViewIds.petImageView)).setIntensity(floatValue2, false);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
