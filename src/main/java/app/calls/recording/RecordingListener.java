/*
 * Callback a recording row calls after a successful action, to refresh the list.
 */
package app.calls.recording;

public interface RecordingListener {
    void refresh();
}
