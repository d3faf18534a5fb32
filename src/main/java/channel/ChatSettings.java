package channel;

import java.util.Set;

/**
 * Where and how the legacy chat's event channel connects: the channel's URL, its access token, the
 * device it polls for, and the capabilities it publishes or the events it subscribes to. The
 * channel id tells two settings for the same channel apart.
 */
public class ChatSettings {
    private final String channelId;
    private final String url;
    private final String deviceId;
    private final String channelToken;
    private final Set<String> publishCaps;
    private final Set<String> subscriptions;

    public ChatSettings(String channelId, String url, String deviceId, String channelToken,
                        Set<String> publishCaps, Set<String> subscriptions) {
        this.channelId = channelId;
        this.url = url;
        this.deviceId = deviceId;
        this.channelToken = channelToken;
        this.publishCaps = publishCaps;
        this.subscriptions = subscriptions;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUrl() {
        return url;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public Set<String> getPublishCaps() {
        return publishCaps;
    }

    public Set<String> getSubscriptions() {
        return subscriptions;
    }

    /** Settings made from the configuration are complete, so there is nothing left to prepare. */
    public void prepare() {
    }
}
