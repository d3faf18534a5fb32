// Stand-in for an outside server-sent-events client library (not the real library): one open
// event stream, and the listener it reports to.
package sse;

import okhttp3.Request;
import okhttp3.Response;

public interface ServerSentEvent {

    /** Ends the stream; the listener hears nothing more, not even onClosed. */
    void close();

    interface Listener {
        /** The server answered with an event stream. */
        void onOpen(ServerSentEvent sse, Response response);

        /** One event: its id (the last one seen when it has none), its type (null when none) and its data. */
        void onMessage(ServerSentEvent sse, String id, String event, String message);

        /** A comment line, without its leading colon. */
        void onComment(ServerSentEvent sse, String comment);

        /** The server asks for a new reconnection delay; true takes it. */
        boolean onRetryTime(ServerSentEvent sse, long milliseconds);

        /** The stream failed or could not be opened; true reconnects after the reconnection delay. */
        boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response);

        /** The stream ended and is not reconnected. */
        void onClosed(ServerSentEvent sse);

        /** The request to reconnect with; null keeps the previous one. */
        Request onPreRetry(ServerSentEvent sse, Request originalRequest);
    }
}
