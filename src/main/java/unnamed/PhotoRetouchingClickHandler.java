/*
 * Receives a Bitmap for PhotoRetouchingActivity and loads it into the activity's petImageView,
 * which is looked up through findCachedView on every use. Action 0 only loads the bitmap. Action 1
 * records a crop marker in the view's adjust-event map, then loads the bitmap with the flag true.
 * Action 2 loads it and then records a text marker. Any other action throws a
 * NullPointerException.
 */
package unnamed;

import android.graphics.Bitmap;

import app.init.ViewIds;

import com.netease.meowcam.ui.retouch.PetGPUImageView;
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PhotoRetouchingClickHandler extends Lambda<Unit> implements Function1<Bitmap, Unit> {
   public final int action;
   public final Object target;

   public PhotoRetouchingClickHandler(int action, Object target) {
      super(1);
      this.action = action;
      this.target = target;
   }

   @Override
   public final Unit invoke(Bitmap arg) {
      int action = this.action;
      if (action != 0) {
         Bitmap bitmap;
         if (action != 1) {
            if (action != 2) {
               throw null;
            } else {
               bitmap = (Bitmap)arg;
               Intrinsics.checkParameterIsNotNull(bitmap, "it");
               // Under Kotlin's default-argument convention, mask 2 keeps the second parameter at
               // its declared default, so the false passed here does not reach loadBitmapDefault.
               PetGPUImageView.loadBitmapDefault$default(
                  (PetGPUImageView)((PhotoRetouchingActivity)this.target).findCachedView(ViewIds.petImageView), bitmap, false, 2
               );
               ((PetGPUImageView)((PhotoRetouchingActivity)this.target).findCachedView(ViewIds.petImageView)).getAdjustEventMap().put("text", "有");
               return Unit.INSTANCE;
            }
         } else {
            bitmap = (Bitmap)arg;
            Intrinsics.checkParameterIsNotNull(bitmap, "it");
            ((PetGPUImageView)((PhotoRetouchingActivity)this.target).findCachedView(ViewIds.petImageView)).getAdjustEventMap().put("crop", "有");
            ((PetGPUImageView)((PhotoRetouchingActivity)this.target).findCachedView(ViewIds.petImageView)).loadBitmap(bitmap, true);
            return Unit.INSTANCE;
         }
      } else {
         Bitmap bitmap = (Bitmap)arg;
         Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
         PetGPUImageView.loadBitmapDefault$default(
            (PetGPUImageView)((PhotoRetouchingActivity)this.target).findCachedView(ViewIds.petImageView), bitmap, false, 2
         );
         return Unit.INSTANCE;
      }
   }
}
