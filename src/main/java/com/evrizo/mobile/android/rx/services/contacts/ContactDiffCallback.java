/*
 * Tells RecyclerView's DiffUtil how an old and a new list of ContactDTO differ. Rows match by id.
 * Contents match by equals, except that two headers with the same id count as unchanged. A changed
 * contact row, or one with no old counterpart, yields a Bundle payload holding the new contact
 * under "contactObj". Null lists report size zero, and positions past a list's end read as null
 * items.
 */
package com.evrizo.mobile.android.rx.services.contacts;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;

import java.util.List;

public class ContactDiffCallback extends DiffUtil.Callback {

    private List<ContactDTO> oldList;
    private List<ContactDTO> newList;

    public ContactDiffCallback(List<ContactDTO> oldList, List<ContactDTO> newList) {

        this.oldList = oldList;
        this.newList = newList;
    }

    /**
     * Headers compare by id alone, so a header whose other fields changed is reported as unchanged
     * and is not rebound. Every other pair falls back to ContactDTO.equals. A null old item is
     * never equal.
     */
    private boolean isSameContact(ContactDTO oldItem, ContactDTO newItem) {
        boolean areHeadersTheSame = false;

        if (oldItem != null && newItem != null
                && TextUtils.equals(oldItem.getType(), "header")
                && TextUtils.equals(newItem.getType(), "header")) {
            if (TextUtils.equals(oldItem.getId(), newItem.getId())) {
                areHeadersTheSame = true;
            }
        }

        return areHeadersTheSame || (oldItem != null && oldItem.equals(newItem));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ContactDTO newItem = (newList != null && newItemPosition < newList.size()) ?
                newList.get(newItemPosition) : null;

        ContactDTO oldItem = (oldList != null && oldItemPosition < oldList.size()) ?
                oldList.get(oldItemPosition) : null;

        return isSameContact(oldItem, newItem);
    }

    /**
     * TextUtils.equals treats two null ids as equal, so two rows whose ids are both null count as
     * the same item. A missing item on either side never matches.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ContactDTO newItem = (newList != null && newItemPosition < newList.size()) ?
                newList.get(newItemPosition) : null;

        ContactDTO oldItem = (oldList != null && oldItemPosition < oldList.size()) ?
                oldList.get(oldItemPosition) : null;

        return (newItem != null && oldItem != null &&
                TextUtils.equals(newItem.getId(), oldItem.getId()));
    }

    /**
     * Returns null when the bundle stays empty, which DiffUtil passes on as a change with no
     * payload. Header and footer rows never get a payload. A new contact with no old item at that
     * position counts as changed and carries its payload.
     */
    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        ContactDTO newItem = (newList != null && newItemPosition < newList.size()) ?
                newList.get(newItemPosition) : null;

        ContactDTO oldItem = (oldList != null && oldItemPosition < oldList.size()) ?
                oldList.get(oldItemPosition) : null;

        Bundle diff = new Bundle();
        if (newItem != null && oldItem != null) {
            if (!newItem.getType().equals("footer")
                    && !newItem.getType().equals("header")
                    && !isSameContact(oldItem, newItem)) {
                diff.putParcelable("contactObj", newItem);
            }
        } else if (newItem == null) {
            //nothing
        } else if (!newItem.getType().equals("footer")
                && !newItem.getType().equals("header")) {
            diff.putParcelable("contactObj", newItem);
        }

        return diff.size() == 0 ? null : diff;
    }

    @Override
    public int getNewListSize() {
        if (newList != null) {
            return newList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getOldListSize() {
        if (oldList != null) {
            return oldList.size();
        } else {
            return 0;
        }
    }
}
