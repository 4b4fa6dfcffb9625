/*
 * Runs queued photo re-render tasks in the background on a worker service, and reports progress to
 * bound listeners on the Handler's thread. onHandleIntent either reloads every saved task from the
 * database or runs one cached task, and hands each to performBokehTask. That method checks the
 * file, segments the image, builds a GPUImage filter group (background blur, eye effects, frame,
 * watermark), and launches bokehTask with a BitmapCallback. It then blocks the worker by polling
 * isTaskRunning until it turns false. Clients bind through the companion helpers and register
 * listeners through BokehBinder.
 */
package com.netease.meowcam.ui.main

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import com.netease.meowcam.R
import com.netease.meowcam.base.BaseIntentService
import app.db.dao.BokehTask
import app.ui.main.AiViewModel
import app.ui.main.BokehViewModel
import app.ui.main.bokehTask
import com.netease.meowcam.model.Switch
import app.beauty.eye.MaskEffectBuilder
import app.image.optimise.OptimiseFilter
import app.log.ImageBlurDetector
import app.log.getPreference
import app.log.logInfo
import app.util.common.captureView
import app.util.common.fromJson
import app.util.common.getScreenWidth
import dagger.android.AndroidInjection.inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class BokehService : BaseIntentService("background-bokeh") {

    lateinit var mViewModel: BokehViewModel

    private lateinit var mAiViewModel: AiViewModel

    private var mHasUnHandleTask = false

    private val mBokehListeners: ArrayList<BokehListener> = arrayListOf()

    @Volatile
    var isTaskRunning = false

    private val mTaskList = CopyOnWriteArrayList<BokehTask>()

    private val mHandler = Handler()

    override fun onCreate() {
        // Injection runs before super.onCreate and before viewModelFactory is read on the next
        // lines. The service itself acts as the ViewModel store owner.
        inject(this)
        super.onCreate()
        mViewModel = ViewModelProvider(this, viewModelFactory).get(BokehViewModel::class.java)
        mAiViewModel = ViewModelProvider(this, viewModelFactory).get(AiViewModel::class.java)
    }

    override fun onBind(intent: Intent?): IBinder {
        return BokehBinder()
    }


    override fun onHandleIntent(intent: Intent?) {
        intent ?: return
        // An intent with no task_type extra falls back to 1001, the path that reloads saved tasks.
        when (intent.getIntExtra("task_type", 1001)) {
            1001 -> {
                val taskList = mViewModel.db.bokehTaskDao().getAllTasksList()
                logInfo("taskList:$taskList")
                if (taskList.isNotEmpty()) {
                    mHasUnHandleTask = true
                    logInfo("处理上次没有完成的虚化任务-----${Thread.currentThread().name}")
                    // The in-memory queue is replaced by the database rows, so taskList shows
                    // exactly what is still pending.
                    mTaskList.clear()
                    mTaskList.addAll(taskList)
                    val unHandleTaskList = ArrayList<BokehTask>()
                    unHandleTaskList.addAll(taskList)
                    val iterator = unHandleTaskList.iterator()

                    while (iterator.hasNext()) {
                        val task = iterator.next()
                        performBokehTask(task = task)
                        // Each task leaves both the local copy and mTaskList only after
                        // performBokehTask returns. As a result, taskList keeps listing the task
                        // while it renders.
                        iterator.remove()
                        mTaskList.remove(task)
                        mHandler.post {
                            mBokehListeners.forEach {
                                it.onTaskFinished(task)
                            }
                        }
                    }
                } else {
                    logInfo("没有待处理的虚化任务------")
                }
            }

            1002 -> {
                // The task is matched by filePath against the queue rather than used directly. If
                // no queued task has that path, for example because the 1001 loop already finished
                // it, the intent does nothing.
                val taskCache = intent.getSerializableExtra("task") as BokehTask
                val task = mTaskList.find { it.filePath == taskCache.filePath }
                if (task != null) {
                    performBokehTask(task = task)
                    mTaskList.remove(task)
                    mHandler.post {
                        mBokehListeners.forEach {
                            it.onTaskFinished(task)
                        }
                    }
                }
            }
        }
    }

    private fun performBokehTask(task: BokehTask) {
        // Listener callbacks are posted to mHandler, which is tied to the looper of the thread
        // that constructed the service. They never run on the worker thread.
        logInfo("ai-performBokehTask start")
        mHandler.post {
            mBokehListeners.forEach {
                it.onTaskStarted(task)
            }
        }
        val inputBitmap: Bitmap
        val file = File(task.filePath)
        // A missing file, or one modified since the task was saved, drops the task from the
        // database and reports it finished without rendering. A file that fails to decode returns
        // silently, with no finished callback and no change to isTaskRunning.
        if (file.exists() && file.lastModified() == task.lastModifyTime) {
            inputBitmap = BitmapFactory.decodeFile(task.filePath) ?: return
        } else {
            mViewModel.deleteTask(task.filePath)
            mHandler.post {
                mBokehListeners.forEach {
                    it.onTaskFinished(task)
                }
            }
            return
        }
        // This flag is set before segmentation starts. This file never sets it back to false, so
        // the wait loop below ends only when other code clears it.
        isTaskRunning = true
        mAiViewModel.segment(inputBitmap) {
            val filters = arrayListOf<Any>()
            val filter2 = GPUImageFilterGroup(null)
            var hasFilter = false
            // A pass-through filter goes first, so the group is never empty. The later layers
            // stack on it in order: blur, eye layers, frame, then watermark.
            filter2.addFilter(GPUImageFilter())
            //背景模糊
            if (task.bokehBlur && it != null) {
                val switch = fromJson(getPreference(this, "switches_config", ""), Switch::class.java)
                val bokeSwitch = if (switch?.bokehSwitch == 1) true else false
                // When bokehSwitch is off, blur is always applied. When it is on, blur is applied
                // only if the detector judges the input not blurry. A missing or unparsable config
                // gives a null switch, which counts as off.
                if (!bokeSwitch || (bokeSwitch && !ImageBlurDetector.isBlurry(inputBitmap))) {
                    hasFilter = true
                    val switch = fromJson(getPreference(this, "switches_config", ""), Switch::class.java)
                    val sharpenSwitch = if (switch?.sharpenSwitch == 1) true else false
                    // The segmentation result it is the mask the blur filter works from. The
                    // sharpen option is read from the same switches config.
                    val bokehFilter = OptimiseFilter(it, sharpenSwitch)
                    bokehFilter.applyIntensity(0.6f)
                    filter2.addFilter(bokehFilter)
                }
            }
            //大眼美瞳
            if (it != null && (task.eyeLight || task.eyeBig)) {
                val facePoints = mAiViewModel.detectFaces(inputBitmap)
                if (!facePoints.isNullOrEmpty()) {
                    val builder = MaskEffectBuilder(inputBitmap, facePoints)
                    if (task.eyeLight) {
                        val switch = fromJson(getPreference(this, "switches_config", ""), Switch::class.java)
                        val eyeSwitch = if (switch?.eyeLightSwitch == 1) true else false
                        // The distance-field layer is added only when eyeLightSwitch is exactly 1,
                        // even if the task asks for eye light.
                        if (eyeSwitch) {
                            (builder.addDistanceFieldLayer(this, 0.4f))
                        }
                    }
                    if (task.eyeBig) {
                        builder.addContourLayer(0.25f)
                    }
                    builder.layers.forEach { layer -> filter2.addFilter(layer) }
                    hasFilter = true
                }
            }
            //图像帧
            val frameResPath = task.frameResPath
            // The frame image is decoded from disk and blended over the earlier layers.
            if (frameResPath != null && File(frameResPath).exists()) {
                val frameLayerFilter = GPUImageNormalBlendFilter()
                val bitmap = BitmapFactory.decodeFile(frameResPath)
                frameLayerFilter.bitmap = bitmap
                filter2.addFilter(frameLayerFilter)
                hasFilter = true
            }
            //水印
            if (task.hasWatermark) {
                val watermarkBuilder = GPUImageNormalBlendFilter()
                // Wide images get a watermark sized to the screen width, with the height scaled by
                // the same ratio. For example, with a 4000×3000 input and a 1080 px screen, the
                // ratio is 4000/1080 ≈ 3.70, so the height is 3000/3.70 ≈ 810. Narrower images get
                // a watermark at their own size.
                val watermarkContainer = if (inputBitmap.width > getScreenWidth(this)) {
                    val resizeWidth = getScreenWidth(this)
                    val resizeHeight = (inputBitmap.height / (inputBitmap.width * 1F / getScreenWidth(this))).toInt()
                    LayoutInflater.from(this).inflate(R.layout.camera_watermark_layout, null)
                        .captureView(resizeWidth, resizeHeight)
                } else {
                    LayoutInflater.from(this).inflate(R.layout.camera_watermark_layout, null)
                        .captureView(inputBitmap.width, inputBitmap.height)
                }
                if (watermarkContainer != null) {
                    watermarkBuilder.bitmap = watermarkContainer
                    filter2.addFilter(watermarkBuilder)
                    hasFilter = true
                }
            }
            // When nothing was added, a plain GPUImageFilter() is used instead of filter2.
            if (hasFilter) {
                filters.add(filter2)
            } else {
                filters.add(GPUImageFilter())
            }
            // filters holds only GPUImageFilter instances, so the cast to
            // ArrayList<GPUImageFilter> holds. The render runs on Dispatchers.IO, together with
            // the mask and a BitmapCallback that carries the source file.
            GlobalScope.launch(Dispatchers.IO) { bokehTask(BitmapCallback(this@BokehService, task, inputBitmap, file), filters as ArrayList<GPUImageFilter>, it) }
        }
        // 等待虚化任务结束
        while (isTaskRunning) {
            // Polling every 100 ms keeps the worker inside this call. The next task does not start
            // until the current one has cleared isTaskRunning.
            Thread.sleep(100)
            logInfo("ai-performBokehTask is running")
        }
        logInfo("ai-performBokehTask end")
    }

    /** One photo being re-rendered: its task row, the decoded source and the file to overwrite. */
    class BitmapCallback(val service: BokehService, val entry: BokehTask, val source: Bitmap, val outputFile: File)

    /** The tasks queued or running (MainActivity adds new ones before starting the service). */
    val taskList: CopyOnWriteArrayList<BokehTask>
        get() = mTaskList

    /**
     * Returned from onBind. It gives clients the service instance and access to the listener list.
     */
    inner class BokehBinder : Binder() {
        val service: BokehService
            get() = this@BokehService

        /**
         * Listeners are added here from the binding caller. Callbacks then iterate this same list
         * on the Handler's thread.
         */
        fun addListener(bokehListener: BokehListener) {
            mBokehListeners.add(bokehListener)
        }

        fun removeListener(bokehListener: BokehListener) {
            mBokehListeners.remove(bokehListener)
        }
    }

    companion object {

        fun bind(context: Context, serviceConnection: ServiceConnection) {
            val intent = Intent()
            intent.setClass(context, BokehService::class.java)
            // BIND_AUTO_CREATE starts the service if it is not already running, so binding alone
            // creates it.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }

        fun unbind(context: Context, serviceConnection: ServiceConnection) {
            // The same ServiceConnection that was passed to bind must be passed here.
            context.unbindService(serviceConnection)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logInfo("BokehService destory")
    }

    /**
     * onTaskStarted fires only for tasks that reach performBokehTask. onTaskFinished can fire
     * twice for one task when a stale file is skipped, once inside performBokehTask and once from
     * onHandleIntent.
     */
    interface BokehListener {
        fun onTaskStarted(task: BokehTask)

        fun onTaskFinished(task: BokehTask)
    }
}
