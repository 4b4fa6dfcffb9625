/*
 * Click handler for the emoji edit view held in target, with the int branch choosing one of two
 * actions. Branch 0 hides the text edit panel if it is showing and then runs the view's onClose
 * callback when one is set. Branch 1 flips the selected state of the optionStyle frame inside that
 * panel and copies the new state onto the current sticker item before passing the item to the
 * sticker view's j(). Both branches need a non-null textEditLayout and throw a
 * NullPointerException without it.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.init.ViewIds;

import com.netease.meowcam.ui.emoji.EmojiEditView;
import com.netease.meowcam.ui.retouch.sticker.StickerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmojiEditClick extends Lambda<Unit> implements Function1<View, Unit> {
    /**
     * Set once in the constructor. Only 0 and 1 are handled; any other value makes invoke throw a
     * NullPointerException through throw null.
     */
    public final int branch;
    public final Object target;

    @Override
    public final Unit invoke(View it) {
        int i = this.branch;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            Intrinsics.checkParameterIsNotNull(it, "it");
            RelativeLayout relativeLayout = ((EmojiEditView) this.target).textEditLayout;
            if (relativeLayout == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            FrameLayout frameLayout = (FrameLayout) relativeLayout.findViewById(ViewIds.optionStyle);
            Intrinsics.checkExpressionValueIsNotNull(frameLayout, "mTextEditLayout!!.optionStyle");
            RelativeLayout relativeLayout2 = ((EmojiEditView) this.target).textEditLayout;
            if (relativeLayout2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            FrameLayout frameLayout2 = (FrameLayout) relativeLayout2.findViewById(ViewIds.optionStyle);
            Intrinsics.checkExpressionValueIsNotNull(frameLayout2, "mTextEditLayout!!.optionStyle");
            // The frame is looked up twice and set to the opposite of its current selection, so
            // each click flips it: false becomes true and true becomes false.
            frameLayout.setSelected(!frameLayout2.isSelected());
            StickerView.StickerItem stickerItem = ((EmojiEditView) this.target).stickerView.d();
            // The item may be null, in which case the flag is not stored, but j() is still called
            // with whatever d() returned, null included.
            if (stickerItem != null) {
                RelativeLayout relativeLayout3 = ((EmojiEditView) this.target).textEditLayout;
                if (relativeLayout3 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                FrameLayout frameLayout3 = (FrameLayout) relativeLayout3.findViewById(ViewIds.optionStyle);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout3, "mTextEditLayout!!.optionStyle");
                stickerItem.styleSelected = frameLayout3.isSelected();
            }
            ((EmojiEditView) this.target).stickerView.j(stickerItem);
            return Unit.INSTANCE;
        }
        Intrinsics.checkParameterIsNotNull(it, "it");
        RelativeLayout textEditLayout = ((EmojiEditView) this.target).textEditLayout;
        if (textEditLayout == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Visibility 0 is View.VISIBLE, so the panel is hidden only while it is shown; the close
        // callback runs in either case.
        if (textEditLayout.getVisibility() == 0) {
            ((EmojiEditView) this.target).hideTextEdit();
        }
        Function0<Unit> onClose = ((EmojiEditView) this.target).onClose;
        if (onClose != null) {
            onClose.invoke();
        }
        return Unit.INSTANCE;
    }

    public EmojiEditClick(int i, Object obj) {
        super(1);
        this.branch = i;
        this.target = obj;
    }
}
