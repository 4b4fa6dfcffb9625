/*
 * Lifecycle Observer that pushes values into a CatCreateActivity held in target, where id chooses
 * the field. Id 0 treats the value as an avatar URL and loads it into the avatar image through the
 * activity's ImageLoader. Id 1 treats the value as a birthday string, shows it in the birthday
 * TextView and marks that view selected. Both branches end with refreshSaveState, so the
 * activity's save state is recomputed after either field changes.
 */
package unnamed;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.init.ViewIds;
import app.log.ImageLoader;

import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import kotlin.jvm.internal.Intrinsics;

public final class CatCreateObserver implements Observer<Object> {
    // Which of the merged observers this instance runs
    public final int id;
    public final Object target;

    public CatCreateObserver(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                throw null;
            } else {
                // The value is cast to String without a check, so a value of any other type throws
                // ClassCastException.
                String birthday = (String) value;
                TextView textView = (TextView) ((CatCreateActivity) this.target).findCachedView(ViewIds.birthday);
                Intrinsics.checkExpressionValueIsNotNull(textView, "birthday");
                textView.setText(birthday);
                TextView selectedView = (TextView) ((CatCreateActivity) this.target).findCachedView(ViewIds.birthday);
                Intrinsics.checkExpressionValueIsNotNull(selectedView, "birthday");
                // The birthday view is marked selected after its text is set. Nothing here ever
                // clears that flag.
                selectedView.setSelected(true);
                CatCreateActivity.refreshSaveState((CatCreateActivity) this.target);
            }
        } else {
            String url = (String) value;
            ImageLoader imageLoader = ((CatCreateActivity) this.target).getImageLoader();
            // Unlike the birthday branch, a null URL throws here, before anything is loaded or
            // refreshed.
            Intrinsics.checkExpressionValueIsNotNull(url, "it");
            QMUIRadiusImageView avatarView = (QMUIRadiusImageView) ((CatCreateActivity) this.target).findCachedView(ViewIds.avatar);
            Intrinsics.checkExpressionValueIsNotNull(avatarView, "avatar");
            imageLoader.load(url, avatarView);
            CatCreateActivity.refreshSaveState((CatCreateActivity) this.target);
        }
    }
}
