/*
 * Click handlers for the video preview screen held in target, with branch choosing the button.
 * Branch 0 goes back. Branch 1 handles a tap on the video. Branch 2 opens the video editor with
 * request code 1001, in a way that depends on the screen's target mode. Branch 3 confirms: it
 * reports an event, then either trims the video under a loading dialog or uploads the existing
 * clip. Wherever branches 2 and 3 send an event, the module label is "发布动态" for "target_issue" and
 * "喵时光" otherwise.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.crop.ui.LoadingDialog;
import app.init.ViewIds;
import app.log.Logger;

import com.netease.meowcam.ui.video.VideoEditActivity;
import com.netease.meowcam.ui.video.VideoPreviewActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Map;

public final class VideoPreviewClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final int branch;
    public final Object target;

    @Override
    public final Unit invoke(View it) {
        int i = this.branch;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        throw null;
                    }
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // Only the analytics label depends on the mode; the trim-or-upload step below
                    // runs the same way for every target.
                    if (Intrinsics.areEqual(VideoPreviewActivity.getTarget((VideoPreviewActivity) this.target), "target_issue")) {
                        VideoPreviewActivity activity = (VideoPreviewActivity) this.target;
                        Map params = MapsKt.mapOf(new Pair<>("module", "发布动态"));
                        Logger.log("[report event] eventId video_preview_confirm params " + params);
                        MobclickAgent.onEventObject(activity, "video_preview_confirm", params);
                    } else {
                        VideoPreviewActivity activity = (VideoPreviewActivity) this.target;
                        Map params = MapsKt.mapOf(new Pair<>("module", "喵时光"));
                        Logger.log("[report event] eventId video_preview_confirm params " + params);
                        MobclickAgent.onEventObject(activity, "video_preview_confirm", params);
                    }
                    VideoPreviewActivity videoPreviewActivity = (VideoPreviewActivity) this.target;
                    // TextUtils.isEmpty treats null and "" alike, so either one sends the flow to
                    // trimAndUpload, while any non-empty clip path is uploaded directly.
                    if (TextUtils.isEmpty(videoPreviewActivity.mClipVideoPath)) {
                        // The dialog is stored in a Ref.ObjectRef and shown before trimAndUpload
                        // is called, so that method receives the same dialog instance through the
                        // holder.
                        Ref.ObjectRef dialogRef = new Ref.ObjectRef();
                        Dialog loadingDialog = new LoadingDialog(videoPreviewActivity, "视频处理中");
                        dialogRef.element = loadingDialog;
                        loadingDialog.show();
                        videoPreviewActivity.trimAndUpload(dialogRef);
                    } else {
                        videoPreviewActivity.upload();
                    }
                    return Unit.INSTANCE;
                }
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Modes are checked in this order: "target_issue", "target_select_cat",
                // "target_select", then any other. The issue mode and the fallback do nothing when
                // the video path is empty; the two select modes open the editor whatever the path
                // is.
                if (Intrinsics.areEqual(VideoPreviewActivity.getTarget((VideoPreviewActivity) this.target), "target_issue")) {
                    if (VideoPreviewActivity.getVideoPath((VideoPreviewActivity) this.target).length() > 0) {
                        VideoPreviewActivity activity = (VideoPreviewActivity) this.target;
                        Map params = MapsKt.mapOf(new Pair<>("module", "发布动态"));
                        Logger.log("[report event] eventId video_preview_cut params " + params);
                        MobclickAgent.onEventObject(activity, "video_preview_cut", params);
                        VideoPreviewActivity videoPreviewActivity1 = (VideoPreviewActivity) this.target;
                        VideoEditActivity.start(videoPreviewActivity1, VideoPreviewActivity.getVideoPath(videoPreviewActivity1), 1001);
                    }
                } else if (Intrinsics.areEqual(VideoPreviewActivity.getTarget((VideoPreviewActivity) this.target), "target_select_cat")) {
                    VideoPreviewActivity videoPreviewActivity2 = (VideoPreviewActivity) this.target;
                    String videoPath = VideoPreviewActivity.getVideoPath(videoPreviewActivity2);
                    // The cat id list is added as the cat_ids extra only when it is non-null;
                    // otherwise the intent carries just video_path and target.
                    ArrayList<String> selectedCatsID = ((VideoPreviewActivity) this.target).selectedCatsID;
                    Intent intent = new Intent(videoPreviewActivity2, VideoEditActivity.class);
                    intent.putExtra("video_path", videoPath);
                    intent.putExtra("target", "target_select_cat");
                    if (selectedCatsID != null) {
                        intent.putExtra("cat_ids", selectedCatsID);
                    }
                    videoPreviewActivity2.startActivityForResult(intent, 1001);
                } else if (Intrinsics.areEqual(VideoPreviewActivity.getTarget((VideoPreviewActivity) this.target), "target_select")) {
                    VideoPreviewActivity videoPreviewActivity3 = (VideoPreviewActivity) this.target;
                    VideoEditActivity.start(videoPreviewActivity3, VideoPreviewActivity.getVideoPath(videoPreviewActivity3), 1001);
                } else if (VideoPreviewActivity.getVideoPath((VideoPreviewActivity) this.target).length() > 0) {
                    VideoPreviewActivity activity = (VideoPreviewActivity) this.target;
                    Map params = MapsKt.mapOf(new Pair<>("module", "喵时光"));
                    Logger.log("[report event] eventId video_preview_cut params " + params);
                    MobclickAgent.onEventObject(activity, "video_preview_cut", params);
                    VideoPreviewActivity videoPreviewActivity4 = (VideoPreviewActivity) this.target;
                    ArrayList<String> selectedCatsID = videoPreviewActivity4.selectedCatsID;
                    // The fallback reads the mVideoPath field directly; a null value throws an
                    // UninitializedPropertyAccessException naming that property.
                    String mVideoPath = videoPreviewActivity4.mVideoPath;
                    if (mVideoPath == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mVideoPath");
                        throw null;
                    }
                    VideoEditActivity.startWithCats(videoPreviewActivity4, selectedCatsID, mVideoPath, 1001);
                }
                return Unit.INSTANCE;
            }
            Intrinsics.checkParameterIsNotNull(it, "it");
            // In "target_preview" mode the tap acts as back. Otherwise, a visible play icon
            // (visibility 0, paused) calls play(), and any other visibility calls pause().
            if (Intrinsics.areEqual(VideoPreviewActivity.getTarget((VideoPreviewActivity) this.target), "target_preview")) {
                ((VideoPreviewActivity) this.target).onBackPressed();
            } else {
                ImageView imageView = (ImageView) ((VideoPreviewActivity) this.target).getView(ViewIds.playIcon);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "playIcon");
                if (imageView.getVisibility() == 0) {
                    ((VideoPreviewActivity) this.target).play();
                } else {
                    ((VideoPreviewActivity) this.target).pause();
                }
            }
            return Unit.INSTANCE;
        }
        // Branch 0 treats the click as back in every target mode.
        Intrinsics.checkParameterIsNotNull(it, "it");
        ((VideoPreviewActivity) this.target).onBackPressed();
        return Unit.INSTANCE;
    }

    public VideoPreviewClick(int i, Object obj) {
        super(1);
        this.branch = i;
        this.target = obj;
    }
}
