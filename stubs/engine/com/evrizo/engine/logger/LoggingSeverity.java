// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): severity of an engine log message.
package com.evrizo.engine.logger;

public enum LoggingSeverity {
    Trace,
    Debug,
    Info,
    Warning,
    Error,
    Fatal
}
