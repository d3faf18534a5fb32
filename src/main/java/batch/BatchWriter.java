package batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import java.util.ArrayList;

import logging.Logger2;

/**
 * Collects contacts-provider operations and applies them as one batch. Back references made with
 * count() point into the batch being collected, so a raw contact and its data rows must be
 * applied together.
 */
public class BatchWriter {

    private final ContentResolver contentResolver;
    private final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

    public BatchWriter(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public void add(ContentProviderOperation operation) {
        operations.add(operation);
    }

    public int size() {
        return operations.size();
    }

    /** The index the next added operation gets. */
    public int count() {
        return operations.size();
    }

    /**
     * Applies the collected operations and starts a new batch. A failed batch is logged and
     * dropped, so the next sync writes those contacts again.
     */
    public void apply() {
        if (operations.isEmpty()) {
            return;
        }
        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (RemoteException | OperationApplicationException e) {
            Logger2.e("BatchWriter", "applyBatch failed: " + e.getMessage());
        }
        operations.clear();
    }
}
