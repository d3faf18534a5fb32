/*
 * Sends log messages from the engine and from app code through SLF4J into a logback rolling file
 * under the app cache's "logs" folder, but only while the logger is enabled. enable builds the
 * file appender once, disable stops it and deletes the folder, and shareLogs offers the folder's
 * files to other apps through a share intent. Each message passes through log, which chooses the
 * SLF4J level from the engine severity; the file holds only the message text, so the bracketed
 * prefixes built by logFatal, logInfoAt and onLogMessage are the only context written.
 */
package com.evrizo.mobile.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.util.FileSize;

import com.evrizo.engine.logger.LoggerListener;
import com.evrizo.engine.logger.LoggingSeverity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class is a wrapper to evrizo eninge native logging methods
 */
public class DiagnosticLogger implements LoggerListener {

    public static String loggerName = "EngineLogger";
    private static DiagnosticLogger instance;
    /**
     * Non-null only between the first enable after creation or after a disable, and the next
     * disable.
     */
    private RollingFileAppender<ILoggingEvent> fileAppender;
    private String logDirPath;
    /**
     * Checked first by every method that writes, so a disabled logger returns before formatting
     * anything.
     */
    private boolean enabled = false;
    private final Logger logger = LoggerFactory.getLogger("EngineLogger");

    private DiagnosticLogger() {
    }

    /**
     * Builds the logback setup by hand: the live file is cache/logs/evrizo.log, a 1 MB size
     * trigger rolls it into numbered archives, and the appender is attached to the root logger.
     */
    private void configureAppender() {

            LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
            // Stopping the logback context resets it and clears any earlier configuration before
            // the new appender is added.
            context.stop();

            logDirPath = new File(EvrizoApplication.requireInstance().getCacheDir(), "logs").getAbsolutePath();

            fileAppender = new RollingFileAppender<>();
            // Append mode keeps the existing evrizo.log contents when the appender is rebuilt.
            fileAppender.setAppend(true);
            fileAppender.setContext(context);
            fileAppender.setFile(logDirPath + "/evrizo.log");

            SizeBasedTriggeringPolicy<ILoggingEvent> triggeringPolicy = new SizeBasedTriggeringPolicy<>();
            triggeringPolicy.setMaxFileSize(FileSize.valueOf("1 MB"));
            triggeringPolicy.setContext(context);
            triggeringPolicy.start();

            // With a 1 MB trigger, the live evrizo.log plus archives up to evrizo.5.log hold
            // roughly 6 MB at most.
            FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy();
            rollingPolicy.setFileNamePattern(logDirPath + "/evrizo.%i.log");
            rollingPolicy.setMaxIndex(1);
            // The later setMaxIndex call wins, so archives run from evrizo.1.log to evrizo.5.log
            // and the oldest is dropped on the next roll.
            rollingPolicy.setMaxIndex(5);
            rollingPolicy.setContext(context);
            // The rolling policy needs its parent appender to know which active file to rename.
            rollingPolicy.setParent(fileAppender);
            rollingPolicy.start();

            fileAppender.setRollingPolicy(rollingPolicy);
            fileAppender.setTriggeringPolicy(triggeringPolicy);

            PatternLayoutEncoder encoder = new PatternLayoutEncoder();
            // Only the message and a line break are written; logback adds no time, level or logger
            // name.
            encoder.setPattern("%msg%n");
            encoder.setContext(context);
            encoder.start();

            fileAppender.setEncoder(encoder);
            fileAppender.start();

            ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger)
                    LoggerFactory.getLogger(ch.qos.logback.classic.Logger.ROOT_LOGGER_NAME);

        // TRACE on the root lets every level through, so enabled alone decides what is written.
        root.setLevel(Level.TRACE);

