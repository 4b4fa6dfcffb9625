/*
 * Runs the emoji maker's toolbar actions, with kind fixed when the object is built and target an
 * EmojiProduceActivity. Kind 0 reports the sticker button and then builds the sticker picker's
 * contents: it loads sticker data from the bundled asset or from a JSON copy saved in preferences,
 * puts a recent category in front of the sorted non-empty categories, and gives that one list to
 * both the category adapter and the page adapter. It then shows the picker with an animation and
 * hides the bottom sheet. Kind 1 reports the text button and adds text to the edit view. Kind 2
 * shows the tab bar and pager again and brings the selected tab in line with the pager.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.netease.meowcam.R;
import com.netease.meowcam.model.Sticker;
import com.netease.meowcam.model.StickerCategory;
import com.netease.meowcam.model.StickerData;
import com.netease.meowcam.model.StickerRecentData;
import com.netease.meowcam.ui.emoji.EmojiEditView;
import com.netease.meowcam.ui.emoji.EmojiProduceActivity;
import com.netease.meowcam.ui.emoji.EmojiStickerChooseView;
import com.umeng.analytics.MobclickAgent;

import app.init.ViewIds;
import app.log.Logger;
import app.log.PreferencesKt;
import app.emoji.produce.ViewShowAnimation;
import app.retouch.sticker.StickerCategoryAdapter;
import app.emoji.produce.StickerCategoryComparator;
import app.util.common.AppUtilsKt;
import app.common.CoroutineUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * The receiver is cast from target on each use, and every branch needs an EmojiProduceActivity.
 */
public final class EmojiStickerShowAction extends Lambda<Unit> implements Function0<Unit> {
    // Selects which body invoke() runs
    public final int kind;
    public final Object target;

