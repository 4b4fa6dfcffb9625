/*
 * Three callbacks of the camera screen, chosen by state, each taking a recording length in
 * milliseconds. State 0 reports a finished video shot, marks the record guide as seen and hands
 * the length to the permission-checked recordVideo call. State 1 reports the same event and then
 * stops recording: it cancels the record job, clears the recording flag, hides the duration label
 * and stops both preview views. State 2 only shows the running length on the duration label.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.netease.meowcam.ui.main.GPUImageVideoView;
import com.netease.meowcam.ui.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import app.common.CoroutineUtils;
import app.init.ViewIds;
import app.log.Logger;
import app.log.PreferencesKt;
import app.ui.main.PermissionsKt;
import app.util.common.AppUtilsKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;
import java.util.Map;

public final class RecordDurationListener extends Lambda<Unit> implements Function1<Long, Unit> {
    // selects which of the grouped lambda bodies runs
    public final int state;
    /**
     * The MainActivity whose preferences, fields and cached views every branch uses.
     */
    public final Object activity;

    @Override
    public final Unit invoke(Long aLong) {
        switch(state){
            // The boxed Long is unboxed when passed to a long parameter, so a null length throws
            // here.
            case 0: return refresh((MainActivity) activity,aLong);
            case 1: return takePicture((MainActivity) activity,aLong);
            case 2: return eliminate((MainActivity) activity,aLong);
            default: throw null;
        }
    }

    private static Unit refresh(final MainActivity activity,long duration) {
        String lengthKey = "length";
        // The length is reported in seconds, as the duration divided by 1000 and passed to
        // roundFloat with 1; for example, 2500 ms gives 2.5.
        Pair lengthPair = new Pair(lengthKey, AppUtilsKt.roundFloat((float)duration / 1000.0F, 1));
        String autoSaveKey = "auto_save";
        // Auto save reads as on when the preference was never written, and the event records the
        // matching on or off label.
        Boolean autoSave = PreferencesKt.getPreference(activity, "auto_save_switch", Boolean.TRUE);
        String autoSaveText;
        if (autoSave) {
            autoSaveText = "开";
        } else {
            autoSaveText = "关";
        }

        Pair autoSavePair = new Pair(autoSaveKey, autoSaveText);
        Map params = CoroutineUtils.mapOfPairs(lengthPair, autoSavePair);
        Logger.log("[report event] eventId video_shoot params " + params);
        MobclickAgent.onEventObject(activity, "video_shoot", params);
        // The guide flag is written only the first time, while it still reads false.
        if (!PreferencesKt.getPreference(activity, "record_video_guide_shown", Boolean.FALSE)) {
            PreferencesKt.putPreference(activity, "record_video_guide_shown", Boolean.TRUE);
        }

        PermissionsKt.recordVideoWithPermissionCheck(activity, false, duration);
        return Unit.INSTANCE;
    }

    private static Unit takePicture(final MainActivity activity,long duration) {

        String lengthKey = "length";
        Pair lengthPair = new Pair(lengthKey, AppUtilsKt.roundFloat((float)duration / 1000.0F, 1));
        String autoSaveKey = "auto_save";
        Boolean autoSave = PreferencesKt.getPreference(activity, "auto_save_switch", Boolean.TRUE);
        String autoSaveText;
        if (autoSave) {
            autoSaveText = "开";
        } else {
            autoSaveText = "关";
        }

        Pair autoSavePair = new Pair(autoSaveKey, autoSaveText);
        Map params = CoroutineUtils.mapOfPairs(lengthPair, autoSavePair);
        Logger.log("[report event] eventId video_shoot params " + params);
        MobclickAgent.onEventObject(activity, "video_shoot", params);
        // The record job is cancelled before the recording flag is cleared and the views are
        // stopped. With no job there is nothing to cancel.
        kotlinx.coroutines.Job job = activity.recordJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }

        activity.recording = false;
        View durationView = (View)activity.findCachedViewById(ViewIds.recordDuration);
        Intrinsics.checkNotNullExpressionValue(durationView, "recordDuration");
        Intrinsics.checkNotNullParameter(durationView, "$this$gone");
        durationView.setVisibility(8);
        // The recording state is reset before both preview views are told to stop, each without a
        // completion callback.
        activity.resetRecordingState();
        ((GPUImageVideoView)activity.findCachedViewById(ViewIds.gpuImageView)).stopRecord((Function1)null);
        ((GPUImageVideoView)activity.findCachedViewById(ViewIds.gpuImageView2)).stopRecord((Function1)null);
        return Unit.INSTANCE;
    }

    private static Unit eliminate(MainActivity activity,Long aLong) {
        TextView durationView = (TextView)activity.findCachedViewById(ViewIds.recordDuration);
        Intrinsics.checkNotNullExpressionValue(durationView, "recordDuration");
        // Formats the seconds with one decimal and an s suffix, so 1500 gives 1.5s. The default
        // locale decides the decimal mark.
        String text = String.format("%.1fs", Arrays.copyOf(new Object[]{Float.valueOf(aLong / 1000.0F)}, 1));
        Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
        durationView.setText((CharSequence)text);
        return Unit.INSTANCE;
    }

    public RecordDurationListener(int id, Object a) {
        super(1);
        this.state=id;
        this.activity=a;
    }
}
