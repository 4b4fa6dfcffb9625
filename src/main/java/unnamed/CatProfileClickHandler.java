/*
 * Click callback for CatProfileActivity with five kinds fixed at construction. Kind 0 runs back
 * handling, kind 1 opens PhotoAlbumActivity for a result with request code 1001, kind 2 shows a
 * CatEditFragment, kind 3 launches the breed picker and kind 4 the date picker. Any other kind
 * throws a NullPointerException, and each branch first rejects a null view.
 */
package unnamed;

import android.view.View;

import app.base.BaseActivity;
import app.dorlevik.breed.CatEditFragment;

import com.netease.meowcam.R;
import com.netease.meowcam.ui.album.PhotoAlbumActivity;
import com.netease.meowcam.ui.dorlevik.manage.profile.CatProfileActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CatProfileClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
   public final int kind;
   /**
    * Held as Object and cast inside each branch, so a mismatched owner type surfaces only when
    * that branch runs.
    */
   public final Object owner;

   @Override
   public final Unit invoke(View view) {
      int i = this.kind;
      if (i == 0) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         ((CatProfileActivity) this.owner).onBackPressed();
         return Unit.INSTANCE;
      } else if (i == 1) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         PhotoAlbumActivity.Companion.startForResult((CatProfileActivity) this.owner, 1001);
         return Unit.INSTANCE;
      } else if (i == 2) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         ((BaseActivity) this.owner).showFragment(new CatEditFragment(), "name_edit", R.id.container, true, true);
         return Unit.INSTANCE;
      } else if (i == 3) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         CatProfileActivity.launchBreedPicker((CatProfileActivity) this.owner);
         return Unit.INSTANCE;
      } else if (i == 4) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         CatProfileActivity.launchCatDatePicker((CatProfileActivity) this.owner);
         return Unit.INSTANCE;
      } else {
         throw null;
      }
   }

   public CatProfileClickHandler(int i, Object obj) {
      super(1);
      this.kind = i;
      this.owner = obj;
   }
}
