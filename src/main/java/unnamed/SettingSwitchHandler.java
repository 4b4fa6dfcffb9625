/*
 * Reacts to SwitchButton changes on SettingActivity, chosen by kind, and mostly stores the new
 * checked state as a preference. Kind 1 writes watermark_switch, kind 3 writes
 * photo_auto_eye_light and kind 4 writes photo_auto_eye_big. Kind 0 ignores the state and disables
 * the album privacy switch. Kind 2 also reports an analytics event and starts or messages
 * PhotoReorganizeService. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.init.ViewIds;
import app.log.Logger;
import app.log.PreferencesKt;

import com.netease.meowcam.ui.album.PhotoReorganizeService;
import com.netease.meowcam.ui.setting.SettingActivity;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SettingSwitchHandler implements SwitchButton.OnCheckedChangeListener {
   public final int kind;
   public final Object target;

   public SettingSwitchHandler(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onCheckedChanged(SwitchButton button, boolean isChecked) {
      // kind is fixed at construction; the button argument is never read.
      int kind = this.kind;
      if (kind != 0) {
         if (kind != 1) {
            if (kind != 2) {
               if (kind != 3) {
                  if (kind != 4) {
                     throw null;
                  } else {
                     Context applicationContext = ((SettingActivity)this.target).getApplicationContext();
                     Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
                     PreferencesKt.putPreference(applicationContext, "photo_auto_eye_big", isChecked);
                  }
               } else {
                  Context applicationContext = ((SettingActivity)this.target).getApplicationContext();
                  Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
                  PreferencesKt.putPreference(applicationContext, "photo_auto_eye_light", isChecked);
               }
            } else {
               HashMap params = new HashMap();
               String state;
               // The event's action value is one of two fixed labels, chosen by isChecked.
               if (isChecked) {
                  state = "开";
               } else {
                  state = "关";
               }

               params.put("action", state);
               SettingActivity activity = (SettingActivity)this.target;
               Intrinsics.checkParameterIsNotNull(activity, "context");
               Intrinsics.checkParameterIsNotNull("auto_collect_photo", "eventId");
               Logger.logInfo("[report event] eventId auto_collect_photo params " + params);
               MobclickAgent.onEventObject(activity, "auto_collect_photo", params);
               // Turning the switch either way marks the tips as shown.
               PreferencesKt.putPreference((SettingActivity)this.target, "photo_reorganize_tips_shown", true);
               // true ^ isChecked is the negation of isChecked. Switching off stores true for
               // user_close and false for enable; switching on stores the reverse.
               PreferencesKt.putPreference((SettingActivity)this.target, "photo_auto_reorganize_user_close", true ^ isChecked);
               activity = (SettingActivity)this.target;
               Context applicationContext = activity.getApplicationContext();
               Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
               PreferencesKt.putPreference(applicationContext, "photo_auto_reorganize_enable", isChecked);
               // Both preferences are already written by the time the service is started or
               // messaged.
               if (isChecked) {
                  PhotoReorganizeService.start((SettingActivity)this.target);
               } else {
                  Context context = (Context)activity;
                  Intrinsics.checkParameterIsNotNull(context, "context");
                  // Switching off does not stop the service directly; it sends a startService
                  // intent carrying type 1.
                  Intent intent = new Intent(context, PhotoReorganizeService.class);
                  intent.putExtra("type", 1);
                  context.startService(intent);
               }
            }
         } else {
            Context applicationContext = ((SettingActivity)this.target).getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
            PreferencesKt.putPreference(applicationContext, "watermark_switch", isChecked);
         }
      } else {
         View privacySwitch = (View)((SettingActivity)this.target).findCachedView(ViewIds.albumPrivacySwitch);
         Intrinsics.checkExpressionValueIsNotNull(privacySwitch, "albumPrivacySwitch");
         // The checked state is not used here. The switch is only disabled, and nothing in this
         // listener enables it again.
         privacySwitch.setEnabled(false);
      }
   }
}
