/*
 * Declares a contract for storing expanded values and saved Bundle state by key, and for
 * registering targets in exchange for a session.
 */
package app.expandable.contract;

import android.os.Bundle;

public interface ExpandableView {

    interface ExpandableSession {}
    interface ExpandableTarget {}

    void setExpandedValue(String typeKey, String instanceKey, Object value);

    void setExpandedState(String parentId, String nodeKey, Bundle state);

    ExpandableSession register(String key, ExpandableTarget target);

}
