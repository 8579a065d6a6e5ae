/*
 * Bridges TalentRepository's Rx calls to LiveData for the talent video screen. Each public method
 * subscribes to one repository call, adds that subscription to a single CompositeDisposable, and
 * posts the outcome as Result.Success or Result.Failure to its own private MutableLiveData.
 * Callers see only the read-only LiveData views. postValue lets the callbacks arrive on any
 * thread. onCleared disposes the composite, after which add() disposes any new subscription at
 * once and returns false.
 */
package com.elnevel.sell.ui.modules.talent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorritia.core.provider.rest.kt.ApiResponse
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseSingle
import com.lorritia.core.provider.rest.kt.Result
import com.google.gson.JsonObject
import com.obmemex.model.TalentVideo
import com.obmemex.shared.helper.ext.getString
import io.reactivex.rxjava3.disposables.CompositeDisposable
import timber.log.Timber

class TalentViewModel(private val repository: TalentRepository) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    private val _talentVideo = MutableLiveData<Result<TalentVideo>>()
    val talentVideo: LiveData<Result<TalentVideo>> = _talentVideo

    private val _likeOrCollectResult = MutableLiveData<Result<ApiResponse>>()
    val likeOrCollectResult: LiveData<Result<ApiResponse>> = _likeOrCollectResult

    private val _followedResult = MutableLiveData<Result<String>>()
    val followedResult: LiveData<Result<String>> = _followedResult

    /**
     * Requests page `page` of videos for currPostId with a fixed page size of 20; the repository
     * takes currPostId before page. The returned Boolean is CompositeDisposable.add's result,
     * which is false once the ViewModel has been cleared.
     */
    fun fetchItems(page: Int = 0, currPostId: Int): Boolean {
        return compositeDisposable.add(
            repository.fetchItems(currPostId, page, 20)
                .subscribeWith(object : ResponseSingle<DzgResponse<TalentVideo>>() {
                    override fun successfully(response: DzgResponse<TalentVideo>) {
                        _talentVideo.postValue(Result.Success(response.body))
                    }

                    override fun failed(throwable: Throwable) {
                        _talentVideo.postValue(Result.Failure(throwable))
                    }
                })
        )
    }

    /**
     * type and opType are passed through unchanged, and the whole ApiResponse is posted so
     * observers can inspect it themselves.
     */
    fun likeOrCollect(postId: Int, type: Int, opType: Int): Boolean {
        return compositeDisposable.add(
            repository.likeOrCollect(postId, type, opType)
                .subscribeWith(object : ResponseSingle<ApiResponse>() {
                    override fun successfully(response: ApiResponse) {
                        _likeOrCollectResult.postValue(Result.Success(response))
                    }

                    override fun failed(throwable: Throwable) {
                        _likeOrCollectResult.postValue(Result.Failure(throwable))
                    }

                })
        )
    }

    fun followed(followedId: Int, type: Int): Boolean {
        return compositeDisposable.add(
            repository.followed(followedId, type)
                .subscribeWith(object : ResponseSingle<DzgResponse<JsonObject>>() {
                    override fun successfully(response: DzgResponse<JsonObject>) {
                        // Only the followedRelation field of the body is kept, with "0" given to
                        // getString as the fallback, so observers receive a String rather than the
                        // JSON body.
                        val followedRelation = response.body.getString("followedRelation", "0")
                        _followedResult.postValue(Result.Success(followedRelation))
                    }

                    override fun failed(throwable: Throwable) {
                        _followedResult.postValue(Result.Failure(throwable))
                    }

                })
        )
    }

    /**
     * Success is ignored and errors are only logged, so this call never updates any LiveData.
     */
    fun savePostHistory(json: JsonObject) = compositeDisposable.add(
        repository.savePostHistory(json).subscribe({}, { Timber.e("savePostHistory:${it.message}") })
    )

    private fun unSubscribeFromObservable() {
        // The isDisposed check keeps a second call from disposing the composite again.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    override fun onCleared() {
        super.onCleared()
        unSubscribeFromObservable()
    }
}
