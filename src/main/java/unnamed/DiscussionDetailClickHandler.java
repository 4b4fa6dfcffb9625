/*
 * Routes three click actions of a DiscussionDetailActivity through one View-taking function, with
 * the index fixed at construction. Index 0 closes the screen, index 1 opens either the author's
 * delete dialog or the general more menu, and index 2 starts a follow-up post. Cases 1 and 2 read
 * the shared Session.loginInfo and the activity's topic, so their outcome depends on login state
 * and on whether the topic has loaded. The clicked View argument is never read.
 */
package unnamed;

import android.view.View;

import app.dialog.BottomBtnDialog;
import app.log.Logger;
import app.net.Session;
import app.topic.detail.DeleteConfirmLambda;

import com.netease.meowcam.model.LoginInfo;
import com.netease.meowcam.model.Topic;
import com.netease.meowcam.ui.community.DiscussionDetailActivity;
import com.netease.meowcam.ui.login.LoginActivity;
import com.netease.meowcam.ui.topic.post.PostIssueActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

// One instance handles one click action of the discussion detail screen, chosen by index.
public final class DiscussionDetailClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object owner;
    public final int index;

    public DiscussionDetailClickHandler(int i, Object obj) {
        super(1);
        this.index = i;
        this.owner = obj;
    }

    @Override
    public final Unit invoke(View view) {
        switch (this.index) {
            case 0:
                ((DiscussionDetailActivity) this.owner).finish();
                return Unit.INSTANCE;
            case 1:
                if (Session.loginInfo != null) {
                    Topic topic = ((DiscussionDetailActivity) this.owner).topic;
                    // A topic that has not loaded gives a null author id. Because areEqual treats
                    // two nulls as equal, a missing topic then matches only a user whose id is
                    // null.
                    String authorId = topic != null ? topic.getOwnerId() : null;
                    LoginInfo loginInfo = Session.loginInfo;
                    // Only the author gets the delete dialog.
                    if (Intrinsics.areEqual(authorId, loginInfo != null ? loginInfo.getUserId() : null)) {
                        DiscussionDetailActivity discussionDetailActivity = (DiscussionDetailActivity) this.owner;
                        // The params map is null, so the log line ends in "params null" and the
                        // analytics call sends only the event id.
                        Logger.logInfo("[report event] eventId " + "discuss_delete_click" + " params " + ((Map) null));
                        MobclickAgent.onEvent(discussionDetailActivity, "discuss_delete_click");
                        // The deletion itself is left to DeleteConfirmLambda, which holds this
                        // activity. The dialog is added under the fragment tag "delete".
                        BottomBtnDialog.Factory.newInstance("删除", "取消", new DeleteConfirmLambda(discussionDetailActivity), null).show(discussionDetailActivity.getSupportFragmentManager(), "delete");
                    } else {
                        ((DiscussionDetailActivity) this.owner).showMoreMenu();
                    }
                } else {
                    ((DiscussionDetailActivity) this.owner).showMoreMenu();
                }
                return Unit.INSTANCE;
            case 2:
                // While a post is being published the click only shows a toast, so no second
                // follow-up screen is started.
                if (((DiscussionDetailActivity) this.owner).isPublishing) {
                    ((DiscussionDetailActivity) this.owner).showToastDefault("内容发布中,请稍等", 1);
                } else {
                    if (Session.loginInfo == null) {
                        // Request code 1001 keeps this login request apart from the post request,
                        // which uses 1002.
                        LoginActivity.Companion.start((DiscussionDetailActivity) this.owner, 1001, "讨论详情页", "跟贴", "from_topic", "");
                    } else {
                        DiscussionDetailActivity discussionDetailActivity2 = (DiscussionDetailActivity) this.owner;
                        String str = discussionDetailActivity2.getTopicId();
                        // Without a topic id nothing is started, and the click has no visible
                        // effect.
                        if (str != null) {
                            Topic topic2 = discussionDetailActivity2.topic;
                            String title;
                            // A missing topic and a null title both fall back to an empty title;
                            // for example, an unloaded topic gives "".
                            if (topic2 == null || (title = topic2.getTitle()) == null) {
                                title = "";
                            }
                            PostIssueActivity.start(discussionDetailActivity2, str, title, true, 1002, "from_discussion_detail", "讨论详情页");
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
