/*
 * Handles three clicks in UploadPhotoActivity: kind 0 goes back, and kind 1 hides the keyboard
 * from inputContent. Kind 2 reports a preview event, hides the keyboard, copies the typed text
 * into the pending UploadMedia and then calls into the preview adapter. Any other kind throws a
 * NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.database.model.UploadMedia;
import app.log.Logger;

import com.netease.meowcam.ui.dorlevik.UploadPhotoActivity;
import com.umeng.analytics.MobclickAgent;

public final class UploadPreviewClick extends d0.y.c.k implements d0.y.b.l<View, d0.r> {
    // Selects which of the merged click handlers runs
    public final int kind;
    public final Object target;

    public UploadPreviewClick(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override // d0.y.b.l
    public final d0.r d(View view) {
        int i = this.kind;
        if (i == 0) {
            d0.y.c.j.f(view, "it");
            ((UploadPhotoActivity) this.target).onBackPressed();
            return d0.r.a;
        } else if (i == 1) {
            d0.y.c.j.f(view, "it");
            UploadPhotoActivity uploadPhotoActivity = (UploadPhotoActivity) this.target;
            uploadPhotoActivity.hideKeyboard((EditText) uploadPhotoActivity.findCachedViewById(com.netease.meowcam.R.id.inputContent));
            return d0.r.a;
        } else if (i == 2) {
            d0.y.c.j.f(view, "it");
            UploadPhotoActivity uploadPhotoActivity1 = (UploadPhotoActivity) this.target;
            d0.y.c.j.f(uploadPhotoActivity1, "context");
            d0.y.c.j.f("miao_upload_preview_info", "eventId");
            // This event carries no parameters, so the log prints null and MobclickAgent.onEvent
            // is used instead of onEventObject.
            Logger.logInfo("[report event] eventId miao_upload_preview_info params null");
            MobclickAgent.onEvent(uploadPhotoActivity1, "miao_upload_preview_info");
            UploadPhotoActivity uploadPhotoActivity2 = (UploadPhotoActivity) this.target;
            uploadPhotoActivity2.hideKeyboard((EditText) uploadPhotoActivity2.findCachedViewById(com.netease.meowcam.R.id.inputContent));
            UploadMedia uploadMedia = ((UploadPhotoActivity) this.target).uploadMedia;
            // With no uploadMedia the text is not saved, yet the adapter step below still runs.
            if (uploadMedia != null) {
                EditText editText = (EditText) ((UploadPhotoActivity) this.target).findCachedViewById(com.netease.meowcam.R.id.inputContent);
                d0.y.c.j.b(editText, "inputContent");
                // The whole current input is taken as-is, including an empty string, and replaces
                // any earlier content.
                String obj = editText.getText().toString();
                d0.y.c.j.f(obj, "<set-?>");
                uploadMedia.content = obj;
            }
            RecyclerView.e previewAdapter = ((UploadPhotoActivity) this.target).previewAdapter;
            // The adapter call happens only after content is updated, and is skipped when
            // previewAdapter is null.
            if (previewAdapter != null) {
                previewAdapter.a_5.b();
            }
            return d0.r.a;
        } else {
            throw null;
        }
    }
}
