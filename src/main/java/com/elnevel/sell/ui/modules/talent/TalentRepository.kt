/*
 * Passes calls for talent videos, likes or collects, follows and watch history to ApiService and
 * returns each result as an RxJava Single. The fetch, like and follow calls put
 * UserPrefs.storeMasterId() before the caller's arguments. The history call sends the given
 * JsonObject as a request body built by RestConstants.toBody.
 */
package com.elnevel.sell.ui.modules.talent

import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.ApiResponse
import com.lorritia.core.provider.rest.kt.ApiService
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.google.gson.JsonObject
import com.obmemex.model.TalentVideo
import com.obmemex.shared.helper.RestConstants
import io.reactivex.rxjava3.core.Single

class TalentRepository(private val apiService: ApiService) {

    /**
     * The caller's arguments are passed through unchanged, and the repository keeps no state
     * between calls.
     */
    fun fetchItems(currPostId: Int, index: Int, count: Int): Single<DzgResponse<TalentVideo>> =
        apiService.getTalentVideoAll(UserPrefs.storeMasterId(), currPostId, index, count)

    fun likeOrCollect(postId: Int, type: Int, opType: Int): Single<ApiResponse> {
        return apiService.collectOrThumbs(UserPrefs.storeMasterId(), postId, type, opType)
    }

    fun followed(followedId: Int, type: Int): Single<DzgResponse<JsonObject>> {
        return apiService.followedUser(UserPrefs.storeMasterId(), followedId, type)
    }

    fun savePostHistory(json: JsonObject): Single<ApiResponse> {
        return apiService.saveWatchPostHistory(RestConstants.toBody(json))
    }

}
