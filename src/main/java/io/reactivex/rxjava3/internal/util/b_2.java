package io.reactivex.rxjava3.internal.util;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.core.Observer;

/**
 * Utility methods for half-serializing emission and termination with a work-in-progress counter
 * and an AtomicThrowable.
 */
public final class b_2 {

    /**
     * Standard emitter termination via {@code onComplete()}.
     * @param actual the target emitter
     * @param wip the work-in-progress counter
     * @param error the atomic error container
     */
    public static void onComplete(Observer<?> actual, AtomicInteger wip, AtomicThrowable error) {
        // Only the caller that raises wip from 0 terminates. If an onNext is running, it sees the
        // raised count on its decrement and terminates instead.
        if (wip.getAndIncrement() == 0) {
            error.tryTerminateConsumer(actual);
        }
    }

    /**
     * Standard emitter termination via {@code onError(Throwable)}.
     * @param actual the target emitter
     * @param t the exception to emit
     * @param wip the work-in-progress counter
     * @param error the atomic error container
     */
    public static void onError(Observer<?> actual, Throwable t, AtomicInteger wip, AtomicThrowable error) {
        // If the error is not accepted, tryAddThrowableOrReport has already handled it and nothing
        // is emitted here.
        if (error.tryAddThrowableOrReport(t)) {
            if (wip.getAndIncrement() == 0) {
                error.tryTerminateConsumer(actual);
            }
        }
    }

    /**
     * Emit the value via onNext if the wip counter is zero and terminate if any errors have been collected via the
     * error AtomicThrowable.
     * @param <T> the value type
     * @param actual the emitter to drain into
     * @param value the value to emit
     * @param wip the work-in-progress counter
     * @param error the atomic error container
     */
    public static <T> void onNext(Observer<? super T> actual, T value, AtomicInteger wip, AtomicThrowable error) {
        // The cheap read comes before the CAS. When emission or termination already holds wip,
        // this value is dropped.
        if (wip.get() == 0) {
            if (wip.compareAndSet(0, 1)) {
                actual.onNext(value);
                // A nonzero count means a termination arrived during onNext and was left for this
                // thread to deliver.
                if (wip.decrementAndGet() != 0) {
                    error.tryTerminateConsumer(actual);
                }
            }
        }
    }
}
