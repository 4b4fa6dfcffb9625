/*
 * Builds the upload screen's list. The selected and full photo lists are grouped with their
 * descriptions by the activity's photo grouper on a background dispatcher. Back on the caller's
 * dispatcher, it installs a vertical layout and a new adapter, which it stores on the activity.
 * The adapter's item callback opens the description editor for that item. An empty grouping shows
 * a toast and leaves the screen.
 */
package app.dorlevik

import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.like.UploadAdapter
import app.init.ViewIds
import app.base.showToastDefault
import com.netease.meowcam.ui.dorlevik.UploadPhotoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 把上传媒体分组后填充 RecyclerView，并装配 [UploadAdapter] 的两个回调：
 * - 点击某媒体 → 写入 [UploadPhotoActivity.selectedMedia]、唤起键盘编辑描述。
 * - 另一回调 → onBackPressed。
 *
 * 若分组结果为空 → toast"照片不存在" + 直接 onBackPressed。
 */
internal class UploadPhotoInitializer(
    private val activity: UploadPhotoActivity,
    private val photoList: ArrayList<String>,
    private val selectedList: ArrayList<String>,
    private val descMap: HashMap<String, String>,
) {
	suspend operator fun invoke() {
		// 在后台线程分组。
		val media = withContext(Dispatchers.Default) {
			activity.getPhotoGrouper().groupPhotosByDate(selectedList, photoList, descMap)
		}
		val list = activity.findViewById<RecyclerView>(ViewIds.uploadList)
		list.layoutManager = LinearLayoutManager(activity)
		// The adapter is stored on the activity before it is attached. Other code, such as
		// PreviewMoreClickListener, reads it from there and sees the same instance.
		activity.adapter = UploadAdapter(activity.getImageLoader(), media, { uploadMedia ->
			// item 点击 → 唤起键盘，把这张的描述塞进编辑框。
			activity.selectedMedia = uploadMedia
			activity.findViewById<ConstraintLayout>(ViewIds.inputLayout).visibility = View.VISIBLE
			activity.findViewById<EditText>(ViewIds.inputContent).setText(uploadMedia.content)
			// This puts the cursor after the existing description. A 5-character description gives
			// a selection at 5.
			activity.findViewById<EditText>(ViewIds.inputContent).setSelection(uploadMedia.content.length)
			activity.showKeyboard(activity.findViewById<EditText>(ViewIds.inputContent))
		}, { activity.onBackPressed() })
		activity.findViewById<RecyclerView>(ViewIds.uploadList).adapter = activity.adapter
		// The empty adapter is still attached before the screen goes back.
		if (media.isEmpty()) {
			showToastDefault(activity, activity.getString(com.netease.meowcam.R.string.photo_not_exists))
			activity.onBackPressed()
		}
	}
}
