/*
 * Runs the post-save step on the IO dispatcher. It writes the bokeh bitmap from the generate
 * callback to disk if missing, then builds a BokehTask from the saved photo's path and modified
 * time, the watermark preference and the task's effect settings. The task is inserted through
 * InsertBokehTaskCoroutine. If the activity is bound to BokehService, the task is also added to
 * the service's list and the service is started with it as an extra.
 */
package app.ui.main

import android.content.Intent
import android.graphics.Bitmap
import app.log.getPreference
import app.db.dao.BokehTask
import app.util.common.saveBitmap
import com.netease.meowcam.ui.main.BokehService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SavePictureCoroutine(private val postSave: PostSaveAction) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            SavePictureStep(postSave).run()
        }
    }
}

private class SavePictureStep(private val postSave: PostSaveAction) {
    suspend fun run() {
        val (bokehPath, bokehBitmap) = postSave.generateTask.generateCallback.pairRef.element
        // Stays empty unless both the bokeh file and its bitmap were produced.
        var depthPath = ""
        if (bokehPath != null && bokehBitmap != null) {
            // An existing file at that path is reused, not overwritten; mkdirs first creates the
            // parent directory so saveBitmap has somewhere to write.
            if (!bokehPath.exists()) {
                bokehPath.parentFile.mkdirs()
                saveBitmap(bokehBitmap, bokehPath, Bitmap.CompressFormat.PNG)
            }
            depthPath = bokehPath.absolutePath
        }

        val generateCallback = postSave.generateTask.generateCallback
        val activity = generateCallback.activity
        val file = generateCallback.file
        val original = file.absolutePath
        val createTime = file.lastModified()
        val isWatermarked = activity.getPreference("watermark_switch", true)
        val task = BokehTask(
            null,
            original,
            createTime,
            isWatermarked,
            System.currentTimeMillis(),
            depthPath,
            postSave.generateTask.bokehBlur,
            postSave.generateTask.eyeLight,
            postSave.generateTask.eyeBig
        )
        InsertBokehTaskCoroutine(activity.mViewModel, task).run()

        // If the activity is unbound, or its binder is null, the task is only inserted and never
        // queued in the service.
        if (activity.isBound) {
            val binder = activity.serviceBinder
            if (binder != null) {
                binder.service.taskList.add(task)
                val data = Intent(activity, BokehService::class.java).apply {
                    this.putExtra("task_type", 1002)
                    this.putExtra("task", task)
                }
                activity.startService(data)
            }
        }
    }
}
