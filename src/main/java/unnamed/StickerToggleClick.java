/*
 * Handles clicks for a StickerView. Branch 0 resets the view, and branch 1 toggles the optionStyle
 * control and records the new state in the view's history.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import app.init.ViewIds;
import com.netease.meowcam.ui.retouch.sticker.StickerView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StickerToggleClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final int branch;
    public final Object owner;

    public StickerToggleClick(int branch, Object owner) {
        super(1);
        this.branch = branch;
        this.owner = owner;
    }

    @Override
    public final Unit invoke(View obj) {
        int i = this.branch;
        if (i == 0) {
            View view = (View) obj;
            Intrinsics.checkNotNullParameter(view, "it");
            ((StickerView) this.owner).reset();
            return Unit.INSTANCE;
        } else if (i == 1) {
            View view2 = (View) obj;
            Intrinsics.checkNotNullParameter(view2, "it");
            // optionStyle is looked up three times, and each lookup must return the same
            // FrameLayout for the toggle to be read back correctly.
            FrameLayout frameLayout = (FrameLayout) ((StickerView) this.owner).findView(ViewIds.optionStyle);
            Intrinsics.checkNotNullExpressionValue(frameLayout, "optionStyle");
            FrameLayout frameLayout2 = (FrameLayout) ((StickerView) this.owner).findView(ViewIds.optionStyle);
            Intrinsics.checkNotNullExpressionValue(frameLayout2, "optionStyle");
            // Flips optionStyle's selected flag. It is read back after this line, so the history
            // state gets the new value: for example, false becomes true and the state is set to
            // true.
            frameLayout.setSelected(!frameLayout2.isSelected());
            StickerView.StickerState current = ((StickerView) this.owner).history.current();
            // With no current state the flag is not stored, but the push below still runs with the
            // null value.
            if (current != null) {
                FrameLayout frameLayout3 = (FrameLayout) ((StickerView) this.owner).findView(ViewIds.optionStyle);
                Intrinsics.checkNotNullExpressionValue(frameLayout3, "optionStyle");
                current.setSelected(frameLayout3.isSelected());
            }
            ((StickerView) this.owner).history.push(current);
            return Unit.INSTANCE;
        } else {
            // Other branch values throw a NullPointerException.
            throw null;
        }
    }
}
