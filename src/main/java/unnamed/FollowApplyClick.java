/*
 * Routes clicks on a follow-request item view to one of its three callbacks: branch 0 to the close
 * callback, 1 to the operate callback and 2 to the click callback. Each branch reads the item's
 * current FollowApply at click time, so a view rebound to new data reports the new request without
 * this handler being rebuilt.
 */
package unnamed;

import android.view.View;

import app.chat.FollowApplyItemView;
import com.netease.meowcam.model.FollowApply;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FollowApplyClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final int branch;
    /**
     * The owner is cast to FollowApplyItemView in every branch, so an owner of a different type
     * fails only when clicked.
     */
    public final Object owner;

    public FollowApplyClick(int branch, Object owner) {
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
            FollowApplyItemView followApplyItemView = (FollowApplyItemView) this.owner;
            FollowApply followApply = followApplyItemView.getFollowApply();
            // When the item has no FollowApply bound, the click is swallowed and no callback runs.
            if (followApply != null) {
                followApplyItemView.getOnCloseCallback().invoke(followApply);
            }
            return Unit.INSTANCE;
        } else if (i == 1) {
            View view2 = (View) obj;
            Intrinsics.checkNotNullParameter(view2, "it");
            FollowApplyItemView followApplyItemView2 = (FollowApplyItemView) this.owner;
            FollowApply followApply2 = followApplyItemView2.getFollowApply();
            if (followApply2 != null) {
                followApplyItemView2.getOnOperateCallback().invoke(followApply2);
            }
            return Unit.INSTANCE;
        } else if (i == 2) {
            View view3 = (View) obj;
            Intrinsics.checkNotNullParameter(view3, "it");
            FollowApplyItemView followApplyItemView3 = (FollowApplyItemView) this.owner;
            FollowApply followApply3 = followApplyItemView3.getFollowApply();
            if (followApply3 != null) {
                followApplyItemView3.getOnClickCallback().invoke(followApply3);
            }
            return Unit.INSTANCE;
        } else {
            // Branch values outside 0 to 2 throw a NullPointerException here.
            throw null;
        }
    }
}
