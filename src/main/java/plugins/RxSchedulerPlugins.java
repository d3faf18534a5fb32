package plugins;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.functions.Function;

public final class RxSchedulerPlugins {

    private static volatile Function<Scheduler, Scheduler> schedulerHook;

    private static volatile Function<Callable<Scheduler>, Scheduler> callableHook;

    /**
     * Any Throwable from f, checked ones included, is rethrown as whatever a_2.a returns for it.
     */
    static <T, R> R applyFunction(Function<T, R> f, T x) {
        try {
            return f.apply(x);
        } catch (Throwable e) {
            throw io.reactivex.rxjava3.exceptions.a_2.a(e);
        }
    }

    static Scheduler applyCallableFunction(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> s) {
        Scheduler scheduler = applyFunction(f, s);
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    static Scheduler callCallable(Callable<Scheduler> s) {
        try {
            Scheduler scheduler = s.call();
            // Thrown inside the try, so this NullPointerException also passes through a_2.a.
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw io.reactivex.rxjava3.exceptions.a_2.a(ex);
        }
    }

    /**
     * Uses the function hook to convert a hook based Scheduler Callable
     * into a Scheduler instance.
     * @param s the Scheduler Callable to invoke or convert
     * @return the resulting Scheduler
     */
    public static Scheduler createScheduler(Callable<Scheduler> s) {
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The hook is read once into a local, so a concurrent reset between the check and the call
        // has no effect.
        Function<Callable<Scheduler>, Scheduler> f = callableHook;
        if (f == null) {
            return callCallable(s);
        }
        return applyCallableFunction(f, s);
    }

    /**
     * Uses the function hook to 
     * convert a hook based Scheduler instance into another instance.
     * @param scheduler the original Schedulers instance to transform
     * @return the replacement instance
     */
    public static Scheduler applyScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> f = schedulerHook;
        if (f == null) {
            // Without a hook, the input is returned unchanged.
            return scheduler;
        }
        return applyFunction(f, scheduler);
    }
}
