/*
 * Receives presence results: one event, a list of events, plain success, or an error with a code
 * and message.
 */
package presence;

import com.evrizo.mobile.android.presence.PresenceEvent;

import java.util.ArrayList;

public interface PresenceListener {
    void onEvent(PresenceEvent presenceEvent);
    void onEvents(ArrayList<PresenceEvent> presenceEvent);
    void onSuccess();
    void onError(int resultCode, String errorMessage);
}
