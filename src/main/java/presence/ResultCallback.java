package presence;

/**
 * Reports whether a PresenceManager update succeeded or failed.
 */
public interface ResultCallback {
    void onSuccess();

    void onError();
}
