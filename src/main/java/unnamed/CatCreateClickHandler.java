/*
 * Click callback for CatCreateActivity whose kind, fixed at construction, picks the action. Kind 0
 * runs the activity's back handling. Kind 1 reports the miao_headimg_click analytics event and
 * opens PhotoAlbumActivity for a result with request code 1001. Any other kind throws a
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import app.log.Logger;

import com.netease.meowcam.ui.album.PhotoAlbumActivity;
import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CatCreateClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
   public final int kind;
   /**
    * Typed as Object and cast to CatCreateActivity inside each branch, so an owner of another type
    * fails with a ClassCastException only when clicked.
    */
   public final Object owner;

   @Override
   public final Unit invoke(View view) {
      int i = this.kind;
      if (i == 0) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         ((CatCreateActivity) this.owner).onBackPressed();
         return Unit.INSTANCE;
      } else if (i == 1) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         CatCreateActivity catCreateActivity = (CatCreateActivity) this.owner;
         Intrinsics.checkParameterIsNotNull(catCreateActivity, "context");
         Intrinsics.checkParameterIsNotNull("miao_headimg_click", "eventId");
         // The event has no parameters, so the logged params text is always the literal null.
         Logger.logInfo("[report event] eventId miao_headimg_click params " + null);
         MobclickAgent.onEvent(catCreateActivity, "miao_headimg_click");
         PhotoAlbumActivity.Companion.startForResult((CatCreateActivity) this.owner, 1001);
         return Unit.INSTANCE;
      } else {
         throw null;
      }
   }

   public CatCreateClickHandler(int i, Object obj) {
      super(1);
      this.kind = i;
      this.owner = obj;
   }
}
