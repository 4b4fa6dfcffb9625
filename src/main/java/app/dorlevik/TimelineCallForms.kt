package app.dorlevik

import com.netease.meowcam.api.JsonResponse
import app.net.MeowApi
import com.netease.meowcam.model.Timeline
import kotlinx.coroutines.Deferred

/**
 * A page (20 moments) of [petId]'s timeline older than the day [maxDay]; null gives the newest
 * page.
 */
internal fun MeowApi.fetchPageWithDefaults(petId: String, maxDay: Long?): Deferred<JsonResponse<Timeline>> =
        getPetTimeline(petId, maxDay, 0, 20)
