/*
 * Click callback for UploadVideoActivity with five kinds. Kind 0 reports miao_upload_preview_info
 * and hides the keyboard, and kinds 1 and 2 both finish the activity. Kind 3 shows the input
 * layout, puts the cursor at the end of the text and opens the keyboard on inputContent, and kind
 * 4 only hides the keyboard. Any other kind throws a NullPointerException. Each kind that touches
 * the keyboard looks up inputContent through findCachedView.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.init.ViewIds;
import app.log.Logger;

import com.netease.meowcam.ui.dorlevik.UploadVideoActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UploadVideoClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
   public final int kind;
   public final Object owner;

   @Override
   public final Unit invoke(View view) {
      int i = this.kind;
      if (i == 0) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         UploadVideoActivity context = (UploadVideoActivity) this.owner;
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull("miao_upload_preview_info", "eventId");
         // No parameters are sent with this event, so the log line ends in null.
         Logger.logInfo("[report event] eventId miao_upload_preview_info params null");
         MobclickAgent.onEvent(context, "miao_upload_preview_info");
         UploadVideoActivity uploadVideoActivity = (UploadVideoActivity) this.owner;
         // The keyboard is hidden from the inputContent field, the same view kind 3 focuses.
         uploadVideoActivity.hideKeyboard((EditText) uploadVideoActivity.findCachedView(ViewIds.inputContent));
         return Unit.INSTANCE;
      } else if (i == 1) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         ((UploadVideoActivity) this.owner).finish();
         return Unit.INSTANCE;
      } else if (i == 2) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         ((UploadVideoActivity) this.owner).finish();
         return Unit.INSTANCE;
      } else if (i == 3) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         ConstraintLayout constraintLayout = (ConstraintLayout) ((UploadVideoActivity) this.owner).findCachedView(ViewIds.inputLayout);
         Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "inputLayout");
         // The layout's visibility is changed before the field is focused and the keyboard
         // requested.
         constraintLayout.setVisibility(0);
         EditText editText = (EditText) ((UploadVideoActivity) this.owner).findCachedView(ViewIds.inputContent);
         EditText lengthSource = (EditText) ((UploadVideoActivity) this.owner).findCachedView(ViewIds.inputContent);
         Intrinsics.checkExpressionValueIsNotNull(lengthSource, "inputContent");
         // Selecting at the text length places the cursor after the last character, e.g. position
         // 12 for a 12-character draft.
         editText.setSelection(lengthSource.getText().length());
         UploadVideoActivity uploadVideoActivity = (UploadVideoActivity) this.owner;
         EditText focusTarget = (EditText) uploadVideoActivity.findCachedView(ViewIds.inputContent);
         Intrinsics.checkExpressionValueIsNotNull(focusTarget, "inputContent");
         // The keyboard is requested last, once the cursor is placed.
         uploadVideoActivity.showKeyboard(focusTarget);
         return Unit.INSTANCE;
      } else if (i == 4) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         UploadVideoActivity uploadVideoActivity = (UploadVideoActivity) this.owner;
         uploadVideoActivity.hideKeyboard((EditText) uploadVideoActivity.findCachedView(ViewIds.inputContent));
         return Unit.INSTANCE;
      } else {
         throw null;
      }
   }

   public UploadVideoClickHandler(int i, Object obj) {
      super(1);
      this.kind = i;
      this.owner = obj;
   }
}
