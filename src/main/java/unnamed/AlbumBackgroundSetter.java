/*
 * Zero-argument callback that changes the background of the albumPhoto ImageView inside the View
 * held in target. Id 0 removes the background, and id 1 sets the default_pic_bg drawable, loaded
 * with that view's own Context.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.init.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AlbumBackgroundSetter extends Lambda<Unit> implements Function0<Unit> {
    // Which of the merged lambdas this instance runs
    public final int id;
    /**
     * Must be a View that contains an ImageView with id ViewIds.albumPhoto. Both branches cast it
     * without a check, so any other type throws ClassCastException.
     */
    public final Object target;

    public AlbumBackgroundSetter(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                // Ids other than 0 and 1 have no branch, and throw null raises a
                // NullPointerException.
                throw null;
            } else {
                ImageView imageView = (ImageView) ((View) this.target).findViewById(ViewIds.albumPhoto);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "albumPhoto");
                imageView.setBackground(ContextCompat.getDrawable(((View) this.target).getContext(), com.netease.meowcam.R.drawable.default_pic_bg));
                return Unit.INSTANCE;
            }
        } else {
            ImageView imageView = (ImageView) ((View) this.target).findViewById(ViewIds.albumPhoto);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "albumPhoto");
            imageView.setBackground(null);
            return Unit.INSTANCE;
        }
    }
}
