/*
 * Handles the two buttons of the auto-shoot guide overlay on MainActivity, with the state given at
 * construction choosing the body that invoke runs. Both bodies send the autoshoot_guide_click
 * analytics event through MobclickAgent, log the same parameters, and hide the shared mask and the
 * guide view passed in. State 0 reports action X. State 1 reports the other action label, turns
 * auto capture on and persists that choice under auto_take_switch.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.netease.meowcam.ui.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import app.common.CoroutineUtils;
import app.init.ViewIds;
import app.log.Logger;
import app.log.PreferencesKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

/**
 * Autoshoot 点击监听器
 */
public final class AutoShootGuideClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    // selects which of the grouped lambda bodies runs
    public final int state;
    /**
     * Cast to MainActivity on every click, so a holder of any other type fails with
     * ClassCastException when invoke runs.
     */
    public final Object pack;
    /**
     * The guide view to hide along with the mask; it is checked for null only when a click
     * arrives, where a null throws.
     */
    public final Object view;

    @Override
    public final Unit invoke(View clicked) {
        switch (state) {
            case 0: return eliminate(clicked, (MainActivity)pack, (View)view);
            
            case 1: return clear(clicked, (MainActivity)pack, (View)view);
            
            // Any state other than 0 or 1 throws a NullPointerException from throw null.
            default: throw null;
        }
    }

    private static Unit eliminate(View clicked, MainActivity activity, View view) {
        Intrinsics.checkNotNullParameter(clicked, "it");
        Map params = CoroutineUtils.mapOfPair(new Pair("action", "X"));
        Logger.log("[report event] eventId autoshoot_guide_click params " + params);
        MobclickAgent.onEventObject(activity, "autoshoot_guide_click", params);
        // The mask is fetched from the activity's view cache on each click rather than kept by the
        // listener.
        View mask = (View) activity.findCachedViewById(ViewIds.mask);
        Intrinsics.checkNotNullExpressionValue(mask, "mask");
        Intrinsics.checkNotNullParameter(mask, "$this$gone");
        // 8 is View.GONE, so the mask stops taking space as well as being hidden.
        mask.setVisibility(8);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        Intrinsics.checkNotNullParameter(view, "$this$gone");
        view.setVisibility(8);
        return Unit.INSTANCE;
    }

    private static Unit clear(View clicked, MainActivity activity, View view) {
        Intrinsics.checkNotNullParameter(clicked, "it");
        Map params = CoroutineUtils.mapOfPair(new Pair("action", "开启"));
        Logger.log("[report event] eventId autoshoot_guide_click params " + params);
        MobclickAgent.onEventObject(activity, "autoshoot_guide_click", params);
        View mask = (View) activity.findCachedViewById(ViewIds.mask);
        Intrinsics.checkNotNullExpressionValue(mask, "mask");
        Intrinsics.checkNotNullParameter(mask, "$this$gone");
        mask.setVisibility(8);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        Intrinsics.checkNotNullParameter(view, "$this$gone");
        view.setVisibility(8);
        // Auto capture is selected before the preference write below, and the stored value is read
        // back from the button, so it is true after this line.
        ImageView activity1 = (ImageView) activity.findCachedViewById(ViewIds.autoCapture);
        Intrinsics.checkNotNullExpressionValue(activity1, "autoCapture");
        activity1.setSelected(true);
        ImageView view2 = (ImageView) activity.findCachedViewById(ViewIds.autoCapture);
        Intrinsics.checkNotNullExpressionValue(view2, "autoCapture");
        PreferencesKt.putPreference(activity, "auto_take_switch", view2.isSelected());
        return Unit.INSTANCE;
    }

    public AutoShootGuideClickListener(int state, Object pack, Object view)  {
        // Arity 1 tells Kotlin's Lambda base that this is a one-argument function, matching
        // Function1.
        super(1);
        this.state = state;
        this.pack = pack;
        this.view = view;
    }

}
