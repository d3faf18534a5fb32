/*
 * Group record made either from an existing row id or from new values.
 */
package contacts.sync;

public class LocalContactGroup extends ContactGroupRecord {

    public LocalContactGroup(ContactsStore store, long id) {
        super(store, id);
    }

    public LocalContactGroup(ContactsStore store, ContactGroupValues values) {
        super(store, values);
    }
}
