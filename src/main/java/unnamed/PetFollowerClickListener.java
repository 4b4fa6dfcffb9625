/*
 * Passes a tapped follower to the click callback (branch 0) or the remove callback (branch 1) of
 * the FollowerAdapter, reached through the view holder.
 */
package unnamed;

import android.view.View;

import app.dorlevik.follow.FollowerAdapter;

import com.netease.meowcam.model.PetFollower;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PetFollowerClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final int branch;
    public final Object holder;
    /**
     * Cast to PetFollower and handed to the chosen callback as it is.
     */
    public final Object follower;

    @Override
    public final Unit invoke(View input) {
        switch (branch) {
            case 0: {
                View view = (View) input;
                Intrinsics.checkParameterIsNotNull(view, "it");
                ((FollowerAdapter.FollowerViewHolder) holder).adapter.clickCallback.invoke((PetFollower) follower);
                return Unit.INSTANCE;
            }
            case 1: {
                View view = (View) input;
                Intrinsics.checkParameterIsNotNull(view, "it");
                ((FollowerAdapter.FollowerViewHolder) holder).adapter.removeCallback.invoke((PetFollower) follower);
                return Unit.INSTANCE;
            }

        }

        // Reached only for a branch other than 0 or 1; throwing null raises a
        // NullPointerException.
        throw null;
    }

    public PetFollowerClickListener(int branch, Object holder, Object follower) {
        super(1);
        this.branch = branch;
        this.holder = holder;
        this.follower = follower;
    }
}
