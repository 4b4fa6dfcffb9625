/*
 * Requests sticker scene tags from apiService and suspends until the response arrives. Its data,
 * possibly null, is then handed to updateStickerData on the Default dispatcher. An exception from
 * the request or the await is printed and swallowed.
 */
package app.ui.main

import com.netease.meowcam.api.JsonResponse
import com.netease.meowcam.model.StickerData
import app.retouch.sticker.updateStickerData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun MainViewModel.syncStickerData() {
	try {
		val call = apiService.getStickerSceneTags()
		val response = call.await()
		val jsonResponse : JsonResponse<StickerData>? = response.body()
		val data : StickerData? = jsonResponse?.data
		// The update runs in a separate GlobalScope job, so this function returns without waiting
		// for it.
		GlobalScope.launch(Dispatchers.Default) {
			updateStickerData(context, data, imageLoader)
		}
	} catch (e: Exception) {
		e.printStackTrace()
	}
}
