/*
 * Click handler that flips a SwitchButton. All three states do the same thing: they read isChecked
 * and set the opposite, so a checked switch becomes unchecked and the other way round. The state
 * only picks which of the identical bodies runs.
 */
package unnamed;

import android.view.View;

import com.suke.widget.SwitchButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SwitchToggleLambda extends Lambda<Unit> implements Function1<View, Unit> {
    // selects which of the grouped lambda bodies runs
    public final int state;
    /**
     * Cast to SwitchButton on every click, so any other type throws ClassCastException.
     */
    public final Object switchButton;

    @Override
    public final Unit invoke(View view) {
        switch (state) {
            case 0: return eliminate(view, (SwitchButton) switchButton);
            
            case 1: return clear(view, (SwitchButton) switchButton);
            
            case 2: return refresh(view, (SwitchButton) switchButton);
            
            // Any state other than 0, 1 or 2 throws NullPointerException.
            default: throw null;
        }
    }

    private static Unit eliminate(View view, SwitchButton button) {
        Intrinsics.checkNotNullParameter(view, "it");
        button.setChecked(!button.isChecked());
        return Unit.INSTANCE;
    }

    private static Unit clear(View view, SwitchButton button) {
        Intrinsics.checkNotNullParameter(view, "it");
        button.setChecked(!button.isChecked());
        return Unit.INSTANCE;
    }

    private static Unit refresh(View view, SwitchButton focusCaptureSwitch) {
        Intrinsics.checkNotNullParameter(view, "it");
        focusCaptureSwitch.setChecked(!focusCaptureSwitch.isChecked());
        return Unit.INSTANCE;
    }

    public SwitchToggleLambda(int id, Object button) {
        super(1);
        this.state = id;
        this.switchButton = button;
    }
}
