/*
 * Handles the clickable rows of SettingActivity, chosen by action: 0 shows the widget guide
 * dialog, 1 opens the about-app page, 2 opens the album privacy dialog, 3 closes the screen, and 4
 * starts adding a cat. Every branch null-checks the clicked view first, then works on the activity
 * cast from target. Any action other than 0 to 4 throws a NullPointerException.
 */
package unnamed;

import kotlin.collections.MapsKt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.init.ViewIds;
import app.appwidget.WidgetGuideDialog;
import app.base.BaseActivity;
import app.base.BaseDialogFragment;
import app.ui.setting.AboutAppFragment;
import app.log.Logger;
import app.log.PreferencesKt;

import com.netease.meowcam.R;
import com.netease.meowcam.model.PetInfo;
import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity;
import com.netease.meowcam.ui.setting.SettingActivity;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SettingActivityClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
   public final int action;
   public final Object target;

   public SettingActivityClickHandler(int action, Object target) {
      super(1);
      this.action = action;
      this.target = target;
   }

   @Override
   public final Unit invoke(View arg) {
      int action = this.action;
      if (action != 0) {
         Unit result;
         if (action != 1) {
            if (action != 2) {
               if (action != 3) {
                  if (action != 4) {
                     throw null;
                  } else {
                     View view = (View)arg;
                     Intrinsics.checkParameterIsNotNull(view, "it");
                     List<PetInfo> pets = ((SettingActivity)this.target).pets;
                     // A null pet list counts as zero pets. Example: with 9 pets, 9 < 10 passes
                     // and the create screen opens; with 10, the check fails and the limit toast
                     // is shown instead.
                     int petCount;
                     if (pets != null) {
                        petCount = pets.size();
                     } else {
                        petCount = 0;
                     }

                     // At most 10 cats can be added
                     if (petCount < 10) {
                        SettingActivity activity = (SettingActivity)this.target;
                        // The click is reported as miao_catadd_click with a fixed path label,
                        // logged first and then sent through MobclickAgent.onEventObject.
                        Map params = MapsKt.mapOf(new Pair<>("path", "设置页"));
                        Intrinsics.checkParameterIsNotNull(activity, "context");
                        Intrinsics.checkParameterIsNotNull("miao_catadd_click", "eventId");
                        Logger.logInfo("[report event] eventId miao_catadd_click params " + params);
                        MobclickAgent.onEventObject(activity, "miao_catadd_click", params);
                        Activity hostActivity = (Activity)((SettingActivity)this.target);
                        Intrinsics.checkParameterIsNotNull(hostActivity, "activity");
                        // CatCreateActivity is started for a result with request code 1001 and
                        // from_manage set true, so its result returns to this activity's
                        // onActivityResult under 1001.
                        Intent intent = new Intent(hostActivity, CatCreateActivity.class);
                        intent.putExtra("from_manage", true);
                        hostActivity.startActivityForResult(intent, 1001);
                     } else {
                        SettingActivity activity = (SettingActivity)this.target;
                        // At the limit, only the add_cat_limit text is shown as a toast; no event
                        // is reported and no screen is started.
                        String message = activity.getString(R.string.add_cat_limit);
                        Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.add_cat_limit)");
                        activity.showToast(message, 1);
                     }

                     result = Unit.INSTANCE;
                  }
               } else {
                  View view = (View)arg;
                  Intrinsics.checkParameterIsNotNull(view, "it");
                  ((SettingActivity)this.target).finish();
                  result = Unit.INSTANCE;
               }
            } else {
               View view = (View)arg;
               Intrinsics.checkParameterIsNotNull(view, "it");
               SwitchButton privacySwitch = (SwitchButton)((SettingActivity)this.target).findCachedView(ViewIds.albumPrivacySwitch);
               Intrinsics.checkExpressionValueIsNotNull(privacySwitch, "albumPrivacySwitch");
               // The branch depends on the switch's current checked state. When unchecked, the
               // private-album title and content are shown with false as the last argument; when
               // checked, the public-album texts are shown with true.
               if (!privacySwitch.isChecked()) {
                  SettingActivity activity = (SettingActivity)this.target;
                  String title = activity.getString(R.string.private_album_title);
                  Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.private_album_title)");
                  String content = ((SettingActivity)this.target).getString(R.string.private_album_content);
                  Intrinsics.checkExpressionValueIsNotNull(content, "getString(R.string.private_album_content)");
                  SettingActivity.showAlbumPrivacyDialog(activity, title, content, false);
                  // Only the unchecked branch stores true under this preference key.
                  PreferencesKt.putPreference((SettingActivity)this.target, "show_dialog_before_approve_flollow_ apply", true);
               } else {
                  SettingActivity activity = (SettingActivity)this.target;
                  String title = activity.getString(R.string.public_album_title);
                  Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.public_album_title)");
                  String content = ((SettingActivity)this.target).getString(R.string.public_album_content);
                  Intrinsics.checkExpressionValueIsNotNull(content, "getString(R.string.public_album_content)");
                  SettingActivity.showAlbumPrivacyDialog(activity, title, content, true);
               }

               result = Unit.INSTANCE;
            }
         } else {
            View view = (View)arg;
            Intrinsics.checkParameterIsNotNull(view, "it");
            View redPoint = (View)((SettingActivity)this.target).findCachedView(ViewIds.aboutAppRedPoint);
            Intrinsics.checkExpressionValueIsNotNull(redPoint, "aboutAppRedPoint");
            Intrinsics.checkParameterIsNotNull(redPoint, "$this$gone");
            // 8 is View.GONE, so the red point is hidden without keeping its layout space.
            redPoint.setVisibility(8);
            // The dismissal is stored as false under show_about_app_red_point before
            // AboutAppFragment is shown in R.id.container under the tag about_app.
            PreferencesKt.putPreference((SettingActivity)this.target, "show_about_app_red_point", false);
            ((SettingActivity)this.target).showFragment(new AboutAppFragment(), "about_app", com.netease.meowcam.R.id.container, false, false);
            result = Unit.INSTANCE;
         }

         return result;
      } else {
         View view = (View)arg;
         Intrinsics.checkParameterIsNotNull(view, "it");
         BaseDialogFragment dialog = new WidgetGuideDialog();
         FragmentManager fragmentManager = ((SettingActivity)this.target).getSupportFragmentManager();
         Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
         // The dialog is shown on the activity's support fragment manager, tagged with
         // WidgetGuideDialog's simple class name.
         dialog.show(fragmentManager, WidgetGuideDialog.class.getSimpleName());
         return Unit.INSTANCE;
      }
   }
}
