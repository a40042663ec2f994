/*
 * Extension helpers that observe a LiveData for a lifecycle owner and run a body with each emitted
 * value as receiver. observeAd and observeAdState behave identically, and LiveDataBinder forwards
 * both its functions to observeValues.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.response.ApiResult

fun <L : LiveData<ApiResult>> LifecycleOwner.observeAd(liveData: L, body: ApiResult.() -> Unit) {
    liveData.observe(
        this,
        androidx.lifecycle.Observer { it.apply(body) })
}

fun <L : LiveData<ApiResult>> LifecycleOwner.observeAdState(liveData: L, body: ApiResult.() -> Unit) {
    liveData.observe(
        this,
        androidx.lifecycle.Observer { it.apply(body) })
}

fun <T, L : LiveData<T>> LifecycleOwner.observeValues(liveData: L, body: T.() -> Unit) {
    liveData.observe(
        this,
        androidx.lifecycle.Observer { it.apply(body) })
}

/**
 * The same observing for screens that pass their owner in: body gets each value, null included.
 */
object LiveDataBinder {
    fun <T> observeValues(owner: LifecycleOwner, liveData: LiveData<T>, body: (T) -> Unit) =
        owner.observeValues(liveData, body)

    fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, body: (T) -> Unit) =
        owner.observeValues(liveData, body)
}