    @Override
    public final Unit invoke() {
        int i = this.kind;
        if (i == 0) {
            // The same emoji_diy_button_click event serves kinds 0 and 1, told apart only by the
            // button param.
            EmojiProduceActivity emojiProduceActivity = ((EmojiProduceActivity) this.target);
            Map params = CoroutineUtils.mapOfPair(new Pair<>("button", "贴纸"));
            Intrinsics.checkParameterIsNotNull(emojiProduceActivity, "context");
            Intrinsics.checkParameterIsNotNull("emoji_diy_button_click", "eventId");
            Logger.logInfo("[report event] eventId emoji_diy_button_click params " + params);
            MobclickAgent.onEventObject(emojiProduceActivity, "emoji_diy_button_click", params);
            EmojiStickerChooseView chooseView = EmojiProduceActivity.getStickerChooseView(((EmojiProduceActivity) this.target));
            Context context = chooseView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Release builds read the release asset and all other builds read the beta asset; the
            // chosen text is then parsed into StickerData.
            String localJson = app.retouch.sticker.StickerAliasesKt.readStickerAsset(context,
                    AppUtilsKt.isRelease() ? "sticker/local_sticker_data.json" : "sticker/local_sticker_data_beta.json");
            // When nothing is stored the default is an empty string, which the length check below
            // treats as no saved data.
            String serverJson = PreferencesKt.getPreference(context, "server_sticker_data_info", "");
            StickerData data = AppUtilsKt.fromJson(localJson, StickerData.class);
            // Sticker data saved from the server takes precedence over the bundled asset
            if (serverJson.length() > 0) {
                // A null parse result also replaces the asset data here, so in that case no list
                // below is rebuilt.
                data = AppUtilsKt.fromJson(serverJson, StickerData.class);
            }
            // With no data, both adapters keep their earlier contents, yet the picker is still
            // shown below.
            if (data != null) {
                Context context1 = chooseView.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context1, "context");
                Intrinsics.checkParameterIsNotNull(context1, "context");
                StickerRecentData recentData = AppUtilsKt.fromJson(PreferencesKt.getPreference(context1, "sticker_recent_data", ""),
                        StickerRecentData.class);
                // A null recent record becomes an empty sticker list, so the recent category is
                // added either way.
                List<Sticker> recentStickers = (recentData == null ? new StickerRecentData(EmptyList.INSTANCE) : recentData).getStickers();
                // The recent category always sits at index 0 of the combined list.
                StickerCategory recentCategory = new StickerCategory("最近", 0, 0, recentStickers, false);
                ArrayList list = new ArrayList<>();
                list.add(recentCategory);
                Iterable categories = data.getCategories();
                ArrayList list1 = new ArrayList<>();
                for (Object item : categories) {
                    // Categories with no stickers are dropped before sorting, so they get neither
                    // a tab nor a page.
                    if (!((StickerCategory) item).getStickerList().isEmpty()) {
                        list1.add(item);
                    }
                }
                // The sorted categories follow the recent entry; for example, recent plus three
                // non-empty categories gives four entries, indexed 0 to 3.
                list.addAll(CollectionsKt.sortedWith(list1, new StickerCategoryComparator<>()));
                StickerCategoryAdapter categoryAdapter = chooseView.mCategoryListAdapter;
                // These adapters are lateinit properties of the chooser view, so calling before it
                // set them up throws.
                if (categoryAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCategoryListAdapter");
                    throw null;
                }
                // The category strip and the pager get the same list object, which keeps their
                // indices in step.
                categoryAdapter.setCategories(list);
                EmojiStickerChooseView.StickerPageAdapter pagerAdapter = chooseView.mStickerPagerAdapter;
                if (pagerAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mStickerPagerAdapter");
                    throw null;
                }
                Intrinsics.checkParameterIsNotNull(list, "list");
                // The pager's contents are replaced in full and then refresh is called to redraw
                // them.
                pagerAdapter.categories.clear();
                pagerAdapter.categories.addAll(list);
                pagerAdapter.refresh();
                ViewPager pager = (ViewPager) chooseView.findCachedViewById(ViewIds.stickerViewPager);
                Intrinsics.checkExpressionValueIsNotNull(pager, "stickerViewPager");
                // Item 1 is the first sorted category, so the pager opens past the recent page.
                pager.setCurrentItem(1);
            }
            Intrinsics.checkParameterIsNotNull(chooseView, "$this$visible");
            // Visibility 0 is VISIBLE. It is set before the show animation is scheduled.
            chooseView.setVisibility(0);
            Intrinsics.checkParameterIsNotNull(chooseView, "view");
            chooseView.setVisibility(0);
            // The animation is deferred to the chooser's next pre-draw pass instead of running at
            // once.
            AppUtilsKt.runOnPreDraw(chooseView, false, new ViewShowAnimation(chooseView, null, 300L));
            View findViewById = ((EmojiProduceActivity) this.target).findViewById(R.id.bottomSheet);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById<LinearLayout>(R.id.bottomSheet)");
            Intrinsics.checkParameterIsNotNull(findViewById, "$this$gone");
            // Visibility 8 is GONE, so the bottom sheet takes no layout space while the picker is
            // open.
            findViewById.setVisibility(8);
            return Unit.INSTANCE;
        } else if (i == 1) {
            EmojiProduceActivity emojiProduceActivity2 = ((EmojiProduceActivity) this.target);
            Map params2 = CoroutineUtils.mapOfPair(new Pair<>("button", "文字"));
            Intrinsics.checkParameterIsNotNull(emojiProduceActivity2, "context");
            Intrinsics.checkParameterIsNotNull("emoji_diy_button_click", "eventId");
            Logger.logInfo("[report event] eventId emoji_diy_button_click params " + params2);
            // The event is sent before the text is added, so it is reported even if addText
            // throws.
            MobclickAgent.onEventObject(emojiProduceActivity2, "emoji_diy_button_click", params2);
            ((EmojiEditView) ((EmojiProduceActivity) this.target).findViewById(R.id.stickerView))
                    .addText();
            return Unit.INSTANCE;
        } else if (i == 2) {
            // Kind 2 sends no analytics and only restores the tab bar and the pager.
            AppUtilsKt.setVisible(EmojiProduceActivity.getTabBar(((EmojiProduceActivity) this.target)));
            AppUtilsKt.setVisible(EmojiProduceActivity.getViewPager(((EmojiProduceActivity) this.target)));
            // The selected category tab is set from the pager's current page, so both point at the
            // same category when they reappear.
            EmojiProduceActivity.getCategoryTabs(((EmojiProduceActivity) this.target))
                    .select(EmojiProduceActivity.getViewPager(((EmojiProduceActivity) this.target)).getCurrentItem());
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }

    public EmojiStickerShowAction(int i, Object obj) {
        super(0);
        this.kind = i;
        this.target = obj;
    }
}
