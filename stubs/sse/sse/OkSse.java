// Stand-in for an outside server-sent-events client library (not the real library): opens
// text/event-stream responses over OkHttp and reads them line by line into events.
package sse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

public class OkSse {
    private final OkHttpClient client;

    public OkSse(OkHttpClient client) {
        this.client = client;
    }

    /** Opens the stream in the background and reports to the listener. */
    public ServerSentEvent newServerSentEvent(Request request, ServerSentEvent.Listener listener) {
        EventStream stream = new EventStream(request, listener);
        stream.connect();
        return stream;
    }

    private final class EventStream implements ServerSentEvent, Callback {
        private final ServerSentEvent.Listener listener;
        private Request request;
        private volatile Call call;
        private volatile boolean closed;
        private long retryMillis = 1000;
        private String lastId;

        EventStream(Request request, ServerSentEvent.Listener listener) {
            this.request = request;
            this.listener = listener;
        }

        void connect() {
            Request.Builder builder = request.newBuilder()
                    .header("Accept", "text/event-stream")
                    .header("Cache-Control", "no-cache");
            if (lastId != null) builder.header("Last-Event-ID", lastId);
            call = client.newCall(builder.build());
            if (closed) return;
            call.enqueue(this);
        }

        @Override
        public void close() {
            closed = true;
            Call current = call;
            if (current != null) current.cancel();
        }

        @Override
        public void onFailure(Call c, IOException e) {
            failed(e, null);
        }

        @Override
        public void onResponse(Call c, Response response) {
            try (Response r = response) {
                MediaType type = r.body() == null ? null : r.body().contentType();
                if (!r.isSuccessful() || type == null || !"text".equals(type.type()) || !"event-stream".equals(type.subtype())) {
                    failed(new IOException("not an event stream: HTTP " + r.code() + " " + type), r);
                    return;
                }
                listener.onOpen(this, r);
                read(r.body().source());
            } catch (IOException e) {
                failed(e, response);
                return;
            }
            if (!closed) listener.onClosed(this);
        }

        /** Reads events up to the end of the stream. */
        private void read(BufferedSource source) throws IOException {
            String event = null;
            StringBuilder data = new StringBuilder();
            String line;
            while (!closed && (line = source.readUtf8Line()) != null) {
                if (line.isEmpty()) {
                    if (data.length() > 0) {
                        data.setLength(data.length() - 1);
                        listener.onMessage(this, lastId, event, data.toString());
                    }
                    event = null;
                    data.setLength(0);
                    continue;
                }
                int colon = line.indexOf(':');
                if (colon == 0) {
                    listener.onComment(this, line.substring(1).trim());
                    continue;
                }
                String field = colon < 0 ? line : line.substring(0, colon);
                String value = colon < 0 ? "" : line.substring(line.startsWith(" ", colon + 1) ? colon + 2 : colon + 1);
                switch (field) {
                    case "event":
                        event = value;
                        break;
                    case "data":
                        data.append(value).append('\n');
                        break;
                    case "id":
                        if (value.indexOf('\0') < 0) lastId = value;
                        break;
                    case "retry":
                        if (value.matches("\\d+") && listener.onRetryTime(this, Long.parseLong(value))) {
                            retryMillis = Long.parseLong(value);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /** After a failure: reconnects when the listener asks for it, else ends the stream. */
        private void failed(Throwable error, Response response) {
            if (closed) return;
            if (!listener.onRetryError(this, error, response)) {
                listener.onClosed(this);
                return;
            }
            try {
                Thread.sleep(retryMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            Request next = listener.onPreRetry(this, request);
            if (next != null) request = next;
            if (!closed) connect();
        }
    }
}
