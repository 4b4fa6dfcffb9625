/*
 * Stores a camera switch's checked state as a preference on the Context held in target. Kind 0
 * writes bokeh_switch. Kind 1 writes focus_capture_switch, then reports a focus_switch event whose
 * focus_capture value is one of two fixed labels. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.content.Context;

import app.log.Logger;
import app.log.PreferencesKt;

import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchChangeHandler implements SwitchButton.OnCheckedChangeListener {
   public final int kind;
   /**
    * Must be a Context; anything else fails with ClassCastException when the switch changes.
    */
   public final Object target;

   public SwitchChangeHandler(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onCheckedChanged(SwitchButton button, boolean isChecked) {
      int kind = this.kind;
      if (kind != 0) {
         if (kind != 1) {
            throw null;
         } else {
            // The preference is written before the event is logged and sent, so the setting is
            // stored even if reporting fails.
            PreferencesKt.putPreference((Context)this.target, "focus_capture_switch", isChecked);
            Context context = (Context)this.target;
            HashMap params = new HashMap();
            String state;
            if (isChecked) {
               state = "开";
            } else {
               state = "关";
            }

            params.put("focus_capture", state);
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull("focus_switch", "eventId");
            Logger.logInfo("[report event] eventId focus_switch params " + params);
            MobclickAgent.onEventObject(context, "focus_switch", params);
         }
      } else {
         PreferencesKt.putPreference((Context)this.target, "bokeh_switch", isChecked);
      }
   }
}
