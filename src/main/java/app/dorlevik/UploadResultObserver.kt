/*
 * Reacts to resource states from the upload-done flow: on success it queues the adapter's upload
 * data, returns RESULT_OK and closes the activity; on error it shows the message.
 */
package app.dorlevik

import android.app.Activity
import androidx.lifecycle.Observer
import app.crop.ui.LoadingDialog
import app.database.model.Resource
import app.database.model.ResourceStatus.ERROR
import app.database.model.ResourceStatus.SUCCESS
import app.base.showToastDefault

class UploadResultObserver<T>(
    private val clickListener: UploadDoneClick,
    private val dialog: LoadingDialog
) : Observer<T> {

    override fun onChanged(t: T) {
        // The cast throws if a value is not a Resource; other statuses are ignored and leave the
        // dialog showing.
        when ((t as Resource<*>).status) {
            SUCCESS -> {
                dialog.dismiss()
                clickListener.activity.adapter?.let { clickListener.activity.viewModel.repository.enqueueUploads(it.uploadData, false) }
                clickListener.activity.setResult(Activity.RESULT_OK)
                clickListener.activity.finish()
            }
            ERROR -> {
                dialog.dismiss()
                t.message?.let {
                    clickListener.activity.showToastDefault(it)
                }
            }
            else -> Unit
        }
    }
}
