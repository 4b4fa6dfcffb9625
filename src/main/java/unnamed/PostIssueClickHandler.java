/*
 * Handles five clicks of a PostIssueActivity by index: removing the chosen video, previewing it,
 * opening topic selection, going back, and warning when no topic has been picked. Cases 0 and 1
 * share the activity's selectedVideo field, so once case 0 clears it, case 1 does nothing until a
 * new video is set. Case 2 starts TopicListActivity for a result with request code 1003, so any
 * chosen topic returns through the activity's result callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.init.ViewIds;
import app.base.BaseActivity;
import app.log.Logger;

import com.netease.meowcam.ui.topic.TopicListActivity;
import com.netease.meowcam.ui.topic.post.PostIssueActivity;
import com.netease.meowcam.ui.video.VideoPreviewActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

// One instance handles one click action of the post issue screen, chosen by index.
public final class PostIssueClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object owner;
    public final int index;

    public PostIssueClickHandler(int i, Object obj) {
        super(1);
        this.index = i;
        this.owner = obj;
    }

    @Override
    public final Unit invoke(View view) {
        switch (this.index) {
            case 0:
                RecyclerView recyclerView = (RecyclerView) ((PostIssueActivity) this.owner).findViewById(ViewIds.mediaList);
                // The media list and the video layout are switched together, so only one of the
                // two shows.
                recyclerView.setVisibility(View.VISIBLE);
                ConstraintLayout constraintLayout = (ConstraintLayout) ((PostIssueActivity) this.owner).findViewById(ViewIds.videoLayout);
                constraintLayout.setVisibility(View.GONE);
                PostIssueActivity postIssueActivity = (PostIssueActivity) this.owner;
                postIssueActivity.selectedVideo = null;
                // updateMediaState runs after the field is cleared, so it sees no selected video.
                postIssueActivity.updateMediaState();
                return Unit.INSTANCE;
            case 1:
                PostIssueActivity postIssueActivity2 = (PostIssueActivity) this.owner;
                PostIssueActivity.VideoItem videoItem = postIssueActivity2.selectedVideo;
                // With no video selected the click does nothing.
                if (videoItem != null) {
                    VideoPreviewActivity.start(postIssueActivity2, videoItem.getPath());
                }
                return Unit.INSTANCE;
            case 2:
                Activity activity = (PostIssueActivity) this.owner;
                Intent intent = new Intent(activity, TopicListActivity.class);
                TopicListActivity.getExtraTarget();
                intent.putExtra("extra_target", "target_select");
                activity.startActivityForResult(intent, 1003);
                // Each click fires two events: a page view carrying a source label and a click
                // event with no params.
                Map params = MapsKt.mapOf(new Pair<>("from", "发动态页面"));
                Logger.logInfo("[report event] eventId " + "topic_list_view" + " params " + params);
                MobclickAgent.onEventObject(activity, "topic_list_view", params);
                PostIssueActivity postIssueActivity4 = (PostIssueActivity) this.owner;
                Logger.logInfo("[report event] eventId " + "select_topic_click" + " params " + ((Map) null));
                MobclickAgent.onEvent(postIssueActivity4, "select_topic_click");
                return Unit.INSTANCE;
            case 3:
                PostIssueActivity postIssueActivity6 = (PostIssueActivity) this.owner;
                Logger.logInfo("[report event] eventId " + "post_create_back_click" + " params " + ((Map) null));
                // The back-click event is reported before onBackPressed, which by default finishes
                // the activity.
                MobclickAgent.onEvent(postIssueActivity6, "post_create_back_click");
                ((PostIssueActivity) this.owner).onBackPressed();
                return Unit.INSTANCE;
            case 4:
                // Only the exact value "topic_null" triggers the toast. A null topicId or any
                // other value leaves the click silent, and areEqual compares a null without
                // throwing.
                if (Intrinsics.areEqual(((PostIssueActivity) this.owner).topicId, "topic_null")) {
                    ((PostIssueActivity) this.owner).showToastDefault("请选择话题~", 1);
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
