/*
 * Local contact entity that writes its group memberships into a batch of sync operations. For each
 * group name in its values, it looks up a local group by title through the owning LocalGroupStore.
 * If no such group exists, it creates one first. It then queues one membership data-row insert
 * that points at that group. The nested factory lets the store build instances from rows.
 */
package contacts.sync;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import app.draterix.SyncOperations;

import com.evrizo.mobile.android.draterix.ContactsStorageException;

public class ContactGroup extends BaseLocalContact implements Group2 {

    protected ContactGroup(ContactsStore store, long entityId, String name, String accountType) {
        super(store, entityId, name, accountType);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    protected void writeMemberships(SyncOperations op)
            throws ContactsStorageException {
        // Each group name gives one membership row, so a name listed twice gives two inserts.
        for(String title : values.getGroupNames()) {
            // The cast needs the store to be a LocalGroupStore; any other store type throws
            // ClassCastException here.
            LocalContactGroup localContactGroup = ((LocalGroupStore) store).findGroupByTitle(title);
            if (localContactGroup == null) {
                ContactGroupValues g = new ContactGroupValues();
                g.name = title;

                localContactGroup = new LocalContactGroup(store, g);
                // The group is created before its id is read, so the membership row can point at
                // it.
                localContactGroup.create();
            }

            final Long groupId = localContactGroup.getId();
            final ContentProviderOperation.Builder
                    builder = ContentProviderOperation
                    .newInsert(getDataUri());

            // With no rawContactId, the contact id comes from the result of operation 0 of the
            // batch, so that operation must be this contact's insert.
            if (rawContactId == null)
                builder.withValueBackReference(
                        ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID,
                        0);
            else
                builder.withValue(
                        ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID,
                        rawContactId
                );

            builder
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)

                .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId);
            op.add(builder.build());
        }
    }

    public String getAccountType() {
        return accountType;
    }

    public ContactGroup(ContactsStore store, ContactGroupValues g, String name, String accountType) {
        super(store, g, name, accountType);
    }

    static class ContactGroupFactory extends BaseContactFactory<ContactGroup> {

        /**
         * Shared stateless instance passed to the LocalGroupStore constructor.
         */
        static final ContactGroup.ContactGroupFactory INSTANCE = new ContactGroup.ContactGroupFactory();

        @Override
        public ContactGroup[] newArray(int size) {
            return new ContactGroup[size];
        }

        @Override
        public ContactGroup create(ContactsStore store, long entityId, String acctName, String acctType) {
            return new ContactGroup(store, entityId, acctName, acctType);
        }
    }
}
