/*
 * Handles events from the today screen's cards, with kind fixed when the handler is built. Kind 0
 * treats the card as a banner click: it logs an index_card_click event keyed by card id, turns the
 * card's style number into a fixed text label for a banner_click report, and then opens the card's
 * link with AppLinkHandler. Kind 1 reports one random_topic_recommend_view event for each topic on
 * the card. Both kinds need the TodayFragment in target to be attached to an activity and throw a
 * NullPointerException when it is not.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.netease.meowcam.model.Card;
import com.netease.meowcam.model.Topic;
import com.umeng.analytics.MobclickAgent;

import app.log.Logger;
import app.analytics.AnalyticsLogger;
import app.im.AppLinkHandler;
import app.dorlevik.home.TodayFragment;
import app.common.CoroutineUtils;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * target must be a TodayFragment for both kinds; the cast is done again on each use.
 */
public final class CardClickHandler extends Lambda<Unit> implements Function1<Card, Unit> {
    // Selects which body invoke() runs
    public final int kind;
    public final Object target;

    @Override
    public final Unit invoke(Card card) {
        Integer num;
        int i = this.kind;
        if (i == 0) {
            Card card2 = card;
            AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
            // A null card is still logged, with card_id 0L, instead of being skipped.
            analyticsLogger.logEvent("index_card_click",
                    CoroutineUtils.mapOfPair(new Pair<>("card_id", card2 != null ? card2.getCardId() : 0L)));
            if (card2 != null) {
                num = card2.getStyle();
            } else {
                num = null;
            }
            // This label stays for a null style and for any style not matched below; for example
            // style 4 or 7 keeps it, while style 2 takes the second label.
            String str = "活动";
            if (num != null && num.intValue() == 1) {
                str = "阴影";
            } else if (num != null && num.intValue() == 2) {
                str = "模糊";
            } else if (num != null && num.intValue() == 3) {
                str = "话题";
            } else if (num != null && num.intValue() == 5) {
                str = "多话题";
            } else if (num != null && num.intValue() == 6) {
                str = "专辑";
            }
            // The reports and the link below all need a Context, so a detached fragment skips them
            // and ends at the throwNpe after this block.
            FragmentActivity activity = ((TodayFragment) this.target).getActivity();
            if (activity != null) {
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                Map params = CoroutineUtils.mapOfPair(new Pair<>("style", str));
                Intrinsics.checkParameterIsNotNull(activity, "context");
                Intrinsics.checkParameterIsNotNull("banner_click", "eventId");
                // Each report is written to the local log first and then sent through
                // MobclickAgent with the same params map.
                Logger.logInfo("[report event] eventId banner_click params " + params);
                MobclickAgent.onEventObject(activity, "banner_click", params);
                // The activity is fetched again instead of reusing the earlier one, and a null
                // result throws at this point, after banner_click was already sent.
                FragmentActivity activity1 = ((TodayFragment) this.target).getActivity();
                if (activity1 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(activity1, "activity!!");
                // Link and page title are both null when card is null; AppLinkHandler decides what
                // happens with them.
                AppLinkHandler.handleLink(activity1,
                        card2 != null ? card2.getLink() : null, card2 != null ? card2.getPageTitle() : null);
                return Unit.INSTANCE;
            }
            Intrinsics.throwNpe();
            throw null;
        } else if (i == 1) {
            Card card3 = card;
            // Unlike kind 0, kind 1 rejects a null card before doing anything.
            Intrinsics.checkParameterIsNotNull(card3, "it");
            List<Topic> list = card3.getTopicList();
            // A null topic list sends nothing; otherwise one event goes out per topic, so a card
            // with three topics sends three events.
            if (list != null) {
                for (Topic topic : list) {
                    FragmentActivity activity2 = ((TodayFragment) this.target).getActivity();
                    if (activity2 != null) {
                        Intrinsics.checkExpressionValueIsNotNull(activity2, "activity!!");
                        Map params2 = CoroutineUtils.mapOfPairs(new Pair[]{
                                new Pair<>("path", "今日卡片"), new Pair<>("topic_id", topic.getId())});
                        Intrinsics.checkParameterIsNotNull(activity2, "context");
                        Intrinsics.checkParameterIsNotNull("random_topic_recommend_view", "eventId");
                        Logger.logInfo("[report event] eventId random_topic_recommend_view params " + params2);
                        MobclickAgent.onEventObject(activity2, "random_topic_recommend_view", params2);
                    } else {
                        // Detaching in the middle of the loop stops it after the earlier topics
                        // were already reported.
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
            return Unit.INSTANCE;
        } else {
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

    public CardClickHandler(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }
}
