package app.dorlevik.follow

import app.net.MeowApi
import com.netease.meowcam.model.PetFollower

/**
 * The follower's user id (pet/follower_list's "id") under the name the follower screens use.
 */
val PetFollower.followerId: String
    get() = id

/**
 * pet/follower_list under the name FollowerEndLoadRequest calls it.
 */
fun MeowApi.fetchPetFollowers(petId: String, start: Int, limit: Int) = getPetFollowers(petId, start, limit)
