package client;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * One long-poll request of the event channel: its URL and its timeout. The body travels in the
 * request the channel builds from it, so the one given here is not kept.
 */
public class ClientRequest {
    private final URL url;
    private int timeoutMillis;

    public ClientRequest(String url, String body, int timeoutMillis) throws MalformedURLException {
        this.url = new URL(url);
        this.timeoutMillis = timeoutMillis;
    }

    public URL getUrl() {
        return url;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