            // Because the appender sits on the root logger, other SLF4J loggers in the process
            // also write to this file.
            root.addAppender(fileAppender);

    }

    public static DiagnosticLogger getInstance() {
        if (instance == null) {
            instance = new DiagnosticLogger();
        }
        return instance;
    }

    /**
     * @return true if the logger is enabled (active)
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param loggingSeverity the level of the message
     * @param message         the message
     */
    public void log(LoggingSeverity loggingSeverity, String message) {
        // Fatal and Error both map to error. Trace, Warning and Debug map to their own levels, and
        // any other severity, Info included, maps to info.
        if (!enabled) {
            return;
        }
        if (loggingSeverity == LoggingSeverity.Trace) {
            logger.trace(message);
        }
        else if (loggingSeverity == LoggingSeverity.Error || loggingSeverity == LoggingSeverity.Fatal) {
            logger.error(message);
        }
        else if (loggingSeverity == LoggingSeverity.Warning) {
            logger.warn(message);
        }
        else if (loggingSeverity == LoggingSeverity.Debug) {
            logger.debug(message);
        }
        else {
            logger.info(message);
        }
    }

    /**
     * The "format" argument is inserted as plain text and is not used as a format pattern.
     * Example: tag "Net" and text "boom" give "[<now>][Fatal][Net] boom", logged at error.
     */
    public void logFatal(final String format, final String tag) {

        if (!enabled) {
            return;
        }

        // The ISO-style pattern ends with the numeric zone offset (Z) of the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        String dateTime = sdf.format(Calendar.getInstance().getTime());

        String message = String.format("[%s][%s][%s] %s", dateTime, LoggingSeverity.Fatal.name(), tag, format);
        logger.error(message);


    }

    /**
     * Same layout as logFatal, but the time comes from logDate in epoch milliseconds and the entry
     * is logged at info with the Info label.
     */
    public void logInfoAt(final String format, final String tag, final long logDate) {

        if (!enabled) {
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        String dateTime = sdf.format(new Date(logDate));

        String message = String.format("[%s][%s][%s] %s", dateTime, LoggingSeverity.Info.name(), tag, format);
        logger.info(message);


    }

    /**
     * Shares only after configureAppender has set logDirPath. It rebuilds the folder path from the
     * cache directory and does nothing when listFiles returns null, for example when the folder is
     * missing.
     */
    public void shareLogs() {
        if (logDirPath != null) {
            Context appContext = EvrizoApplication.requireInstance();
            File logFolder = new File(appContext.getCacheDir(), "logs");
            File[] logFiles = logFolder.listFiles();
            ArrayList<Uri> uris;
            if (logFiles != null) {
                uris = new ArrayList<>();
                for (File file : logFiles) {
                    // FileProvider turns each file into a content URI for this authority;
                    // getUriForFile throws if the file is outside the provider's configured paths.
                    uris.add(FileProvider.getUriForFile(appContext, "com.evrizo.mobile.android.cloudberry.fileprovider", file));
                }
                Intent shareIntent = new Intent();
                // A single file uses ACTION_SEND with one stream. Any other count, including an
                // empty folder, uses ACTION_SEND_MULTIPLE with the list.
                if (uris.size() == 1) {
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                }
                else {
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                }
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Diagnostic logs");
                String body;
                try {
                    // A diagnostics failure of any kind leaves the message body empty, so the
                    // share still goes ahead.
                    body = AppUtils.getDiagnosticsInfo();
                } catch (Throwable e) {
                    body = "";
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                // The read grant lets the receiving app open the content URIs. NEW_TASK is
                // required because the activity is started from the application context and not
                // from an activity.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(shareIntent);
            }
        }

    }

    /**
     * Enables thie logger. Enabling means, that starts writing to file.
     */
    public void enable() {
        // Builds the appender only when none exists, so repeated enable calls don't attach a
        // second file appender.
        enabled = true;
        if (fileAppender == null) {
            configureAppender();
        }
    }

    /**
     * Disables thie logger. Disabling means, that stops writing to file and removes logs
     */
    public void disable() {
        enabled = false;

        //Disabling means stop write to file.
        if (this.fileAppender != null) {
            this.fileAppender.stop();
            // Clearing the field makes the next enable rebuild the logback setup from scratch.
            this.fileAppender = null;
        }

        // The folder is deleted whether or not an appender was running, so logs from earlier
        // sessions are removed as well.
        File logFolder = new File(EvrizoApplication.requireInstance().getCacheDir(), "logs");
        if (logFolder.isDirectory()) {
            CacheFileManager cacheFileManager = CacheFileManager.getInstance(EvrizoApplication.requireInstance());
            cacheFileManager.deleteRecursively(logFolder);
        }
    }

    /**
     * Receives log messages from engine
     *
     * @param loggingSeverity - one of log severity values
     * @param loggerName      - name of source logger
     * @param threadName      - the name of the thread that sent log message
     * @param logTime         - the log timestamp computed by engine
     * @param message         - logging message
     */
    @Override
    public void onLogMessage(LoggingSeverity loggingSeverity, String loggerName, String threadName, long logTime, String message) {

        if (!enabled) {
            return;
        }
        // Example: thread "main", severity Warning, logger "sip" and message "x" give
        // "[main][Warning][sip] x", which is then logged at warn.
        String formattedMessage = String.format("[%s][%s][%s] %s",
                threadName,
                loggingSeverity.name(),
                loggerName,
                message);

        this.log(loggingSeverity, formattedMessage);
    }

}
