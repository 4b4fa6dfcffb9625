/*
 * Runs the step after a picture has been generated, as a three-flag function invoked on the
 * activity's main scope. When `save` is set, it resets save state, records the save, marks the
 * activity as saving and asks the media scanner to index `file`. Only after the scan reports back
 * does it start the save coroutine (when any flag is set) and the generate coroutine. Otherwise it
 * closes the progress dialog and loading indicator and opens the preview for `file` with
 * `requestCode`.
 */
package com.netease.meowcam.ui.main

import android.app.Dialog
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import app.dialog.FeedbackDialog
import app.log.MediaScanCallback
import app.ui.main.generatePictureCoroutine
import app.ui.main.savePictureCoroutine
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.io.File

class GenerateCallback(val activity: MainActivity, val save: Boolean, val file: File, val pairRef: Ref.ObjectRef<Pair<File?, Bitmap?>>, val requestCode: Int) : (Boolean, Boolean, Boolean) -> Unit {
    override fun invoke(from_Layer: Boolean, from_DouDiZhu: Boolean, from_plantWar: Boolean) {
        activity.mainScope.launch {
            if(save){   // save to album
                MainActivity.clearSaveState(activity);

                FeedbackDialog.recordSave(activity);
                activity.saving = true;

                // The follow-up coroutines live inside the scan callback, so they start only after
                // the media scanner has handled the file path.
                MediaScannerConnection.scanFile(activity,
                    arrayOf(file).map{ file -> file.absolutePath}.toTypedArray(),
                    null, MediaScanCallback({

                        // The save coroutine runs when at least one source flag is true; for
                        // example (false, true, false) still triggers it, while all-false skips
                        // it.
                        if (from_Layer || from_DouDiZhu || from_plantWar) {
                            activity.mainScope.launch {
                                savePictureCoroutine(this@GenerateCallback, from_Layer, from_DouDiZhu, from_plantWar)
                            }
                        }
                        activity.mainScope.launch {
                            generatePictureCoroutine(this@GenerateCallback.activity);
                        };

                    }));

            }else{      // preview
                // The dialog is dismissed and then the field is cleared, so a later call finds
                // null and skips the dismiss.
                val progressDialog: Dialog? = activity.progressDialog;
                progressDialog?.dismiss();
                activity.progressDialog = null;
                activity.hideLoading();
                activity.openPreview(file.absolutePath, requestCode, false, 0L);

            }
        }
    }
}
