package channel;

import com.evrizo.mobile.android.eventchannel.EventMessage;

/**
 * Gets the event channel's messages that its filter matches, and the channel's connection state.
 * A listener that reports isPersistent() true is removed after its first matched message.
 */
public interface EventChannelListener {
    boolean isPersistent();

    void onEvent(EventMessage message);

    void onRequest(EventMessage message, EventMessage response);

    void onResponse(EventMessage message);

    EventChannelMode getFilter();

    void onConnected();

    void onDisconnected();
}
