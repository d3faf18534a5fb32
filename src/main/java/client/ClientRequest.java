package client;

import android.net.Uri;

/**
 * One long-poll request of the event channel: its URL and its timeout. The body travels in the
 * request the channel builds from it, so the one given here is not kept.
 */
public class ClientRequest {
    private final Uri url;
    private int timeoutMillis;

    public ClientRequest(String url, String body, int timeoutMillis) {
        this.url = url == null ? null : Uri.parse(url);
        this.timeoutMillis = timeoutMillis;
    }

    public Uri getUrl() {
        return url;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
