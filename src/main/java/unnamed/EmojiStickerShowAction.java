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
import core.app.main.common.ViewShowAnimation;
import app.retouch.sticker.StickerCategoryAdapter;
import core.app.main.ui.editor.sticker.StickerLayerView;
import core.app.main.ui.sticker.CategorySortComparator;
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
 * Button actions for the emoji editor preview. Kind 0 opens the sticker chooser, kind 1 adds a
 * custom sticker, and kind 2 shows the tab bar and pager again.
 */
public final class EmojiStickerShowAction extends Lambda implements Function0<Unit> {
    // Selects which body invoke() runs
    public final int kind;
    public final Object target;

    @Override
    public final Unit invoke() {
        int i = this.kind;
        if (i == 0) {
            EmojiProduceActivity emojiProduceActivity = ((PreviewFragment) this.target).this$0;
            // Kind 0 reports the sticker button click before building the chooser.
            Map params = CoroutineUtils.mapOfPair(new Pair<>("button", "贴纸"));
            Intrinsics.checkParameterIsNotNull(emojiProduceActivity, "context");
            Intrinsics.checkParameterIsNotNull("emoji_diy_button_click", "eventId");
            Logger.logInfo("[report event] eventId emoji_diy_button_click params " + params);
            MobclickAgent.onEventObject(emojiProduceActivity, "emoji_diy_button_click", params);
            EmojiStickerChooseView chooseView = EmojiProduceActivity.getStickerChooseView(((PreviewFragment) this.target).this$0);
            Context context = chooseView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Release builds read the bundled sticker file, and all other builds read the beta
            // file.
            String localJson = AppUtilsKt.readAssetText(context,
                    AppUtilsKt.isRelease() ? "sticker/local_sticker_data.json" : "sticker/local_sticker_data_beta.json");
            String serverJson = PreferencesKt.getPreference(context, "server_sticker_data_info", "");
            // The bundled asset is always read and parsed, even when saved server data will
            // replace it.
            StickerData data = AppUtilsKt.fromJson(localJson, StickerData.class);
            // Sticker data saved from the server takes precedence over the bundled asset
            if (serverJson.length() > 0) {
                data = AppUtilsKt.fromJson(serverJson, StickerData.class);
            }
            // If the chosen JSON yields null, both adapters keep their old categories, but the
            // chooser is still shown below.
            if (data != null) {
                Context context1 = chooseView.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context1, "context");
                Intrinsics.checkParameterIsNotNull(context1, "context");
                StickerRecentData recentData = AppUtilsKt.fromJson(PreferencesKt.getPreference(context1, "sticker_recent_data", ""),
                        StickerRecentData.class);
                // Missing recent data gives an empty list. The recent category is still kept, even
                // when it is empty.
                List<Sticker> recentStickers = (recentData == null ? new StickerRecentData(EmptyList.INSTANCE) : recentData).stickers;
                // The recent category always sits at index 0.
                StickerCategory recentCategory = new StickerCategory("最近", 0, 0, recentStickers, false, 16);
                ArrayList list = new ArrayList<>();
                list.add(recentCategory);
                Iterable categories = data.categories;
                ArrayList list1 = new ArrayList<>();
                for (Object item : categories) {
                    // Categories with no stickers are dropped, and the rest are sorted after the
                    // recent one. For example, recent plus A(3), B(0) and C(5) gives recent
                    // followed by sorted A and C.
                    if (!((StickerCategory) item).stickers.isEmpty()) {
                        list1.add(item);
                    }
                }
                list.addAll(CollectionsKt.sortedWith(list1, new CategorySortComparator<>()));
                StickerCategoryAdapter categoryAdapter = chooseView.mCategoryListAdapter;
                if (categoryAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCategoryListAdapter");
                    throw null;
                }
                categoryAdapter.setCategories(list);
                EmojiStickerChooseView.StickerPagerAdapter pagerAdapter = chooseView.mStickerPagerAdapter;
                if (pagerAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mStickerPagerAdapter");
                    throw null;
                }
                Intrinsics.checkParameterIsNotNull(list, "list");
                // The pager gets the same list as the category adapter, so page index and category
                // index match.
                pagerAdapter.categories.clear();
                pagerAdapter.categories.addAll(list);
                pagerAdapter.refresh();
                ViewPager pager = (ViewPager) chooseView.findCachedViewById(ViewIds.stickerViewPager);
                Intrinsics.checkExpressionValueIsNotNull(pager, "stickerViewPager");
                // Page 1 is the first category after the recent one.
                pager.setCurrentItem(1);
            }
            Intrinsics.checkParameterIsNotNull(chooseView, "$this$visible");
            chooseView.setVisibility(0);
            Intrinsics.checkParameterIsNotNull(chooseView, "view");
            chooseView.setVisibility(0);
            // Runs a 300 ms ViewShowAnimation once the view is ready.
            AppUtilsKt.runWhenReady(chooseView, false, new ViewShowAnimation(chooseView, null, 300L), 1);
            View findViewById = ((PreviewFragment) this.target).this$0.findViewById(R.id.bottomSheet);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById<LinearLayout>(R.id.bottomSheet)");
            Intrinsics.checkParameterIsNotNull(findViewById, "$this$gone");
            // Hides the bottom sheet while the chooser is visible.
            findViewById.setVisibility(8);
            return Unit.INSTANCE;
        } else if (i == 1) {
            EmojiProduceActivity emojiProduceActivity2 = ((PreviewFragment) this.target).this$0;
            // Kind 1 reports a text button click, then adds a CUSTOMIZE sticker.
            Map params2 = CoroutineUtils.mapOfPair(new Pair<>("button", "文字"));
            Intrinsics.checkParameterIsNotNull(emojiProduceActivity2, "context");
            Intrinsics.checkParameterIsNotNull("emoji_diy_button_click", "eventId");
            Logger.logInfo("[report event] eventId emoji_diy_button_click params " + params2);
            MobclickAgent.onEventObject(emojiProduceActivity2, "emoji_diy_button_click", params2);
            ((EmojiEditView) ((PreviewFragment) this.target).this$0.findViewById(R.id.stickerView))
                    .addSticker(StickerLayerView.WayAddSticker.CUSTOMIZE);
            return Unit.INSTANCE;
        } else if (i == 2) {
            // Kind 2 shows the tab bar and pager, then selects the tab that matches the pager's
            // current page.
            AppUtilsKt.setVisible(EmojiProduceActivity.getTabBar(((PreviewFragment) this.target).this$0));
            AppUtilsKt.setVisible(EmojiProduceActivity.getViewPager(((PreviewFragment) this.target).this$0));
            EmojiProduceActivity.getCategoryTabs(((PreviewFragment) this.target).this$0)
                    .select(EmojiProduceActivity.getViewPager(((PreviewFragment) this.target).this$0).getCurrentItem());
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
