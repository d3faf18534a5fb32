/*
 * Static logging facade. Every call goes through write, which prints to logcat and then, if one is
 * attached, forwards the same text to a LoggerListener along with the engine severity, the calling
 * thread's name and the current time. The short and long names (d/debug, i/info/log,
 * e/error/logError) are aliases that end in the same write.
 */
package logging;

import android.util.Log;

import com.evrizo.engine.logger.LoggerListener;
import com.evrizo.engine.logger.LoggingSeverity;

/**
 * The app's logging facade. Each message goes to logcat and, once a listener is attached (the
 * diagnostic file log, written through logback/slf4j), to that listener as well.
 */
public final class Logger2 {

    /**
     * volatile makes a listener attached on one thread visible to loggers on other threads.
     */
    private static volatile LoggerListener listener;

    private Logger2() {
    }

    public static void attach(LoggerListener loggerListener) {
        // Passing null detaches the listener; after that, messages go to logcat only.
        listener = loggerListener;
    }

    private static void write(LoggingSeverity severity, int priority, String tag, String message, Throwable tr) {
        // A null message becomes "null". With a throwable, the stack trace follows the message
        // after a newline, so logcat and the listener get the same text.
        String text = tr == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(tr);
        Log.println(priority, tag, text);
        // Reading the field once means a concurrent attach(null) between the null check and the
        // call cannot cause a null dereference.
        LoggerListener l = listener;
        if (l != null) {
            l.onLogMessage(severity, tag, Thread.currentThread().getName(), System.currentTimeMillis(), text);
        }
    }

    public static void verbose(String tag, String message) {
        write(LoggingSeverity.Trace, Log.VERBOSE, tag, message, null);
    }

    public static void d(String tag, String message) {
        write(LoggingSeverity.Debug, Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void i(String tag, String message) {
        write(LoggingSeverity.Info, Log.INFO, tag, message, null);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void log(String tag, String message) {
        i(tag, message);
    }

    public static void warn(String tag, String message) {
        // Same as the three-argument form with no throwable.
        warn(tag, message, null);
    }

    public static void warn(String tag, String message, Throwable tr) {
        write(LoggingSeverity.Warning, Log.WARN, tag, message, tr);
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void e(String tag, String message, Throwable tr) {
        write(LoggingSeverity.Error, Log.ERROR, tag, message, tr);
    }

    public static void error(String tag, String message) {
        e(tag, message, null);
    }

    public static void error(String tag, String message, Throwable tr) {
        e(tag, message, tr);
    }

    public static void logError(String tag, String message) {
        e(tag, message, null);
    }
}
