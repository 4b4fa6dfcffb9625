/*
 * Runs on-device cat models on bitmaps: cat segmentation, a cat/no-cat judgement, face boxes with
 * key points and landmarks, and a blur mask built from segmentation plus depth. segment launches
 * one segmentation task and two depth tasks (one given apiService, one local) in separate
 * coroutines. Their results meet in the nested onSegment, which caches whichever arrives first
 * under a lock on the view model and builds the mask once both are present. Segmentation cells
 * hold 100 for cat and -100 for background, and optimiseEdge rewrites the boundary into levels
 * that become mask gray values. detectFaces and hasEnoughCat reuse detectCatMask, so faces are
 * only looked for when cat cells exceed 5.5 percent.
 */
package app.ui.main

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import app.base.BaseViewModel
import app.log.ImageLoader
import app.log.Logger
import app.log.RenderScriptSegmenter
import app.net.MeowApi
import com.netease.mape.CatDetect
import com.netease.mape.CatFaceDector
import com.netease.mape.CatFaceLandmark
import com.netease.mape.CatJudgeDetect
import com.netease.mape.ImageDepthDetect
import com.netease.mape.MABitmapUtil
import com.netease.mape.MAFommGenerate
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.nio.ByteBuffer

class AiViewModel(
    val context: Context,
    private val apiService: MeowApi,
    private val mImageLoader: ImageLoader
) : BaseViewModel() {
    /**
     * Each native model wrapper is built on first use and released in onCleared.
     */
    private val catDetect by lazy {
        CatDetect()
    }
    val imageDepthDetect by lazy {
        ImageDepthDetect()
    }
    private val catJudgeDetect by lazy {
        CatJudgeDetect()
    }
    val catFaceDector by lazy {
        CatFaceDector()
    }
    private val catFaceLandmark by lazy {
        CatFaceLandmark()
    }
    val maFommGenerate by lazy {
        MAFommGenerate()
    }

    val imageLoader: ImageLoader
        get() = mImageLoader

    /**
     * Gives the loader the context before any caller can reach it through imageLoader.
     */
    init {
        mImageLoader.setContext(context)
    }

    private var job2: Job? = null


    /**
     * keyPoints holds the 19 points read from the first 38 values of the detector's facePoints.
     * degree is later handed to the landmark model together with the box.
     */
    data class FaceData(val left: Float, val top: Float, val width: Float, val height: Float, val grades: Float, val degree: Float, val keyPoints: List<PointF>)

    override fun onCleared() {
        /**
         * Releasing runs on Default in a global coroutine, and super.onCleared is called only
         * after every release returns, so it happens after this method has returned. Reading each
         * lazy property here constructs its model first if it was never used.
         */
        GlobalScope.launch {
            withContext(Dispatchers.Default) {
                release()
                catDetect.release()
                imageDepthDetect.release()
                catJudgeDetect.release()
                catFaceDector.release()
                catFaceLandmark.release()
                maFommGenerate.release()
            }
            super.onCleared()
        }
    }

    /**
     * For every interior cell equal to segIdx, rewrites each cell of its 3x3 block that equals
     * fromIdx to targetIdx, in place. Border cells are never centres but can be rewritten as
     * neighbours. In the calls from optimiseEdge, targetIdx differs from segIdx, so a rewritten
     * cell does not spread further within the same pass.
     */
    private fun replaceNeighbors(
        segResult: IntArray,
        segIdx: Int,
        fromIdx: Int,
        targetIdx: Int,
        width: Int,
        height: Int
    ) {
        for (h in 1 until height - 1) {
            for (w in 1 until width - 1) {
                val curSegIdx = segResult[(h * width + w)]
                if (curSegIdx == segIdx) {
                    for (nh in h - 1..h + 1) {
                        for (nw in w - 1..w + 1) {
                            val nBgIdx = segResult[nh * width + nw]
                            if (nBgIdx == fromIdx) {
                                segResult[nh * width + nw] = targetIdx
                            }
                        }
                    }
                }
            }
        }
    }

    // Marks cells of segType that touch a background cell as edge (0), then spreads the edge outwards
    private fun optimiseEdge(
        segResult: IntArray,
        segType: Int,
        width: Int,
        height: Int
    ) {
        // -100 is the background value produced by detectCatMask.
        val fgIdx = -100
        for (h in 1 until height - 1) {
            for (w in 1 until width - 1) {
                val curSegIndex = (h * width + w)
                val curSegIdx = segResult[curSegIndex]
                if (curSegIdx == segType) {
                    // any stops at the first background neighbour, so the scan of the 3x3 block
                    // ends early.
                    var isEdge = false
                    (w - 1..w + 1).any { nw ->
                        (h - 1..h + 1).any { nh ->
                            val neighborIndex = nh * width + nw
                            val nBgIdx = segResult[neighborIndex]
                            if (nBgIdx == fgIdx) {
                                isEdge = true
                            }
                            isEdge
                        }
                    }
                    if (isEdge) {
                        // Writing 0 during the scan cannot make later cells edges, because only
                        // -100 neighbours count.
                        segResult[curSegIndex] = 0
                    }
                }
            }
        }

        // Two rings grow outward: first background cells touching 0 become -1, then background
        // cells touching -1 become -2. A cat cell beside background becomes 0, the background cell
        // beyond it -1 and the next one -2, while cells further out stay -100.
        for (segIdx in 0 downTo -1) {
            val targetIdx = segIdx - 1

            replaceNeighbors(segResult, segIdx, fgIdx, targetIdx, width, height)
        }
    }

    /**
     * callback receives null when segmentation returns null, when cat cells are 5.5 percent or
     * less, or when the mask bitmap is empty; otherwise it receives the mask sized to the
     * segmentation grid.
     */
    fun segment(source: Bitmap, callback: (Bitmap?) -> Unit) {
        val owner = this
        Logger.logInfo("ai-run start source bitmap size ${source.width} ${source.height}")

        // Both caches are locals of this call. The lock is the view model itself, so onSegment
        // runs from different calls still exclude each other.
        var cachedSegResultPair: Triple<IntArray, Int, Int>? = null
        var cacheBitmap: Bitmap? = null
        // Called once with the segmentation and once with the depth map; builds the mask when both are present
        fun onSegment(
            segResult: IntArray?,
            depthBitmap: Bitmap?,
            imageWidth: Int,
            imageHeight: Int
        ) = synchronized(owner) {
            val startTime = System.currentTimeMillis()

            if (segResult != null) {
                cachedSegResultPair = Triple(segResult, imageWidth, imageHeight)
            }

            if (depthBitmap != null) {
                cacheBitmap = depthBitmap
            }
            val segResultPair = cachedSegResultPair
            val dBitmap = cacheBitmap

            // Whichever result arrives first is only stored, and the second arrival builds the
            // mask.
            if (segResultPair == null || dBitmap == null) {
                return@synchronized
            }

            // The depth map is scaled to the segmentation grid, so each gray pixel lines up with
            // one segmentation cell.
            val dBitmapTemp = Bitmap.createScaledBitmap(
                dBitmap,
                segResultPair.second,
                segResultPair.third,
                true
            )
            val cGrayBitmap = MABitmapUtil.getGrayScaleBitmap(dBitmapTemp)

            val segResult = segResultPair.first
            val counts = segResult.count { it == 100 }
            // Share of cat cells in percent. For a 640x480 grid, more than 16896 cat cells are
            // needed to pass 5.5.
            val prop = counts / segResult.size.toFloat() * 100
            Logger.logInfo("ai-cat counts prop $prop%")
            if (prop > 5.5f) {
                val eventName = "blur_auto"
                val eventParams = mapOf(
                    "effect" to "有"
                )
                Logger.logInfo("[report event] eventId $eventName params $eventParams")
                MobclickAgent.onEventObject(context, eventName, eventParams)
                Log.i("fuck", "optimiseEdge begin")
                // Rewrites segResult in place, so the cached array now holds the edge levels too.
                optimiseEdge(
                    segResult,
                    100,
                    segResultPair.second,
                    segResultPair.third
                )
                cachedSegResultPair = Triple(
                    cachedSegResultPair!!.first,
                    segResultPair.second,
                    segResultPair.third
                )
                // cat -> 255, background -> 0, edge levels in between
                val byteResult = segResult.map {
                    // Worked values after the cast to byte: 100 gives 0xFF; 0 gives 255, also
                    // 0xFF; -1 gives 127.5, truncated to 127; -2 gives 0; and -100 gives 0.
                    when (it) {
                        100 -> {
                            255.toByte()
                        }
                        -100 -> {
                            0.toByte()
                        }
                        else -> {
                            ((255 / 2f * it) + 255f).toInt().toByte()
                        }
                    }
                }.toByteArray()

                val bitmap = try {
                    // The segmenter is created once and kept in its static instance for later
                    // calls. If creating or running it throws, the plain gray depth bitmap stands
                    // in as the mask.
                    if (RenderScriptSegmenter.instance == null) {
                        RenderScriptSegmenter.instance = RenderScriptSegmenter(context)
                    }
                    RenderScriptSegmenter.instance!!.segment(cGrayBitmap, byteResult)
                } catch (e: Exception) {
                    Log.i("fuck", "catch")
                    e.printStackTrace()
                    cGrayBitmap
                }

                // Larger results are cropped from the top-left corner to the grid size, smaller
                // non-empty ones are scaled to it, and an empty one gives null.
                val maskBitmap = if (bitmap.width >= segResultPair.second && bitmap.height >= segResultPair.third) {
                    Bitmap.createBitmap(bitmap, 0, 0, segResultPair.second, segResultPair.third)
                } else if (bitmap.width > 0 && bitmap.height > 0) {
                    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, segResultPair.second, segResultPair.third, true)
                    scaledBitmap
                } else {
                    null
                }

                if (maskBitmap != null){
                    Log.i("fuck","suc")

                    // Copying the source density keeps the mask drawn at the same scale as the
                    // source.
                    maskBitmap.setDensity(source.density)
                    // With both caches cleared, a later delivery on its own cannot pass the check
                    // above again.
                    cachedSegResultPair = null
                    cacheBitmap = null

                    if (cacheBitmap != null && cacheBitmap!!.isRecycled) {
                        cacheBitmap?.recycle()
                    }
                    if (!cGrayBitmap.isRecycled){
                        cGrayBitmap.recycle()
                    }
                    val costTime = System.currentTimeMillis() - startTime

                    Logger.logInfo("ai-create maskBitmap cost $costTime ms")
                    // callback runs while the lock on the view model is still held.
                    callback(maskBitmap)
                }else{
                    callback(maskBitmap)
                }

            } else {
                val eventName = "blur_auto"
                val eventParams = mapOf(
                    "effect" to "无"
                )
                Logger.logInfo("[report event] eventId $eventName params $eventParams")
                MobclickAgent.onEventObject(context, eventName, eventParams)
                Logger.logInfo("bug-ai callback ${source.toString()} because no cat")
                // Clearing here likewise stops a further delivery from producing a second result.
                cachedSegResultPair = null
                cacheBitmap = null
                Logger.logInfo("ai-run complete no cat")
                callback(null)
            }
        }

        // Start times are taken before each launch, so the logged costs include any wait before
        // the coroutine starts.
        val segCost = System.currentTimeMillis()
        scope.launch {
            RunSegTask(
                this@AiViewModel,
                source,
                callback = { segResult, imageWidth, imageHeight ->
                    Logger.logInfo(
                        StringBuilder().append("ai-seg cost ")
                            .append(System.currentTimeMillis() - segCost)
                            .append(" ms")
                            .toString()
                    )
                    if (segResult == null) {
                        // A null segmentation goes straight to callback without touching the
                        // caches, so a later depth result is stored but never used.
                        callback(null)
                    } else {
                        onSegment(segResult, null, imageWidth, imageHeight)
                    }
                }
            ).run()
        }

        val depthCost = System.currentTimeMillis()
        // The sizes passed along are ignored, since onSegment keeps dimensions only together with
        // a segmentation.
        val onDepth = { result: Bitmap ->
            Logger.logInfo(
                StringBuilder().append("ai-depth cost ").append(System.currentTimeMillis() - depthCost)
                    .append(" ms")
                    .toString()
            )
            onSegment(null, result, result.width, result.height)
        }
        // These holders start as null, true and null. inference and backupResult are handed as the
        // same objects to both depth callbacks, so a change made through one is seen by the other;
        // job goes only to the local one.
        val backupResult = Ref.ObjectRef<Bitmap?>()
        backupResult.element = null
        val inference = Ref.BooleanRef()
        inference.element = true
        val job = Ref.ObjectRef<Any?>()
        job.element = null
        val apiDepthCallback = DepthApiCostCallback(
            this@AiViewModel,
            System.currentTimeMillis(),
            inference,
            backupResult,
            onDepth
        )
        scope.launch {
            ApiDepthCoroutine(
                this@AiViewModel,
                source,
                apiService,
                callback = apiDepthCallback
            ).run()
        }
        val blurModelCallback = BlurModelCallback(
            this@AiViewModel,
            System.currentTimeMillis(),
            inference,
            job,
            backupResult,
            onDepth
        )
        scope.launch {
            RunLocalDepthJob(
                this@AiViewModel,
                source,
                callback = blurModelCallback
            ).run()
        }
    }

    /**
     * Returns, for each detected face, its 19 detector key points paired with its landmark points.
     * Returns null when the cat share is 5.5 percent or less or no face is found. Segmentation
     * runs first, so each call pays for both models.
     */
    fun detectFaces(bitmap: Bitmap): List<Pair<List<PointF>,List<PointF>>>? {
        if (!hasEnoughCat(bitmap)) {
            return null
        }
        val faceDataList = mutableListOf<FaceData>()
        val data = catFaceDector.GetFaceData(bitmap)
        if (data != null && data.size > 0) {
            data.forEach {
                val keyPoints = mutableListOf<PointF>()
                var h = 0
                // Reads the value pairs at indices 0 to 37, so facePoints must hold at least 38
                // floats; the pair (36, 37) is the 19th point.
                while (h < 38) {
                    keyPoints.add(PointF(it.facePoints[h], it.facePoints[h + 1]))
                    h += 2
                }
                faceDataList.add(
                    FaceData(
                        it.left,
                        it.top,
                        it.width,
                        it.height,
                        it.grades,
                        it.degree,
                        keyPoints
                    )
                )
            }
        }
        if (faceDataList.isEmpty()) {
            return null
        }

        val pair = mutableListOf<Pair<List<PointF>, List<PointF>>>()
        faceDataList.forEach { faceData ->
            val keyPoints = faceData.keyPoints

            Logger.logInfo(
                StringBuilder().append("[face] face bitmap source w ")
                    .append(bitmap.width)
                    .append(" h ")
                    .append(bitmap.height)
                    .append(" faceData ")
                    .append(faceData)
                    .toString()
            )

            val landmark = mutableListOf<PointF>()

            val left = faceData.left
            val top = faceData.top
            val right = faceData.left + faceData.width
            val bottom = faceData.top + faceData.height
            // The box is truncated to whole pixels; for example, left 10.7 with width 50.6 gives
            // 10 and 61.
            val facePtsBuffer =
                catFaceLandmark.GetFaceLandmarkPoints(
                    bitmap,
                    Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt()),
                    faceData.degree
                )
            // Without landmark output, the face is still returned with an empty landmark list.
            if (facePtsBuffer != null) {
                val facePts = facePtsBuffer.let {
                    val floatArray = FloatArray(it.limit())
                    // Indexed reads from 0 up to the limit ignore the buffer position.
                    for (h in 0 until it.limit()) {
                        floatArray[h] = it[h]
                    }
                    floatArray
                }
                var i = 0
                // Values are read as x,y pairs, so the count is expected to be even.
                while (i < facePts.size) {
                    landmark.add(PointF().apply { set(facePts[i], facePts[i + 1]) })
                    i += 2
                }
            }
            pair.add(keyPoints to landmark)
        }
        if (pair.isEmpty()) {
            return null
        }

        return pair
    }

    fun isCatImage(bitmap: Bitmap): Boolean {
        val startTime = System.currentTimeMillis()
        // The judgement call is timed, and its cost is logged with the result.
        val result = catJudgeDetect.IsCatImage(bitmap)

        Logger.logInfo(
            StringBuilder().append("[wtf] mnn cost ")
                .append(System.currentTimeMillis() - startTime)
                .append(" ms result ")
                .append(result)
                .toString())
        return result
    }


    /**
     * Uses the same 5.5 percent cat share as segment. A null bitmap or a missing mask gives false.
     */
    fun hasEnoughCat(bitmap: Bitmap?): Boolean {
        if (bitmap == null) return false
        val segInfo = detectCatMask(bitmap) ?: return false
        val segMask = segInfo.first
        val prop = segMask.count { it == 100 } / segMask.size.toFloat() * 100
        return prop > 5.5f
    }

    /**
     * Converts the model's mask bitmap into one Int per pixel in row-major order: byte 1 becomes
     * 100 and any other byte becomes -100. The buffer holds one byte per pixel, so the mask must
     * use a one-byte-per-pixel format or copyPixelsToBuffer fails for lack of room.
     */
    fun detectCatMask(bitmap: Bitmap): Triple<IntArray, Int, Int>? {
        val catMask = catDetect.GetCatDetectResult(bitmap) ?: return null

        val size = catMask.width * catMask.height
        if (size <= 0) {
            return null
        }
        val segByteBuffer = ByteBuffer.allocate(size)
        catMask.copyPixelsToBuffer(segByteBuffer)
        val result = IntArray(size)
        for (h in 0 until size) {
            // The absolute get(h) reads from index 0 even though the copy advanced the buffer
            // position.
            result[h] = if (segByteBuffer.get(h) == 1.toByte()) 100 else -100
        }
        return Triple(result, catMask.width, catMask.height)
    }

    /**
     * Cancels work in progress. onCleared calls this before releasing the models.
     */
    fun release() {
        job2?.cancel()
        maFommGenerate.Cancel()
    }
}
