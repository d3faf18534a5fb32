package plugins;

import java.util.concurrent.Callable;

import pd.j_2;

import qd.g_2;

public final class RxSchedulerPlugins {

    private static volatile g_2<j_2, j_2> schedulerHook;

    private static volatile g_2<Callable<j_2>, j_2> callableHook;

    /**
     * Any Throwable from f, checked ones included, is rethrown as whatever a_2.a returns for it.
     */
    static <T, R> R applyFunction(g_2<T, R> f, T x) {
        try {
            return f.apply(x);
        } catch (Throwable e) {
            throw io.reactivex.rxjava3.exceptions.a_2.a(e);
        }
    }

    static j_2 applyCallableFunction(g_2<Callable<j_2>, j_2> f, Callable<j_2> s) {
        j_2 scheduler = applyFunction(f, s);
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    static j_2 callCallable(Callable<j_2> s) {
        try {
            j_2 scheduler = s.call();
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
    public static j_2 createScheduler(Callable<j_2> s) {
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The hook is read once into a local, so a concurrent reset between the check and the call
        // has no effect.
        g_2<Callable<j_2>, j_2> f = callableHook;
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
    public static j_2 applyScheduler(j_2 scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        g_2<j_2, j_2> f = schedulerHook;
        if (f == null) {
            // Without a hook, the input is returned unchanged.
            return scheduler;
        }
        return applyFunction(f, scheduler);
    }
}
