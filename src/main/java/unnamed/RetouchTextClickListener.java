/*
 * Click handlers for the retouch text editor, chosen by state. State 0 forwards a click on empty
 * space to the StickerView given as the target. State 1 treats the target as a RetouchTextView
 * and, on a focus click, notifies its sticker view and then its focus listener, in that order.
 */
package unnamed;

import android.view.View;

import com.netease.meowcam.ui.retouch.sticker.StickerView;
import com.netease.meowcam.ui.retouch.text.RetouchTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RetouchTextClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    // selects which of the grouped lambda bodies runs
    public final int state;
    /**
     * Its type depends on the state: StickerView for 0 and RetouchTextView for 1. A mismatch
     * throws ClassCastException on click.
     */
    public final Object target;

    @Override
    public final Unit invoke(View view) {
        switch (state){
            case 0:return empty((View) view,(StickerView)target);
            case 1:return focus((View) view,(RetouchTextView)target);
            default:throw null;
        }
    }

    private static Unit empty(View view,StickerView stickerView2){
        Intrinsics.checkNotNullParameter(view, "it");
        ((StickerView)stickerView2).onEmptyClick();
        return Unit.INSTANCE;
    }

    private static Unit focus(View view,RetouchTextView retouchTextView2) {
        Intrinsics.checkNotNullParameter(view, "it");
        StickerView stickerView = ((RetouchTextView) retouchTextView2).stickerView;
        // Either hook may be unset, and each one is skipped on its own when null.
        if (stickerView != null) {
            stickerView.onFocusClick();
        }

        Function0 action = ((RetouchTextView) retouchTextView2).onFocusListener;
        if (action != null) {
            action.invoke();
        }
        return Unit.INSTANCE;
    }


    public RetouchTextClickListener(int state,Object target) {
        super(1);
        this.state=state;
        this.target=target;
    }
}
