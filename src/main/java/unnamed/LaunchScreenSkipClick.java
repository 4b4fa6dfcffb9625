/*
 * Handles clicks on the launch screen. What target holds depends on kind. For kind 0 it is a
 * LaunchScreenCountDown whose this$0 activity is used to skip the countdown: the click time is
 * saved, pending countdown messages are removed, the main screen is entered and the skip is
 * reported. Kinds 1 and 2 only run the Function0 held in target.
 */
package unnamed;

import android.view.View;

import com.netease.meowcam.ui.launchscreen.LaunchScreenActivity;
import com.umeng.analytics.MobclickAgent;

import app.log.Logger;
import app.log.PreferencesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LaunchScreenSkipClick extends Lambda<Unit> implements Function1<View, Unit> {
    // Selects which body invoke() runs
    public final int kind;
    /**
     * This is a LaunchScreenCountDown for kind 0 and a Function0 for kinds 1 and 2; the wrong
     * pairing fails with a ClassCastException on click.
     */
    public final Object target;

    @Override
    public final Unit invoke(View view) {
        int i = this.kind;
        if (i == 0) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            // Stores the click moment in epoch milliseconds under click_count_down_time.
            PreferencesKt.putPreference(((LaunchScreenCountDown) this.target).this$0, "click_count_down_time", System.currentTimeMillis());
            ((LaunchScreenCountDown) this.target).this$0.countDownHandler.removeMessages(0);
            // Pending messages with what 0 were removed from countDownHandler just before this
            // call, so none of them is delivered after the main screen is entered.
            LaunchScreenActivity.enterMain(((LaunchScreenCountDown) this.target).this$0, null);
            LaunchScreenActivity launchScreenActivity = ((LaunchScreenCountDown) this.target).this$0;
            Intrinsics.checkParameterIsNotNull(launchScreenActivity, "context");
            Intrinsics.checkParameterIsNotNull("opimg_pass_click", "eventId");
            // This event has no params, so the log shows null and onEvent is used instead of
            // onEventObject.
            Logger.logInfo("[report event] eventId opimg_pass_click params null");
            MobclickAgent.onEvent(launchScreenActivity, "opimg_pass_click");
            return Unit.INSTANCE;
        } else if (i == 1) {
            // Kinds 1 and 2 behave the same way and run the stored action with no analytics.
            Intrinsics.checkParameterIsNotNull(view, "it");
            ((Function0) this.target).invoke();
            return Unit.INSTANCE;
        } else if (i == 2) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            ((Function0) this.target).invoke();
            return Unit.INSTANCE;
        } else {
            // Any kind other than 0, 1 or 2 throws a NullPointerException.
            throw null;
        }
    }

    public LaunchScreenSkipClick(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }
}
