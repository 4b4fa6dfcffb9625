/*
 * Routes follow-apply events from the chat list to one of three actions chosen by $id, each
 * working on the ChatListActivity held in this$0. Id 0 reports a follow_msg_click analytics event
 * and then asks the activity's chat view model to dismiss the apply. Id 1 opens a chat with the
 * applying user and sets the view model's refresh trigger to true. Id 2 reports a follow_msg_view
 * event at most once per apply id, using the activity's viewedIds set as shared state. Each event
 * is logged through Logger before it is sent to MobclickAgent.
 */
package unnamed;

import com.netease.meowcam.model.FollowApply;
import com.netease.meowcam.model.PetInfo;
import com.netease.meowcam.model.User;
import com.netease.meowcam.ui.im.ChatListActivity;
import com.umeng.analytics.MobclickAgent;

import app.common.MapUtils;
import app.log.Logger;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class ChatFollowClickHandler extends Lambda<Unit> implements Function1<FollowApply, Unit> {
    // selects which of the merged callbacks runs
    public final int $id;
    /**
     * Held as Object and cast to ChatListActivity in each case, so any other type fails with a
     * ClassCastException when invoke runs.
     */
    public final Object this$0;

    @Override
    public final Unit invoke(final FollowApply it) {
        switch (this.$id) {
            case 0:
                ChatListActivity chatListActivity = (ChatListActivity) this.this$0;
                // The click event asks for the type text with true, while the view event in id 2
                // passes false.
                String typeText = it.getTypeText(true);
                Map map = MapUtils.mapOfPairs(new Pair<>("category", typeText), new Pair<>("action", "关"), new Pair<>("from", "个人中心页面"));
                Logger.logInfo("[report event] eventId follow_msg_click params " + map);
                MobclickAgent.onEventObject(chatListActivity, "follow_msg_click", map);
                ChatListActivity.getChatViewModel((ChatListActivity) this.this$0).dismissFollowApply(it);
                return Unit.INSTANCE;
            case 1:
                ChatListActivity chatListActivity3 = (ChatListActivity) this.this$0;
                User applyUser = it.getApplyUser();
                String userId;
                // A missing apply user or user id falls back to an empty string rather than null,
                // and the nickname below gets the same fallback. The pet id stays null when no pet
                // is attached, and the user type defaults to 0.
                if (applyUser == null || (userId = applyUser.getUserId()) == null) {
                    userId = "";
                }
                String nickname = "";
                User applyUser2 = it.getApplyUser();
                if (applyUser2 != null) {
                    String name = applyUser2.getNickname();
                    if (name != null) {
                        nickname = name;
                    }
                }
                PetInfo appliedPet = it.getAppliedPet();
                String petId = appliedPet != null ? appliedPet.getPetId() : null;
                User applyUser3 = it.getApplyUser();
                ChatListActivity.startChat(chatListActivity3, userId, nickname, petId, applyUser3 != null ? applyUser3.getUserType() : 0);
                ChatListActivity.getChatViewModel((ChatListActivity) this.this$0).getRefreshTrigger().setValue(true);
                return Unit.INSTANCE;
            case 2:
                ChatListActivity chatListActivity2 = (ChatListActivity) this.this$0;
                // viewedIds keeps the view event to one report per apply id for as long as that
                // set lives; a row with id 7 bound three times reports once.
                if (!chatListActivity2.viewedIds.contains(it.getId())) {
                    chatListActivity2.viewedIds.add(it.getId());
                    String typeText2 = it.getTypeText(false);
                    Map map2 = MapUtils.mapOfPairs(new Pair<>("category", typeText2), new Pair<>("from", "个人中心页面"));
                    Logger.logInfo("[report event] eventId follow_msg_view params " + map2);
                    MobclickAgent.onEventObject(chatListActivity2, "follow_msg_view", map2);
                }
                return Unit.INSTANCE;
            default:
                // Any $id other than 0 to 2 ends here, and throw null raises a
                // NullPointerException.
                throw null;
        }
    }

    public ChatFollowClickHandler(int id, Object activity) {
        super(1);
        this.$id = id;
        this.this$0 = activity;
    }
}
