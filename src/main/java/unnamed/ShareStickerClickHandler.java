/*
 * Click callback for ShareStickerActivity. Kind 0 finishes the activity, kind 1 launches
 * MainActivity, and kind 2 shares the image at getImagePath through the system chooser and reports
 * the emoji_share event. The share uses the view model's context for the file URI, the package
 * manager check and the launch. Any other kind, or a null view model in kind 2, throws a
 * NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import app.log.Logger;
import app.retouch.ContextAwareComponent;

import com.netease.meowcam.ui.main.MainActivity;
import com.netease.meowcam.ui.retouch.ShareStickerActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.HashMap;

public final class ShareStickerClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
   public final int kind;
   public final Object owner;

   @Override
   public final Unit invoke(View view) {
      int i = this.kind;
      if (i == 0) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         ((ShareStickerActivity) this.owner).finish();
         return Unit.INSTANCE;
      } else if (i != 1) {
         if (i == 2) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            ContextAwareComponent mViewModel = ((ShareStickerActivity) this.owner).getMViewModel();
            String imagePath = ((ShareStickerActivity) this.owner).getImagePath();
            if (mViewModel != null) {
               Intrinsics.checkParameterIsNotNull(imagePath, "imagePath");
               File file = new File(imagePath);
               // A missing file skips the share without notice, yet the analytics event below is
               // still reported.
               if (file.exists()) {
                  Intent intent = new Intent("android.intent.action.SEND");
                  // From API level 24 the file is exposed through a FileProvider content URI whose
                  // authority is the package name plus .fileProvider, which must match a provider
                  // declared for the app; older levels pass a plain file URI.
                  if (Build.VERSION.SDK_INT >= 24) {
                     Uri uri = FileProvider.getUriForFile(mViewModel.context, mViewModel.context.getPackageName() + ".fileProvider", file);
                     Intrinsics.checkExpressionValueIsNotNull(uri, "FileProvider.getUriForFi\u2026               shareFile)");
                     intent.putExtra("android.intent.extra.STREAM", uri);
                     intent.addFlags(1);
                  } else {
                     intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                  }
                  intent.setType("image/*");
                  // The chooser wraps the SEND intent so the user picks the target app.
                  Intent createChooser = Intent.createChooser(intent, "分享");
                  createChooser.addFlags(268435456);
                  // Resolution is checked on the inner SEND intent, and the chooser starts only
                  // when some app can handle it.
                  if (intent.resolveActivity(mViewModel.context.getPackageManager()) != null) {
                     mViewModel.context.startActivity(createChooser);
                  }
               }
               ShareStickerActivity activity = (ShareStickerActivity) this.owner;
               HashMap map = new HashMap<>();
               map.put("platform", "其他");
               Intrinsics.checkParameterIsNotNull(activity, "context");
               Intrinsics.checkParameterIsNotNull("emoji_share", "eventId");
               Logger.logInfo("[report event] eventId emoji_share params " + map);
               MobclickAgent.onEventObject(activity, "emoji_share", map);
               return Unit.INSTANCE;
            } else {
               throw null;
            }
         } else {
            throw null;
         }
      } else {
         Intrinsics.checkParameterIsNotNull(view, "it");
         MainActivity.launch((ShareStickerActivity) this.owner);
         return Unit.INSTANCE;
      }
   }

   public ShareStickerClickHandler(int i, Object obj) {
      super(1);
      this.kind = i;
      this.owner = obj;
   }
}
