/*
 * Runs one of six click actions on MainActivity, chosen by the branch number fixed at
 * construction: open the aspect-ratio popup, finish the activity, go to HomeActivity, toggle
 * automatic capture, or switch the preview between the large and the small canvas. Each branch
 * looks up its views through findCachedView with ViewIds keys. It changes only that activity's
 * views and its stored preferences. The ratio popup reads the stored "camera_ratio" value to mark
 * the current choice. It gives each option its own handler, and all of these handlers share the
 * popup and one MainActivityIntHandler callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.init.ViewIds;
import app.log.PreferencesKt;
import app.ui.main.MainActivityIntHandler;
import app.ui.main.RatioPopupDismissListener;

import com.google.android.exoplayer2.ui.PlayerView;
import com.netease.meowcam.R;
import com.netease.meowcam.ui.home.HomeActivity;
import com.netease.meowcam.ui.main.CameraRatioView;
import com.netease.meowcam.ui.main.GPUImageVideoView;
import com.netease.meowcam.ui.main.GestureLayout;
import com.netease.meowcam.ui.main.MainActivity;

import app.util.DensityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.util.common.AppUtilsKt;

public final class MainActivityClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    /**
     * Selects the action: 0 ratio popup, 1 finish, 2 home, 3 auto-capture toggle, 4 large canvas,
     * 5 small canvas. Any other value throws a NullPointerException at the end of invoke.
     */
    public final int branch;
    /**
     * Held as Object and cast to MainActivity in every branch, so another type fails with a
     * ClassCastException on the first cast.
     */
    public final Object activity;

    @Override
    public final Unit invoke(View input) {
        switch (branch) {
            case 1: {
                View it = (View) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                ((MainActivity) activity).finish();
                return Unit.INSTANCE;
            }
            case 2: {
                View it = (View) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                Activity mainActivity = (MainActivity) activity;
                Intrinsics.checkParameterIsNotNull(mainActivity, "activity");
                mainActivity.startActivity(new Intent(mainActivity, HomeActivity.class));
                // Called right after startActivity so that it replaces this transition: no enter
                // animation, and the slide-out-to-right animation for the exit.
                mainActivity.overridePendingTransition(0, R.anim.activity_slide_out_to_right);
                return Unit.INSTANCE;
            }
            case 3: {
                View it = (View) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                ImageView autoCapture = (ImageView) ((MainActivity) activity).findCachedView(ViewIds.autoCapture);
                Intrinsics.checkExpressionValueIsNotNull(autoCapture, "autoCapture");
                // Flips the selected state of the auto-capture icon. Until it is written to
                // preferences below, that selection is the only record of the switch.
                autoCapture.setSelected(!((ImageView) ((MainActivity) activity).findCachedView(ViewIds.autoCapture)).isSelected());
                MainActivity mainActivity = (MainActivity) activity;
                ImageView autoCapture2 = (ImageView) mainActivity.findCachedView(ViewIds.autoCapture);
                Intrinsics.checkExpressionValueIsNotNull(autoCapture2, "autoCapture");
                // Stores the new state under "auto_take_switch". The icon is read again after the
                // flip, so the stored value matches what was just set.
                PreferencesKt.putPreference(mainActivity, "auto_take_switch", autoCapture2.isSelected());
                // Sets the "auto_take_capture_dialog_shown" flag to true the first time this runs;
                // once it is true, it is left unchanged.
                if (!((Boolean)PreferencesKt.getPreference((MainActivity) activity,"auto_take_capture_dialog_shown",false)).booleanValue()){
                    PreferencesKt.putPreference((MainActivity) activity, "auto_take_capture_dialog_shown",true);
                }
                ImageView autoCapture1 = (ImageView) ((MainActivity) activity).findCachedView(ViewIds.autoCapture);
                Intrinsics.checkExpressionValueIsNotNull(autoCapture1, "autoCapture");
                // The toast reflects the state after the flip: turning the switch on shows the
                // start message, turning it off shows the stop message.
                if (autoCapture1.isSelected()) {
                    String string = ((MainActivity) activity).getResources().getString(R.string.start_auto_capture_mode);
                    Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.st….start_auto_capture_mode)");
                    ((MainActivity) activity).showToast(string, 1);
                } else {
                    String string2 = ((MainActivity) activity).getResources().getString(R.string.stop_auto_capture_mode);
                    Intrinsics.checkExpressionValueIsNotNull(string2, "resources.getString(R.st…g.stop_auto_capture_mode)");
                    ((MainActivity) activity).showToast(string2, 1);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                View it = (View) input;
                Intrinsics.checkParameterIsNotNull(it, "it");

                //切换到大屏画布
                FrameLayout gpuImageView = (GPUImageVideoView) ((MainActivity) activity).findCachedView(ViewIds.gpuImageView);
                Intrinsics.checkExpressionValueIsNotNull(gpuImageView, "gpuImageView");
                // The main canvas is hidden with INVISIBLE, so it keeps its space in the layout,
                // while the second canvas container and its first child are made visible.
                gpuImageView.setVisibility(View.INVISIBLE);
                CardView gpuImageView2Container = (CardView) ((MainActivity) activity).findCachedView(ViewIds.gpuImageView2Container);
                Intrinsics.checkExpressionValueIsNotNull(gpuImageView2Container, "gpuImageView2Container");
                gpuImageView2Container.setVisibility(View.VISIBLE);
                View gpuImageView2Child = ((GPUImageVideoView) ((MainActivity) activity).findCachedView(ViewIds.gpuImageView2)).getChildAt(0);
                Intrinsics.checkExpressionValueIsNotNull(gpuImageView2Child, "gpuImageView2.getChildAt(0)");
                gpuImageView2Child.setVisibility(View.VISIBLE);
                //通知其余资源适配大画布
                ImageView largeScreen = (ImageView) ((MainActivity) activity).findCachedView(ViewIds.largeScreen);
                Intrinsics.checkExpressionValueIsNotNull(largeScreen, "largeScreen");
                // Shows the largeScreen icon and hides the smallScreen icon; branch 5 makes
                // smallScreen visible again.
                largeScreen.setVisibility(View.VISIBLE);
                ImageView smallScreen = (ImageView) ((MainActivity) activity).findCachedView(ViewIds.smallScreen);
                Intrinsics.checkExpressionValueIsNotNull(smallScreen, "smallScreen");
                smallScreen.setVisibility(View.INVISIBLE);

                MainActivity mainActivity2 =  (MainActivity) activity;
                // The activity applies the large-screen layout and is told of the choice only
                // after the view visibility is settled.
                mainActivity2.applyLargeScreenLayout();
                mainActivity2.onLargeScreenSelected();
                return Unit.INSTANCE;
            }
            case 5: {
                View it = (View) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                //切换到小屏画布
                CardView gpuImageView2Container2 = (CardView) ((MainActivity) activity).findCachedView(ViewIds.gpuImageView2Container);
                Intrinsics.checkExpressionValueIsNotNull(gpuImageView2Container2, "gpuImageView2Container");
                gpuImageView2Container2.setVisibility(View.INVISIBLE);
                View gpuImageView2Child2 = ((GPUImageVideoView) ((MainActivity) activity).findCachedView(ViewIds.gpuImageView2)).getChildAt(0);
                Intrinsics.checkExpressionValueIsNotNull(gpuImageView2Child2, "gpuImageView2.getChildAt(0)");
                // The child of the second canvas is set to GONE rather than INVISIBLE, so it no
                // longer takes layout space; branch 4 sets it back to VISIBLE.
                gpuImageView2Child2.setVisibility(View.GONE);
                FrameLayout gpuImageView3 = (GPUImageVideoView) ((MainActivity) activity).findCachedView(ViewIds.gpuImageView);
                Intrinsics.checkExpressionValueIsNotNull(gpuImageView3, "gpuImageView");
                gpuImageView3.setVisibility(View.VISIBLE);
                ImageView smallScreen2 = (ImageView) ((MainActivity) activity).findCachedView(ViewIds.smallScreen);
                Intrinsics.checkExpressionValueIsNotNull(smallScreen2, "smallScreen");
                smallScreen2.setVisibility(View.VISIBLE);
                PlayerView playerView = (PlayerView) ((MainActivity) activity).findCachedView(ViewIds.playerView);
                Intrinsics.checkExpressionValueIsNotNull(playerView, "playerView");
                // Besides undoing branch 4, small mode also hides the player view and turns the
                // gesture layout back on.
                playerView.setVisibility(View.INVISIBLE);
                GestureLayout gestureLayout = (GestureLayout) ((MainActivity) activity).findCachedView(ViewIds.gestureLayout);
                Intrinsics.checkExpressionValueIsNotNull(gestureLayout, "gestureLayout");
                gestureLayout.setEnabled(true);
                ConstraintLayout groupGuide2 = (ConstraintLayout) ((MainActivity) activity).findCachedView(ViewIds.groupCaptureGuide2);
                // The guide group can come back null from the view cache, so it is hidden only
                // when it is found.
                if (groupGuide2 != null) {
                    groupGuide2.setVisibility(View.INVISIBLE);
                }

                MainActivity mainActivity3 = (MainActivity) activity;
                // As in branch 4, the layout change and the notification come after the views are
                // switched.
                mainActivity3.applySmallScreenLayout();
                mainActivity3.onSmallScreenSelected();
                return Unit.INSTANCE;
            }
            case 0: {
                View it = (View) input;
                Intrinsics.checkParameterIsNotNull(it, "it");

                ImageView ratio = (CameraRatioView) ((MainActivity) activity).findCachedView(ViewIds.ratio);
                Intrinsics.checkExpressionValueIsNotNull(ratio, "ratio");
                // The ratio button is marked selected and disabled before the popup opens, so taps
                // on it are ignored while it stays disabled.
                ratio.setSelected(true);
                CameraRatioView ratio2 = (CameraRatioView) ((MainActivity) activity).findCachedView(ViewIds.ratio);
                Intrinsics.checkExpressionValueIsNotNull(ratio2, "ratio");
                ratio2.setEnabled(false);
                MainActivity mainActivity4 = (MainActivity) activity;
                Context applicationContext = mainActivity4.getApplicationContext();
                Intrinsics.checkExpressionValueIsNotNull(applicationContext, "this.applicationContext");
                MainActivityIntHandler ratioSelectCallback = new MainActivityIntHandler(mainActivity4);
                Intrinsics.checkParameterIsNotNull(applicationContext, "context");
                Intrinsics.checkParameterIsNotNull(ratioSelectCallback, "ratioSelectCallback");
                // The current ratio index, or 1 when nothing is stored. Here it only decides which
                // option is highlighted.
                int ratio4 = ((Number) PreferencesKt.getPreference(applicationContext, "camera_ratio", 1)).intValue();
                View view = LayoutInflater.from(applicationContext).inflate(R.layout.camera_ratio_select_layout, null);
                Intrinsics.checkParameterIsNotNull(applicationContext, "context");
                // Width -2 is WRAP_CONTENT; the height is 90 dp converted to pixels.
                PopupWindow popupWindow = new PopupWindow(view, -2, DensityUtils.dpToPx(applicationContext, 90));
                popupWindow.setAnimationStyle(R.style.PopupAnimation);
                // Outside touches and focus are enabled and a background drawable is set, so that
                // a tap outside the popup can dismiss it.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                View ratioLayout1 = view.findViewById(R.id.ratioLayout1);
                ImageView ratioIcon1 = (ImageView) view.findViewById(R.id.ratioIcon1);
                TextView ratioText1 = (TextView) view.findViewById(R.id.ratioText1);
                View ratioLayout2 = view.findViewById(R.id.ratioLayout2);
                ImageView ratioIcon2 = (ImageView) view.findViewById(R.id.ratioIcon2);
                TextView ratioText2 = (TextView) view.findViewById(R.id.ratioText2);
                View ratioLayout3 = view.findViewById(R.id.ratioLayout3);
                ImageView ratioIcon3 = (ImageView) view.findViewById(R.id.ratioIcon3);
                TextView ratioText3 = (TextView) view.findViewById(R.id.ratioText3);
                // Index 0 highlights the first option, 1 the second, and any other value the
                // third. With nothing stored, the default 1 highlights the second.
                switch (ratio4) {
                    case 0 : {
                        Intrinsics.checkExpressionValueIsNotNull(ratioIcon1, "ratioIcon1");
                        ratioIcon1.setSelected(true);
                        ratioText1.setTextColor(Color.parseColor("#FFCA00"));
                        break;
                    }
                    case 1: {
                        Intrinsics.checkExpressionValueIsNotNull(ratioIcon2, "ratioIcon2");
                        ratioIcon2.setSelected(true);
                        ratioText2.setTextColor(Color.parseColor("#FFCA00"));
                        break;
                    }
                    default: {
                        Intrinsics.checkExpressionValueIsNotNull(ratioIcon3, "ratioIcon3");
                        ratioIcon3.setSelected(true);
                        ratioText3.setTextColor(Color.parseColor("#FFCA00"));

                    }
                }
                Intrinsics.checkExpressionValueIsNotNull(ratioLayout1, "ratioLayout1");
                // Each option gets its own handler with index 0, 1 or 2, plus the same popup and
                // the same ratio callback. 0L is passed as the first argument to
                // setClickListenerWithDefaults.
                AppUtilsKt.setClickListenerWithDefaults(ratioLayout1, 0L, new PopupOptionClickHandler(0, popupWindow, ratioSelectCallback));
                Intrinsics.checkExpressionValueIsNotNull(ratioLayout2, "ratioLayout2");
                AppUtilsKt.setClickListenerWithDefaults(ratioLayout2, 0L, new PopupOptionClickHandler(1, popupWindow, ratioSelectCallback));
                Intrinsics.checkExpressionValueIsNotNull(ratioLayout3, "ratioLayout3");
                AppUtilsKt.setClickListenerWithDefaults(ratioLayout3, 0L, new PopupOptionClickHandler(2, popupWindow, ratioSelectCallback));
                CameraRatioView ratio3= (CameraRatioView) mainActivity4.findCachedView(ViewIds.ratio);
                Intrinsics.checkParameterIsNotNull(mainActivity4, "context");
                // The popup drops below the ratio view, shifted 136 dp to the left and 16 dp down.
                // Both offsets are converted from dp with the activity as context.
                int offsetX = -DensityUtils.dpToPx(mainActivity4, 136);
                Intrinsics.checkParameterIsNotNull(mainActivity4, "context");
                popupWindow.showAsDropDown(ratio3, offsetX, DensityUtils.dpToPx(mainActivity4, 16));
                // The dismiss listener is attached after the popup is shown, and it receives the
                // activity.
                popupWindow.setOnDismissListener(new RatioPopupDismissListener(mainActivity4));
                return Unit.INSTANCE;
            }
        }

        throw null;
    }

    public MainActivityClickListener(int branch, Object activity) {
        super(1);
        this.branch = branch;
        this.activity = activity;
    }
}
