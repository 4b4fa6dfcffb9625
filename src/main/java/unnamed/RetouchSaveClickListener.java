/*
 * Handles the buttons on the RetouchSaveActivity save page, chosen by the branch number fixed at
 * construction. Every branch except 0 first logs and reports a "share_page_click" event whose only
 * parameter is that button's action label. It then goes to MainActivity, uploads the photo, opens
 * the photo album to keep editing, saves and shows the share dialog, or saves and shares straight
 * to WeChat. The upload and sharing branches first check that the file at the activity's photo
 * path exists, and show a toast instead when it does not. Branch 0 only performs back navigation.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.base.BaseDialogFragment;
import app.share.dialog.ShareDialog;

import cn.sharesdk.wechat.friends.Wechat;

import com.netease.meowcam.R;
import com.netease.meowcam.ui.album.PhotoAlbumActivity;
import com.netease.meowcam.ui.main.MainActivity;
import com.netease.meowcam.ui.retouch.RetouchSaveActivity;
import com.umeng.analytics.MobclickAgent;

import app.common.CoroutineUtils;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import app.log.Logger;

import java.io.File;
import java.util.Map;

public final class RetouchSaveClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    /**
     * 0 back, 1 home, 2 upload, 3 keep editing, 4 WeChat share, 5 other share. Other values throw
     * a NullPointerException at the end of invoke.
     */
    public final int branch;
    public final Object activity;

    @Override
    public final Unit invoke(View input) {
        switch (branch) {
            case 1: {
                View it = (View) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                RetouchSaveActivity activity =  (RetouchSaveActivity) this.activity;
                // A single-entry parameter map with this button's action label. Branches 1 to 5
                // send the same event id, each with a different label.
                Map<String, Object> params = CoroutineUtils.mapOfPair(new Pair<String, String>("action", "首页"));
                Intrinsics.checkParameterIsNotNull(activity, "context");
                Intrinsics.checkParameterIsNotNull("share_page_click", "eventId");
                Logger.logInfo("[report event] eventId share_page_click params " + params);
                MobclickAgent.onEventObject(activity, "share_page_click", params);
                // The event is sent before MainActivity is launched, with this activity as the
                // launch context.
                MainActivity.launch((RetouchSaveActivity) this.activity);
                return Unit.INSTANCE;
            }

            case 2: {
                View it = (View) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                RetouchSaveActivity activity = (RetouchSaveActivity) this.activity;
                Map<String, Object> params = CoroutineUtils.mapOfPair(new Pair<String, String>("action", "上传喵时光"));
                Intrinsics.checkParameterIsNotNull(activity, "context");
                Intrinsics.checkParameterIsNotNull("share_page_click", "eventId");
                Logger.logInfo("[report event] eventId share_page_click params " + params);
                MobclickAgent.onEventObject(activity, "share_page_click", params);
                // The path is checked at click time, so a file that is missing now leads to the
                // toast alone, with no upload.
                if (!new File(RetouchSaveActivity.getPhotoPath((RetouchSaveActivity) this.activity)).exists()) {
                    RetouchSaveActivity activity1 = (RetouchSaveActivity) this.activity;
                    String string = activity1.getString(R.string.photo_not_exists);
                    Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.photo_not_exists)");
                    activity1.showToast(string, 1);
                } else {
                    // The upload depends only on the file existing; nothing else is checked first.
                    RetouchSaveActivity.uploadPhoto((RetouchSaveActivity) this.activity);
                }
                return Unit.INSTANCE;
            }

            case 5: {
                View it = (View) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                RetouchSaveActivity activity = (RetouchSaveActivity) this.activity;
                Map<String, Object> params = CoroutineUtils.mapOfPair(new Pair<String, String>("action", "其他"));
                Intrinsics.checkParameterIsNotNull(activity, "context");
                Intrinsics.checkParameterIsNotNull("share_page_click", "eventId");
                Logger.logInfo("[report event] eventId share_page_click params " + params);
                MobclickAgent.onEventObject(activity, "share_page_click", params);
                if (!new File(RetouchSaveActivity.getPhotoPath((RetouchSaveActivity) this.activity)).exists()) {
                    RetouchSaveActivity activity1 = (RetouchSaveActivity) this.activity;
                    String string1 = activity1.getString(R.string.photo_not_exists);
                    Intrinsics.checkExpressionValueIsNotNull(string1, "getString(R.string.photo_not_exists)");
                    activity1.showToast(string1, 1);
                } else {
                    // The photo is saved to the gallery before the share dialog is shown. When the
                    // activity has no dialog, the save still happens and nothing is shown.
                    RetouchSaveActivity.saveToGallery((RetouchSaveActivity) this.activity);
                    RetouchSaveActivity activity2 = (RetouchSaveActivity) this.activity;
                    BaseDialogFragment shareDlg = activity2.shareDlg;
                    if (shareDlg != null) {
                        FragmentManager fragmentManager = activity2.getSupportFragmentManager();
                        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
                        shareDlg.show(fragmentManager, "retouch_save");
                    }
                }
                return Unit.INSTANCE;
            }

            case 4: {
                View it = (View) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                RetouchSaveActivity activity = (RetouchSaveActivity) this.activity;
                Map<String, Object> params = CoroutineUtils.mapOfPair(new Pair<String, String>("action", "微信"));
                Intrinsics.checkParameterIsNotNull(activity, "context");
                Intrinsics.checkParameterIsNotNull("share_page_click", "eventId");
                Logger.logInfo("[report event] eventId share_page_click params " + params);
                MobclickAgent.onEventObject(activity, "share_page_click", params);
                if (!new File(RetouchSaveActivity.getPhotoPath((RetouchSaveActivity) this.activity)).exists()) {
                    RetouchSaveActivity activity1 =  (RetouchSaveActivity) this.activity;
                    String string2 = activity1.getString(R.string.photo_not_exists);
                    Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.photo_not_exists)");
                    activity1.showToast(string2, 1);
                } else {
                    // Saved to the gallery first, then shared through the activity's share dialog
                    // with the Wechat platform name and the same photo path.
                    RetouchSaveActivity.saveToGallery((RetouchSaveActivity) this.activity);
                    RetouchSaveActivity activity2 = (RetouchSaveActivity) this.activity;
                    ShareDialog shareDlg1 = activity2.shareDlg;
                    if (shareDlg1 != null) {
                        // Wechat.NAME selects the share platform; branch 5 shows the dialog
                        // instead, so the user can pick one.
                        String shareApi = Wechat.NAME;
                        Intrinsics.checkExpressionValueIsNotNull(shareApi, "Wechat.NAME");
                        shareDlg1.share(activity2, shareApi, RetouchSaveActivity.getPhotoPath((RetouchSaveActivity) this.activity));
                    }
                }
                return Unit.INSTANCE;
            }

            case 3: {
                View it = (View) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                RetouchSaveActivity activity = (RetouchSaveActivity) this.activity;
                Map<String, Object> params = CoroutineUtils.mapOfPair(new Pair<String, String>("action", "继续修图"));
                Intrinsics.checkParameterIsNotNull(activity, "context");
                Intrinsics.checkParameterIsNotNull("share_page_click", "eventId");
                Logger.logInfo("[report event] eventId share_page_click params " + params);
                MobclickAgent.onEventObject(activity, "share_page_click", params);
                // Opens the photo album from this activity, with 1001 as the second argument; no
                // file check is made here.
                PhotoAlbumActivity.companion.start((RetouchSaveActivity) this.activity, 1001);
                return Unit.INSTANCE;
            }

            case 0: {
                View it = (View) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                ((RetouchSaveActivity) this.activity).onBackPressed();
                return Unit.INSTANCE;
            }


        }

        throw null;
    }

    public RetouchSaveClickListener(int branch, Object activity) {
        super(1);
        this.branch = branch;
        this.activity = activity;
    }
}
