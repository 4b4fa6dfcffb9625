/*
 * Drives a RetouchCropView from its control buttons, chosen by action: 0 rotates, 1 frees the crop
 * ratio, 2 to 6 fix it at 1:1, 3:4, 4:3, 9:16 and 16:9, and 7 resets the view. Ratios are width
 * over height, so 3:4 becomes 0.75. Most cases do nothing until the view's isReady is true, but
 * cases 4 and 6 run without that check. When cropImageView or overlayView is null, the steps that
 * use it are skipped silently, and any action beyond 7 throws a NullPointerException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.meowcam.ui.retouch.crop.PetOverlayView;
import com.netease.meowcam.ui.retouch.crop.RetouchCropView;
import com.yalantis.ucrop.view.CropImageView;

import app.log.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RetouchCropClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
   public final int action;
   public final Object target;

   public RetouchCropClickHandler(int action, Object target) {
      super(1);
      this.action = action;
      this.target = target;
   }

   @Override
   public final Unit invoke(View arg) {
      switch (this.action) {
         case 0: {
            // Rotate the image 90 degrees counter-clockwise
            Intrinsics.checkParameterIsNotNull((View)arg, "it");
            // Until the view is ready, the click is ignored.
            if (((RetouchCropView)this.target).isReady) {
               CropImageView cropImageView = ((RetouchCropView)this.target).cropImageView;
               if (cropImageView != null) {
                  // After turning by -90 degrees, setImageToWrapCropBounds(true) moves and scales
                  // the image, animated, so it covers the crop bounds again.
                  cropImageView.postRotate(-90.0F);
               }

               CropImageView wrapView = ((RetouchCropView)this.target).cropImageView;
               if (wrapView != null) {
                  wrapView.setImageToWrapCropBounds(true);
               }
            }
            break;
         }
         case 1: {
            // Free ratio: start from the image's own aspect ratio
            View view = (View)arg;
            Intrinsics.checkParameterIsNotNull(view, "it");
            if (((RetouchCropView)this.target).isReady) {
               StringBuilder builder = new StringBuilder();
               builder.append("image height : ");
               // If the view is ready but has no bitmap, this throws; the height read here is only
               // logged.
               Bitmap heightSource = ((RetouchCropView)this.target).bitmap;
               if (heightSource == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }
               builder.append(heightSource.getHeight());
               Logger.logInfo(builder.toString());
               PetOverlayView overlayView = ((RetouchCropView)this.target).overlayView;
               if (overlayView != null) {
                  overlayView.setIsFixedRatio(false);
               }

               PetOverlayView ratioView = ((RetouchCropView)this.target).overlayView;
               if (ratioView != null) {
                  Bitmap widthSource = ((RetouchCropView)this.target).bitmap;
                  if (widthSource == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }
                  float width = widthSource.getWidth();
                  Bitmap ratioSource = ((RetouchCropView)this.target).bitmap;
                  if (ratioSource == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }
                  // Example: a 1080 by 1440 bitmap gives 1080f / 1440 = 0.75. The width is
                  // converted to float first, so this is not integer division.
                  ratioView.setTargetAspectRatio(width / ratioSource.getHeight());
               }

               CropImageView cropImageView = ((RetouchCropView)this.target).cropImageView;
               if (cropImageView != null) {
                  // The image is re-fitted to the new frame before the selection is reported to
                  // onRatioSelected with the clicked view.
                  cropImageView.setImageToWrapCropBounds(true);
               }

               ((RetouchCropView)this.target).onRatioSelected(view);
            }
            break;
         }
         case 2: {
            View view = (View)arg;
            Intrinsics.checkParameterIsNotNull(view, "it");
            if (((RetouchCropView)this.target).isReady) {
               PetOverlayView overlayView = ((RetouchCropView)this.target).overlayView;
               if (overlayView != null) {
                  overlayView.setIsFixedRatio(true);
               }

               PetOverlayView ratioView = ((RetouchCropView)this.target).overlayView;
               if (ratioView != null) {
                  // A ratio of 1.0 makes a square frame. Unlike case 1, the image is not re-fitted
                  // to the crop bounds afterwards.
                  ratioView.setTargetAspectRatio(1.0F);
               }

               ((RetouchCropView)this.target).onRatioSelected(view);
            }
            break;
         }
         case 3: {
            View view = (View)arg;
            Intrinsics.checkParameterIsNotNull(view, "it");
            if (((RetouchCropView)this.target).isReady) {
               PetOverlayView overlayView = ((RetouchCropView)this.target).overlayView;
               if (overlayView != null) {
                  overlayView.setIsFixedRatio(true);
               }

               PetOverlayView ratioView = ((RetouchCropView)this.target).overlayView;
               if (ratioView != null) {
                  // 3.0F / 4.0F is float division and gives 0.75; the int expression 3 / 4 would
                  // give 0.
                  ratioView.setTargetAspectRatio(3.0F / 4.0F);
               }

               ((RetouchCropView)this.target).onRatioSelected(view);
            }
            break;
         }
         case 4: {
            View view = (View)arg;
            Intrinsics.checkParameterIsNotNull(view, "it");
            // With no isReady check here, the overlay is set to 4:3, about 1.333, even before the
            // view is ready.
            PetOverlayView overlayView = ((RetouchCropView)this.target).overlayView;
            if (overlayView != null) {
               overlayView.setIsFixedRatio(true);
            }

            overlayView = ((RetouchCropView)this.target).overlayView;
            if (overlayView != null) {
               overlayView.setTargetAspectRatio(4.0F / 3.0F);
            }

            ((RetouchCropView)this.target).onRatioSelected(view);
            break;
         }
         case 5: {
            View view = (View)arg;
            Intrinsics.checkParameterIsNotNull(view, "it");
            if (((RetouchCropView)this.target).isReady) {
               PetOverlayView overlayView = ((RetouchCropView)this.target).overlayView;
               if (overlayView != null) {
                  overlayView.setIsFixedRatio(true);
               }

               PetOverlayView ratioView = ((RetouchCropView)this.target).overlayView;
               if (ratioView != null) {
                  // 9:16 gives 0.5625, a frame taller than it is wide.
                  ratioView.setTargetAspectRatio(9.0F / 16.0F);
               }

               ((RetouchCropView)this.target).onRatioSelected(view);
            }
            break;
         }
         case 6: {
            View view = (View)arg;
            Intrinsics.checkParameterIsNotNull(view, "it");
            PetOverlayView overlayView = ((RetouchCropView)this.target).overlayView;
            if (overlayView != null) {
               overlayView.setIsFixedRatio(true);
            }

            overlayView = ((RetouchCropView)this.target).overlayView;
            if (overlayView != null) {
               // 16:9 gives about 1.778. Like case 4, this runs whether or not the view is ready.
               overlayView.setTargetAspectRatio(16.0F / 9.0F);
            }

            ((RetouchCropView)this.target).onRatioSelected(view);
            break;
         }
         case 7: {
            // Reset the crop view and notify the listener
            Intrinsics.checkParameterIsNotNull((View)arg, "it");
            RetouchCropView cropView = (RetouchCropView)this.target;
            if (cropView.isReady) {
               // Both bitmaps and isReady are cleared before onReset runs, so the listener sees an
               // emptied view. The guarded cases then ignore clicks until isReady is set true
               // again.
               cropView.bitmap = null;
               cropView.croppedBitmap = null;
               cropView.isReady = false;
               Function0<Unit> onReset = cropView.onReset;
               if (onReset != null) {
                  onReset.invoke();
               }
            }
            break;
         }
         default:
            // Any other action throws a NullPointerException.
            throw null;
      }

      return Unit.INSTANCE;
   }
}
