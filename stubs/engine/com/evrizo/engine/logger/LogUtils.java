// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): the engine's log, handed to the
// registered LoggerListeners unless logging is suspended.
package com.evrizo.engine.logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogUtils {
    private static final List<LoggerListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile boolean suspended;

    private LogUtils() {
    }

    public static void addListener(LoggerListener listener) {
        ((CopyOnWriteArrayList<LoggerListener>) listeners).addIfAbsent(listener);
    }

    public static void setSuspended(boolean suspend) {
        suspended = suspend;
    }

    public static void d(String tag, String message) {
        log(LoggingSeverity.Debug, tag, message);
    }

    public static void w(String tag, String message) {
        log(LoggingSeverity.Warning, tag, message);
    }

    private static void log(LoggingSeverity severity, String tag, String message) {
        if (suspended) {
            return;
        }
        String thread = Thread.currentThread().getName();
        long now = System.currentTimeMillis();
        for (LoggerListener listener : listeners) {
            listener.onLogMessage(severity, tag, thread, now, message);
        }
    }
}
