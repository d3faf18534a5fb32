package channel;

import com.evrizo.mobile.android.eventchannel.EventMessage;

/**
 * Decides which received messages a listener of the event channel gets. DEFAULT takes them all.
 */
public interface EventChannelMode {
    EventChannelMode DEFAULT = message -> true;

    boolean matches(EventMessage message);
}
