/*
 * Opens the share dialog for one gallery item of the photo review activity and routes its
 * callbacks back into that activity. The item type is read on the IO dispatcher, then a coroutine
 * on the activity's scope builds and shows the dialog on the main thread. Share callbacks toggle
 * the loading dialog and delete any file path they are given. Dismiss callbacks save the item from
 * a downloaded file or delete it through the view model, with PhotoDeleteObserver watching the
 * delete.
 */
package app.dorlevik.review

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.init.ViewIds
import app.net.Session
import app.share.dialog.ShareDialog
import app.util.common.getSnapPosition
import app.util.common.isNetworkAvailable
import com.netease.meowcam.R
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 分享指定位置的照片：先取出照片类型，再在主线程弹出分享弹窗
 */
suspend fun sharePhoto(activity: CatPhotoReviewActivity, position: Int) {
    withContext(Dispatchers.IO) {
        // A null list or item falls back to type 1, and the type only chooses which of two tag
        // strings goes to newInstance.
        val type = activity.galleryAdapter.currentList?.get(position)?.type ?: 1
        // This launch is not a child of withContext, so sharePhoto returns without waiting for the
        // dialog to be built or shown.
        activity.scope.launch {
            withContext(Dispatchers.Main) {
                activity.dismissLoadingDialog()
                // The item is looked up again here, on the main thread, instead of reusing the one
                // read for the type.
                val shareDialog = ShareDialog.newInstance(
                    0,
                    "",
                    activity.galleryAdapter.currentList?.get(position),
                    activity.moment?.momentId,
                    activity.timelineId,
                    "喵时光单张照片",
                    null,
                    object : ShareDialog.ShareCallback {
                        override fun onLoadEnd() {
                            activity.dismissLoadingDialog()
                        }

                        // Fail, cancel, missing client and success each delete the file at the
                        // given path on IO, and do nothing when the path is null.
                        override fun shareFail(reason: String, path: String?) {
                            activity.scope.launch(Dispatchers.IO) {
                                path?.let { File(it).delete() }
                            }
                        }

                        override fun onShareStart() {
                        }

                        override fun onLoadStart() {
                            activity.showLoadingDialog()
                        }

                        override fun onShareEnd() {
                        }

                        override fun onDownloadEnd() {
                            activity.dismissLoadingDialog()
                        }

                        override fun shareCancel(path: String?) {
                            activity.scope.launch(Dispatchers.IO) {
                                path?.let { File(it).delete() }
                            }
                        }

                        override fun onDownloadStart() {
                            activity.showLoadingDialog()
                        }

                        override fun notInstallClient(desc: String, path: String?) {
                            activity.showMessage(desc, 1)
                            activity.scope.launch(Dispatchers.IO) {
                                path?.let { File(it).delete() }
                            }
                        }

                        override fun shareSuccess(path: String?) {
                            activity.scope.launch(Dispatchers.IO) {
                                path?.let { File(it).delete() }
                            }
                        }
                    },
                    object : ShareDialog.DismissCallback {
                        override fun onSave(downloadPath: String) {
                            // A missing item ends the save silently; a missing download file ends
                            // it with a failure toast, and an existing file goes to savePhotoTask
                            // in a coroutine.
                            val data =
                                activity.galleryAdapter.currentList?.get(position)
                                    ?: return
                            activity.showLoadingDialog()
                            val file = File(downloadPath)
                            if (!file.exists()) {
                                activity.dismissLoadingDialog()
                                activity.showToast(activity.getString(R.string.download_fail_tips))
                            } else {
                                activity.scope.launch {
                                    activity.savePhotoTask(downloadPath, data)
                                }
                            }
                        }

                        override fun onDelete() {
                            activity.showLoadingDialog()
                            // The selection is cleared before the network check, so it stays
                            // cleared even when the delete does not go ahead.
                            activity.selectedPosition = -1
                            if (!isNetworkAvailable(activity)) {
                                activity.dismissLoadingDialog()
                                activity.showToast("网络连接不可用，请检查网络")
                            } else {
                                // Deletes the item currently snapped in the gallery list, not the
                                // one at position; -1 means nothing is snapped, and the elvis
                                // branch then only hides the loading dialog.
                                activity.snapHelper.getSnapPosition(
                                    activity.findViewById<RecyclerView>(
                                        ViewIds.galleryList
                                    )
                                ).takeIf { it != -1 }?.let { pos ->
                                    val data = activity.galleryAdapter.currentList?.get(pos) ?: run {
                                        activity.dismissLoadingDialog()
                                        // This non-local return exits onDelete, skipping the
                                        // deletion.
                                        return
                                    }
                                    activity.showLoadingDialog()
                                    val viewModel = activity.mViewModel
                                    val petId = activity.moment?.petId ?: ""
                                    val mediaId = data.id
                                    val photoType = data.type
                                    // The fresh LiveData starts in LOADING before deletePhoto
                                    // receives it, so the observer, bound to the activity's
                                    // lifecycle, first sees LOADING.
                                    MutableLiveData<Resource<Any?>>().apply {
                                        value = Resource(ResourceStatus.LOADING, null, null)
                                        viewModel.scope.launch {
                                            viewModel.deletePhoto(this@apply, photoType, petId, mediaId)
                                        }
                                    }.observe(activity, PhotoDeleteObserver(activity, data))
                                } ?: activity.dismissLoadingDialog()
                            }
                        }
                    },
                    false,
                    true,
                    if (type == 3) "miao_video_operation" else "miao_photo_share",
                    if (Session.loginInfo != null) Session.loginInfo!!.userId == activity.moment?.userId else false
                )
                shareDialog.show(activity.supportFragmentManager, "share")
            }
        }
    }
}
