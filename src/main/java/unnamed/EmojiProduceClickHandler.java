/*
 * Click handler for an EmojiProduceActivity held in target, where id selects one of four actions.
 * Id 0 goes back, id 1 clears the sticker editing view, id 2 switches to the template tab and
 * reports the tap, and id 3 dismisses the guide and closes the current spotlight. The spotlight
 * teardown goes through the activity's SpotlightController, which may be null. Every branch
 * rejects a null clicked View before acting.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import app.common.CoroutineUtils;
import app.init.ViewIds;
import app.emoji.produce.SpotlightController;
import app.emoji.produce.SpotlightWrapper;
import app.log.Logger;

import com.netease.meowcam.ui.emoji.EmojiEditView;
import com.netease.meowcam.ui.emoji.EmojiProduceActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class EmojiProduceClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    // Which of the merged click handlers this instance runs
    public final int id;
    /**
     * Must be an EmojiProduceActivity; every branch casts it without a check.
     */
    public final Object target;

    public EmojiProduceClickHandler(int i, Object obj) {
        super(1);
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(View view) {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        throw null;
                    } else if (view == null) {
                        Intrinsics.checkParameterIsNotNull(view, "it");
                        throw null;
                    } else {
                        // The guide is dismissed first, even when there is no spotlightController
                        // to close.
                        EmojiProduceActivity.dismissGuide((EmojiProduceActivity) this.target);
                        SpotlightController spotlightController = ((EmojiProduceActivity) this.target).spotlightController;
                        if (spotlightController != null) {
                            SpotlightWrapper spotlightWrapper = spotlightController.getCurrentWrapper();
                            // The current wrapper is marked closed and not showing.
                            // spotlight.finish is called only if the wrapper had started, so a
                            // wrapper that never started only has its flags changed.
                            spotlightWrapper.setClosed(true);
                            spotlightWrapper.setShowing(false);
                            if (spotlightWrapper.getStarted()) {
                                spotlightWrapper.spotlight.finish();
                            }
                        }
                        return Unit.INSTANCE;
                    }
                } else if (view == null) {
                    Intrinsics.checkParameterIsNotNull(view, "it");
                    throw null;
                } else {
                    EmojiProduceActivity emojiProduceActivity = (EmojiProduceActivity) this.target;
                    // The event carries one name parameter. The same map is logged and sent to
                    // MobclickAgent, so both show identical params.
                    Map map = CoroutineUtils.mapOf(new Pair<>("name", "选表情"));
                    Logger.log("[report event] eventId emoji_tab_click params " + map);
                    MobclickAgent.onEventObject(emojiProduceActivity, "emoji_tab_click", map);
                    RelativeLayout relativeLayout = (RelativeLayout) ((EmojiProduceActivity) this.target).findCachedView(ViewIds.choseTemplate);
                    Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "choseTemplate");
                    // The tab changes only when choseTemplate is not already selected, so a repeat
                    // tap on the active tab does not pass TEMPLATE to selectedTab.m again. The
                    // analytics event above is still reported on every tap.
                    if (!relativeLayout.isSelected()) {
                        ((EmojiProduceActivity) this.target).selectedTab.m(EmojiProduceActivity.Tab.TEMPLATE);
                    }
                    return Unit.INSTANCE;
                }
            } else if (view == null) {
                Intrinsics.checkParameterIsNotNull(view, "it");
                throw null;
            } else {
                ((EmojiEditView) ((EmojiProduceActivity) this.target).findCachedView(ViewIds.stickerView)).clear();
                return Unit.INSTANCE;
            }
        } else if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            throw null;
        } else {
            ((EmojiProduceActivity) this.target).onBackPressed();
            return Unit.INSTANCE;
        }
    }
}
