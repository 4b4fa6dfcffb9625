/*
 * Click handlers for the video edit screen, chosen by state. State 0 goes back as a back press
 * would. State 1 reports the miao_video_cut event with a module label that depends on how the
 * screen was entered. It then either clips the video behind a loading dialog or exports directly.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.netease.meowcam.ui.video.VideoEditActivity;
import com.umeng.analytics.MobclickAgent;

import app.common.CoroutineUtils;
import app.crop.ui.LoadingDialog;
import app.log.Logger;
import app.util.factory.ClipVideoCoroutine;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.Map;

public final class VideoEditClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    // selects which of the grouped lambda bodies runs
    public final int state;
    public final Object activity;


    @Override
    public final Unit invoke(View clicked) {
        switch (state) {
            case 0: return eliminate(clicked, (VideoEditActivity) activity);
            case 1: return clear(clicked, (VideoEditActivity) activity);
            default: throw null;
        }
    }

    private static Unit eliminate(View clicked, final VideoEditActivity activity) {
        Intrinsics.checkParameterIsNotNull(clicked, "it");
            activity.onBackPressed();
        return Unit.INSTANCE;
    }

    private static Unit clear(View clicked, final VideoEditActivity activity) {
        Intrinsics.checkParameterIsNotNull(clicked, "it");
        // areEqual accepts a null entryType, which simply takes the second label.
        if (Intrinsics.areEqual(activity.entryType, "target_select")) {
            String param = "module";
            Map params = CoroutineUtils.mapOfPair(new Pair(param, "发布动态"));
            Logger.log("[report event] eventId miao_video_cut params " + params);
            MobclickAgent.onEventObject(activity, "miao_video_cut", params);
        } else {
            String param = "module";
            Map params = CoroutineUtils.mapOfPair(new Pair(param, "喵时光"));
            Logger.log("[report event] eventId miao_video_cut params " + params);
            MobclickAgent.onEventObject(activity, "miao_video_cut", params);
        }
        // TextUtils.isEmpty is true for null or empty, so with no video path yet the clip runs
        // first.
        if (TextUtils.isEmpty(activity.videoPath)) {
            // The dialog is held in an ObjectRef, and that reference is handed to launchClip, so
            // the clip code gets the same dialog that is shown here.
            Ref.ObjectRef dialogRef = new Ref.ObjectRef();
            dialogRef.element = new LoadingDialog(activity, "视频处理中");
            ((Dialog)dialogRef.element).show();
            activity.launchClip(dialogRef);
        } else {
            // With a path already present the export starts without a dialog.
            activity.startExport();
        }
        return Unit.INSTANCE;
    }

    public VideoEditClickListener(int state,Object activity) {
        super(1);
        this.state=state;
        this.activity=activity;
    }
}
