/*
 * Click handler for a RetouchStickerView held in target: id 0 toggles the folder button, and id 1
 * resets the sticker view and closes the panel. The folder button's selected flag drives the
 * stickerTab row, which is shown when the folder is selected and hidden when it is not. Closing
 * resets the StickerView first and then runs the close callback, skipping either one when it is
 * null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.init.ViewIds;

import com.netease.meowcam.ui.retouch.sticker.RetouchStickerView;
import com.netease.meowcam.ui.retouch.sticker.StickerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StickerPanelClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    // Which of the merged click handlers this instance runs
    public final int id;
    public final Object target;

    public StickerPanelClickHandler(int i, Object obj) {
        super(1);
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(View view) {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                throw null;
            } else if (view == null) {
                Intrinsics.checkParameterIsNotNull(view, "it");
                throw null;
            } else {
                StickerView stickerView = ((RetouchStickerView) this.target).getStickerView();
                if (stickerView != null) {
                    // A null StickerView skips the reset, but closeCallback still runs afterwards
                    // if it is set.
                    stickerView.reset();
                }
                Function0<Unit> closeCallback = ((RetouchStickerView) this.target).getCloseCallback();
                if (closeCallback != null) {
                    closeCallback.invoke();
                }
                return Unit.INSTANCE;
            }
        } else if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            throw null;
        } else {
            ImageView folder = (ImageView) ((RetouchStickerView) this.target).findCachedView(ViewIds.folder);
            Intrinsics.checkExpressionValueIsNotNull(folder, "folder");
            ImageView currentFolder = (ImageView) ((RetouchStickerView) this.target).findCachedView(ViewIds.folder);
            Intrinsics.checkExpressionValueIsNotNull(currentFolder, "folder");
            // The selected flag is flipped and then read back, so the visibility below follows the
            // new state. A tap on an unselected folder shows stickerTab (0 is View.VISIBLE), and
            // the next tap hides it (8 is View.GONE).
            folder.setSelected(!currentFolder.isSelected());
            ImageView selectedFolder = (ImageView) ((RetouchStickerView) this.target).findCachedView(ViewIds.folder);
            Intrinsics.checkExpressionValueIsNotNull(selectedFolder, "folder");
            if (selectedFolder.isSelected()) {
                LinearLayout stickerTab = (LinearLayout) ((RetouchStickerView) this.target).findCachedView(ViewIds.stickerTab);
                Intrinsics.checkExpressionValueIsNotNull(stickerTab, "stickerTab");
                stickerTab.setVisibility(0);
            } else {
                LinearLayout stickerTab = (LinearLayout) ((RetouchStickerView) this.target).findCachedView(ViewIds.stickerTab);
                Intrinsics.checkExpressionValueIsNotNull(stickerTab, "stickerTab");
                stickerTab.setVisibility(8);
            }
            return Unit.INSTANCE;
        }
    }
}
