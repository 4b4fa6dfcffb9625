/*
 * Click callback for PhotoPreviewActivity with three kinds. Kind 0 confirms: it returns the photo
 * list, a confirm flag and the current index as the activity result, closes the preview, then
 * reports miao_many_upload_done. Kind 1 runs back handling. Kind 2 deletes the photo at
 * currentIndex; if the list is left empty it leaves the preview, otherwise it corrects the index
 * and refreshes the pager, thumbnail list, position label and confirm count. Kinds 0 and 2 read
 * the activity's photo list and currentIndex.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.init.ViewIds;
import app.log.Logger;
import app.database.model.PreviewPhoto;

import com.netease.meowcam.ui.album.PhotoPreviewActivity;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;

public final class PhotoPreviewClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
   public final int kind;
   public final Object owner;

   @Override
   public final Unit invoke(View view) {
      int i = this.kind;
      if (i == 0) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         Intent intent = new Intent();
         intent.putExtra("photos", PhotoPreviewActivity.photosOf((PhotoPreviewActivity) this.owner));
         intent.putExtra("is_confirm", true);
         intent.putExtra("finish_index", ((PhotoPreviewActivity) this.owner).currentIndex);
         ((PhotoPreviewActivity) this.owner).setResult(-1, intent);
         PhotoPreviewActivity previewActivity = (PhotoPreviewActivity) this.owner;
         // An embedded preview is closed with closePreview instead of finishing the whole
         // activity; either way the result was already set.
         if (previewActivity.embedded) {
            previewActivity.closePreview();
         } else {
            previewActivity.finish();
         }

         PhotoPreviewActivity reportContext = (PhotoPreviewActivity) this.owner;
         HashMap hashMap = new HashMap<>();
         // The analytics event carries the confirming page as its path parameter.
         hashMap.put("path", "照片预览页");
         Intrinsics.checkParameterIsNotNull(reportContext, "context");
         Intrinsics.checkParameterIsNotNull("miao_many_upload_done", "eventId");
         Logger.logInfo("[report event] eventId miao_many_upload_done params " + hashMap);
         MobclickAgent.onEventObject(reportContext, "miao_many_upload_done", hashMap);
         return Unit.INSTANCE;
      } else if (i == 1) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         ((PhotoPreviewActivity) this.owner).onBackPressed();
         return Unit.INSTANCE;
      } else if (i == 2) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         PhotoPreviewActivity photoPreviewActivity = (PhotoPreviewActivity) this.owner;
         Intrinsics.checkParameterIsNotNull(photoPreviewActivity, "context");
         Intrinsics.checkParameterIsNotNull("miao_preview_cancel", "eventId");
         Logger.logInfo("[report event] eventId miao_preview_cancel params " + null);
         MobclickAgent.onEvent(photoPreviewActivity, "miao_preview_cancel");
         // Removal is by index, so currentIndex must be in range here; afterwards it may equal the
         // new size, e.g. removing index 2 of 3 photos leaves size 2.
         PhotoPreviewActivity.photosOf((PhotoPreviewActivity) this.owner).remove(((PhotoPreviewActivity) this.owner).currentIndex);
         if (PhotoPreviewActivity.photosOf((PhotoPreviewActivity) this.owner).size() == 0) {
            // With no photos left, an embedded preview first tells the pager its data changed,
            // then back handling leaves the preview.
            PhotoPreviewActivity emptiedActivity = (PhotoPreviewActivity) this.owner;
            if (emptiedActivity.embedded) {
               ViewPager viewPager = (ViewPager) emptiedActivity.findCachedView(ViewIds.photoViewPager);
               Intrinsics.checkExpressionValueIsNotNull(viewPager, "photoViewPager");
               PagerAdapter pagerAdapter = viewPager.getAdapter();
               if (pagerAdapter != null) {
                  pagerAdapter.notifyDataSetChanged();
               }
            }
            ((PhotoPreviewActivity) this.owner).onBackPressed();
         } else {
            PhotoPreviewActivity remainingActivity = (PhotoPreviewActivity) this.owner;
            int currentIndex = remainingActivity.currentIndex;
            ArrayList<PreviewPhoto> photos = remainingActivity.photos;
            if (photos != null) {
               // Deleting the last photo leaves currentIndex one past the end, so it wraps to the
               // first photo, e.g. index 2 with 2 photos left becomes 0; deleting any other photo
               // keeps the index, which now points at the photo that followed.
               if (currentIndex >= photos.size()) {
                  ((PhotoPreviewActivity) this.owner).currentIndex = 0;
               }
               ViewPager viewPager = (ViewPager) ((PhotoPreviewActivity) this.owner).findCachedView(ViewIds.photoViewPager);
               Intrinsics.checkExpressionValueIsNotNull(viewPager, "photoViewPager");
               PagerAdapter pagerAdapter = viewPager.getAdapter();
               if (pagerAdapter != null) {
                  pagerAdapter.notifyDataSetChanged();
               }

               ((PreviewPhoto) PhotoPreviewActivity.photosOf((PhotoPreviewActivity) this.owner)
                       .get(((PhotoPreviewActivity) this.owner).currentIndex)).setSelect(true);
               // The thumbnail list is refreshed after the new current photo was marked selected,
               // so it redraws with that selection.
               RecyclerView photoList = (RecyclerView) ((PhotoPreviewActivity) this.owner).findCachedView(ViewIds.photoList);
               Intrinsics.checkExpressionValueIsNotNull(photoList, "photoList");
               RecyclerView.Adapter listAdapter = photoList.getAdapter();
               if (listAdapter != null) {
                  listAdapter.notifyDataSetChanged();
               }

               TextView textView = (TextView) ((PhotoPreviewActivity) this.owner).findCachedView(ViewIds.index);
               Intrinsics.checkExpressionValueIsNotNull(textView, "index");
               // The label is one-based, e.g. index 0 of 4 photos shows 1/4.
               textView.setText(((PhotoPreviewActivity) this.owner).currentIndex + 1 + "/"
                       + PhotoPreviewActivity.photosOf((PhotoPreviewActivity) this.owner).size());
               QMUIRoundButton confirmButton = (QMUIRoundButton) ((PhotoPreviewActivity) this.owner).findCachedView(ViewIds.confirm);
               Intrinsics.checkExpressionValueIsNotNull(confirmButton, "confirm");
               // The confirm button shows the remaining photo count in parentheses after its
               // label.
               confirmButton.setText("确定(" + PhotoPreviewActivity.photosOf((PhotoPreviewActivity) this.owner).size() + ")");
            } else {
               // A photos field that was never set raises Kotlin's uninitialized-property
               // exception here.
               Intrinsics.throwUninitializedPropertyAccessException("photos");
               throw null;
            }
         }
         return Unit.INSTANCE;
      } else {
         throw null;
      }
   }

   public PhotoPreviewClickHandler(int i, Object obj) {
      super(1);
      this.kind = i;
      this.owner = obj;
   }
}
