// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): receives the engine's log messages.
package com.evrizo.engine.logger;

public interface LoggerListener {
    void onLogMessage(LoggingSeverity severity, String loggerName, String threadName, long logTime, String message);
}
