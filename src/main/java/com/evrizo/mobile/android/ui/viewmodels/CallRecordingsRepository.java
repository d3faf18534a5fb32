/*
 * Wraps CallRecordingsManager in RxJava streams for fetching call recordings and changing a
 * recording's state. Both the one-shot fetch and the polled fetch map the response to its
 * recording list sorted longest first, and emit the recordings field instead of failing on error.
 * performAction subscribes by itself, retries a conflict response a few times, and reports the
 * outcome to an ActionCallback on the main thread.
 */
package com.evrizo.mobile.android.ui.viewmodels;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.evrizo.mobile.android.ActionCallback;
import com.evrizo.mobile.android.rx.services.calls.model.CallRecordingDTO;
import com.evrizo.mobile.android.rx.services.calls.model.CallRecordingsDTO;
import io.reactivex.rxjava3.disposables.Disposable;
import app.calls.recording.CallRecordingsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CallRecordingsRepository {
    /**
     * Fallback item for both fetch streams; nothing in this class adds to it.
     */
    private List<CallRecordingDTO> recordings = new ArrayList<>();
    private Context context;

    public CallRecordingsRepository(Context context) {
        this.context = context;
    }

    /**
     * Sorts the given list in place and returns the same instance, longest duration first:
     * durations 30, 120, 45 become 120, 45, 30. Integer.compare avoids the overflow that a
     * subtraction could hit.
     */
    private List<CallRecordingDTO> sortByDurationDesc(List<CallRecordingDTO> rawRecordings) {
        Collections.sort(rawRecordings, new Comparator<CallRecordingDTO>() {
            @Override
            public int compare(CallRecordingDTO left, CallRecordingDTO right) {
                return Integer.compare(right.getDuration(), left.getDuration());
            }
        });
        return rawRecordings;
    }

    /**
     * Runs the request on the io scheduler and delivers results on the main thread. Completion
     * calls onSuccess, any final error calls onFailure, and emitted items are ignored.
     */
    public void performAction(String id, CallRecordingDTO.CallReordingActions action, final ActionCallback callback) {
        CallRecordingsManager.getInstance(context)
                .setCallRecordingState(id, action)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .retryWhen(new io.reactivex.rxjava3.functions.Function<io.reactivex.rxjava3.core.Observable<Throwable>, io.reactivex.rxjava3.core.ObservableSource<?>>() {
                    @Override
                    public io.reactivex.rxjava3.core.ObservableSource<?> apply(io.reactivex.rxjava3.core.Observable<Throwable> attempts) throws Exception {
                        // Retry only on HTTP 409, up to the attempt limit
                        return attempts
                                .zipWith(io.reactivex.rxjava3.core.Observable.range(1, 5), new io.reactivex.rxjava3.functions.BiFunction<Throwable, Integer, Integer>() {
                                    @Override
                                    public Integer apply(Throwable throwable, Integer attemptIndex) throws Exception {
                                        VolleyError error = (VolleyError) throwable;
                                        if (error != null) {
                                            NetworkResponse volleyNetworkResponse = error.networkResponse;
                                            if (volleyNetworkResponse != null && volleyNetworkResponse.statusCode == 409) {
                                                return attemptIndex;
                                            }
                                        }

                                        return 5;
                                    }
                                })
                                .flatMap(new io.reactivex.rxjava3.functions.Function<Integer, io.reactivex.rxjava3.core.ObservableSource<?>>() {
                                    @Override
                                    public io.reactivex.rxjava3.core.ObservableSource<?> apply(Integer integer) throws Exception {
                                        // An index of 5 ends the retries with a new Throwable, so
                                        // onError gets that instead of the original error. Below
                                        // 5, a 500 ms timer triggers another subscription. Trace:
                                        // a 409 on every try gives four retries, and the fifth
                                        // failure ends it; a 404 on the first try fails at once.
                                        if (integer >= 5) {
                                            return io.reactivex.rxjava3.core.Observable.error(Throwable::new);
                                        } else {
                                            return io.reactivex.rxjava3.core.Observable.timer(500, TimeUnit.MILLISECONDS);
                                        }
                                    }
                                });
                    }
                })
                .subscribe(new io.reactivex.rxjava3.core.Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {
                        callback.onSuccess();
                    }
                });
    }

    /**
     * Same mapping and error fallback as fetchRecordings, then repeated. repeatWhen subscribes
     * again on the ticks of a one-second interval that starts with no delay, so fresh sorted lists
     * keep coming until the subscriber disposes the stream.
     */
    public io.reactivex.rxjava3.core.Observable<List<CallRecordingDTO>> pollRecordings() {
        return CallRecordingsManager.getInstance(context)
                .getCallRecordings()
                .flatMap(new io.reactivex.rxjava3.functions.Function<CallRecordingsDTO, io.reactivex.rxjava3.core.ObservableSource<List<CallRecordingDTO>>>() {
                    @Override
                    public io.reactivex.rxjava3.core.ObservableSource<List<CallRecordingDTO>> apply(final CallRecordingsDTO dto) throws Exception {
                        // Wraps the sorted list in a single emission followed by completion, so
                        // each fetch yields one list.
                        return io.reactivex.rxjava3.core.Observable.create(new io.reactivex.rxjava3.core.ObservableOnSubscribe<List<CallRecordingDTO>>() {
                            @Override
                            public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<List<CallRecordingDTO>> e) throws Exception {
                                e.onNext(sortByDurationDesc(dto.getCallRecordings()));
                                e.onComplete();
                            }
                        });
                    }
                })
                .onErrorReturnItem(recordings)
                .repeatWhen(new io.reactivex.rxjava3.functions.Function<io.reactivex.rxjava3.core.Observable<Object>, io.reactivex.rxjava3.core.ObservableSource<?>>() {
                    @Override
                    public io.reactivex.rxjava3.core.ObservableSource<?> apply(io.reactivex.rxjava3.core.Observable<Object> objectObservable) throws Exception {
                        return io.reactivex.rxjava3.core.Observable.interval(0, 1, TimeUnit.SECONDS);
                    }
                });
    }

    /**
     * Fetches once and emits either one sorted list or, if the request fails, the fallback list.
     */
    public io.reactivex.rxjava3.core.Observable<List<CallRecordingDTO>> fetchRecordings() {
        return CallRecordingsManager.getInstance(context)
                .getCallRecordings()
                .flatMap(new io.reactivex.rxjava3.functions.Function<CallRecordingsDTO, io.reactivex.rxjava3.core.ObservableSource<List<CallRecordingDTO>>>() {
                    @Override
                    public io.reactivex.rxjava3.core.ObservableSource<List<CallRecordingDTO>> apply(final CallRecordingsDTO dto) throws Exception {
                        return io.reactivex.rxjava3.core.Observable.create(new io.reactivex.rxjava3.core.ObservableOnSubscribe<List<CallRecordingDTO>>() {
                            @Override
                            public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<List<CallRecordingDTO>> e) throws Exception {
                                e.onNext(sortByDurationDesc(dto.getCallRecordings()));
                                e.onComplete();
                            }
                        });
                    }
                })
                .onErrorReturnItem(recordings);
    }

}
