/*
 * Sends a recording action through CallRecordingClient off the main thread and reports the outcome
 * to an ActionCallback on the main thread. Failures answered with HTTP 409 are retried after 500
 * ms, up to five attempts in all. Any other failure ends at once with onFailure.
 */
package com.evrizo.mobile.android.ui.fragments

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.callstate.ui.CallRecordingClient
import com.android.volley.VolleyError
import com.evrizo.mobile.android.ActionCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CallRecordingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Together with initialRetryCount, this makes Observable.range emit 1 to 5, one number per
     * failed attempt.
     */
    private val maxRetries = 5
    private val initialRetryCount = 1

    fun requestCallAction(
        callId: String,
        action: String,
        stateToken: String,
        requestListener: ActionCallback
    ) {
        CallRecordingClient.getInstance(getApplication())
            .sendRecordingAction(callId, action, stateToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen { attempts ->
                attempts.zipWith(
                    Observable.range(initialRetryCount, maxRetries),
                    object : BiFunction<Throwable, Int, Int> {
                        // Pairs each failure with its attempt number. A 409 keeps the number;
                        // anything else, including a missing response, becomes maxRetries so the
                        // next step fails.
                        override fun apply(throwable: Throwable, integer: Int): Int {
                            val response = (throwable as VolleyError).networkResponse

                            if (response != null) {
                                val statusCode = response.statusCode
                                // Only a conflict keeps the current attempt count; anything else stops retrying
                                if (statusCode == 409) {
                                    return integer.toInt()
                                }
                            }
                            return maxRetries
                        }
                    }
                ).flatMap(object : Function<Int, ObservableSource<*>> {
                    override fun apply(integer: Int): ObservableSource<*> {
                        // For example, a 409 on the first three sends gives 1, 2 and 3, each
                        // waiting 500 ms before resubscribing. A fifth 409 gives 5 and ends in an
                        // error.
                        return if (integer >= maxRetries) {
                            Observable.error<Any> { Throwable() }
                        } else {
                            Observable.timer(500, TimeUnit.MILLISECONDS)
                        }
                    }
                })
            }
            .subscribe(object : Observer<Any> {
                override fun onNext(t: Any) {
                }

                // Any terminal error, including the one raised by the retry step, reports
                // onFailure.
                override fun onError(e: Throwable) {
                    requestListener.onFailure()
                }

                // Success is signalled on completion, and emitted values are ignored by onNext.
                override fun onComplete() {
                    requestListener.onSuccess()
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }
}
