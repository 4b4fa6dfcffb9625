/*
 * Click handler for a TopicDetailActivity held in target, where id chooses one of five actions.
 * These are showing the topic description dialog, finishing the activity, starting a new post, and
 * switching the post pager to page 0 or page 1. Starting a post is the only gated action: it is
 * refused while isIssueStatusLoading is true, sends logged-out users to login, and needs a topic
 * id. The description dialog also reports an analytics event that carries the topic id.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.common.CoroutineUtils;
import app.init.ViewIds;
import app.net.Session;
import app.base.BaseDialogFragment;
import app.topic.ui.TopicDescriptionFragment;
import app.log.Logger;

import com.netease.meowcam.model.Topic;
import com.netease.meowcam.ui.login.LoginActivity;
import com.netease.meowcam.ui.topic.TopicDetailActivity;
import com.netease.meowcam.ui.topic.post.PostIssueActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.Map;

public final class TopicDetailClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    // Which of the merged click handlers this instance runs
    public final int id;
    public final Object target;

    public TopicDetailClickHandler(int i, Object obj) {
        super(1);
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(View view) {
        int i = this.id;
        if (i != 0) {
            // Starts as true and is cleared only in id 2, when Session.loginInfo is null; the
            // other ids never read it.
            boolean loggedIn = true;
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            throw null;
                        } else if (view == null) {
                            Intrinsics.checkParameterIsNotNull(view, "it");
                            throw null;
                        } else {
                            ViewPager viewPager = (ViewPager) ((TopicDetailActivity) this.target).findViewById(ViewIds.postViewPager);
                            Intrinsics.checkExpressionValueIsNotNull(viewPager, "postViewPager");
                            // Ids 3 and 4 set the pager to page 0 or page 1 directly, without
                            // reading the current page.
                            viewPager.setCurrentItem(1);
                            return Unit.INSTANCE;
                        }
                    } else if (view == null) {
                        Intrinsics.checkParameterIsNotNull(view, "it");
                        throw null;
                    } else {
                        ViewPager viewPager = (ViewPager) ((TopicDetailActivity) this.target).findViewById(ViewIds.postViewPager);
                        Intrinsics.checkExpressionValueIsNotNull(viewPager, "postViewPager");
                        viewPager.setCurrentItem(0);
                        return Unit.INSTANCE;
                    }
                } else if (view == null) {
                    Intrinsics.checkParameterIsNotNull(view, "it");
                    throw null;
                } else {
                    TopicDetailActivity topicDetailActivity = (TopicDetailActivity) this.target;
                    if (topicDetailActivity.isIssueStatusLoading()) {
                        // While an issue is loading, the tap only shows a long toast, and neither
                        // login nor the post screen opens.
                        topicDetailActivity.showToastDefault("内容发布中,请稍等", 1);
                    } else {
                        if (Session.loginInfo == null) {
                            loggedIn = false;
                        }
                        if (!loggedIn) {
                            // Logged-out users go to login with request code 1001 and fixed source
                            // labels; this handler does not open the post screen afterwards.
                            LoginActivity.Companion.start((TopicDetailActivity) this.target, 1001, "话题详情页",
                                    "发布动态", "from_topic", "");
                        } else {
                            TopicDetailActivity activity = (TopicDetailActivity) this.target;
                            String topicId = activity.getTopicId();
                            // A null topic id makes the tap do nothing. A missing topic or title
                            // becomes an empty string, so the post screen still opens when only
                            // the id is known.
                            if (topicId != null) {
                                Topic topic = activity.getCurrentTopic();
                                String title;
                                if (topic == null || (title = topic.getTitle()) == null) {
                                    title = "";
                                }
                                // Opens PostIssueActivity with the topic id and title, request
                                // code 1002 and fixed source labels; true is passed as given.
                                PostIssueActivity.start(activity, topicId, title, true, 1002, "from_topic_detail", "话题详情页");
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            } else if (view == null) {
                Intrinsics.checkParameterIsNotNull(view, "it");
                throw null;
            } else {
                ((TopicDetailActivity) this.target).finish();
                return Unit.INSTANCE;
            }
        } else if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            throw null;
        } else {
            // The description text is read from the activity at click time, and each tap shows a
            // new dialog instance.
            BaseDialogFragment descriptionDialog = new TopicDescriptionFragment(((TopicDetailActivity) this.target).getTopicDescriptionText());
            FragmentManager supportFragmentManager = ((TopicDetailActivity) this.target).getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
            Intrinsics.checkParameterIsNotNull(supportFragmentManager, "fragmentManager");
            // The dialog tag is TopicDescriptionFragment's simple class name, obtained through
            // Kotlin reflection.
            descriptionDialog.show(supportFragmentManager, Reflection.getOrCreateKotlinClass(TopicDescriptionFragment.class).getSimpleName());
            TopicDetailActivity activity = (TopicDetailActivity) this.target;
            // String.valueOf turns a null topic id into the text "null", so the event is still
            // sent, with topic_id set to that string.
            String topicId = String.valueOf(activity.getTopicId());
            Map map = CoroutineUtils.mapOf(new Pair<>("topic_id", topicId));
            Logger.log("[report event] eventId topic_detail_desc_show params " + map);
            MobclickAgent.onEventObject(activity, "topic_detail_desc_show", map);
            return Unit.INSTANCE;
        }
    }
}
