/*
 * Compares two snapshots of call recordings for DiffUtil: rows match by recording id, contents
 * match by the DTO's equals, and each changed row gets a Bundle holding just the fields that
 * differ. Out-of-range positions and null lists are treated as absent items rather than failing.
 * The Bundle returned by getChangePayload reaches CallRecordingViewHolder.applyChanges through the
 * adapter, so the keys written here must stay in step with the keys read there.
 */
package app.calls.recording;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.evrizo.mobile.android.rx.services.calls.model.CallRecordingDTO;

import java.util.ArrayList;
import java.util.List;

public class CallRecordingDiffCallback extends DiffUtil.Callback
{
    private List<CallRecordingDTO> oldItems;
    private List<CallRecordingDTO> newItems;

    public CallRecordingDiffCallback(List<CallRecordingDTO> oldItems, List<CallRecordingDTO> newItems)
    {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    /**
     * Only fields that differ are put in, each under its own key with the new value; strings are
     * compared with TextUtils.equals, so two nulls count as equal.
     */
    private Bundle buildPayload(CallRecordingDTO oldItem, CallRecordingDTO newItem)
    {
        Bundle diff = new Bundle();
        if(!TextUtils.equals(oldItem.getCallId(), newItem.getCallId()))
        {
            diff.putString("callId", newItem.getCallId());
        }
        if (!TextUtils.equals(oldItem.getCalledNumber(), newItem.getCalledNumber())) {
            diff.putString("calledNumber", newItem.getCalledNumber());
        }
        if(!TextUtils.equals(oldItem.getContactId(), newItem.getContactId()))
        {
            diff.putString("contactId", newItem.getContactId());
        }
        if(!TextUtils.equals(oldItem.getDeviceType(), newItem.getDeviceType()))
        {
            diff.putString("deviceType", newItem.getDeviceType());
        }
        if(!TextUtils.equals(oldItem.getDisplayName(), newItem.getDisplayName()))
        {
            diff.putString("displayName", newItem.getDisplayName());
        }
        if(oldItem.isLocalDevice() != newItem.isLocalDevice())
        {
            diff.putBoolean("isLocalDevice", newItem.isLocalDevice());
        }
        if(oldItem.isPaused() != newItem.isPaused())
        {
            diff.putBoolean("isPaused", newItem.isPaused());
        }
        if(oldItem.isSaved() != newItem.isSaved() )
        {
            diff.putBoolean("isSaved", newItem.isSaved());
        }
        if(!TextUtils.equals(oldItem.getNumber(), newItem.getNumber()))
        {
            diff.putString("number", newItem.getNumber());
        }
        if(!TextUtils.equals(oldItem.getMobileNumber(), newItem.getMobileNumber()))
        {
            diff.putString("mobileNumber", newItem.getMobileNumber());
        }

        // Allowed actions count as changed when their intersection is smaller than either list,
        // e.g. old [PAUSE, SAVE] and new [RESUME, SAVE] intersect to [SAVE], size 1, so the new
        // list is sent; the same members in another order are not a change. When only one side is
        // null, the new list, possibly null, is sent.
        if((oldItem.getAllowedActions() != null) && (newItem.getAllowedActions() != null))
        {
            List<String> mylistCopy = new ArrayList<String>(newItem.getAllowedActions());
            mylistCopy.retainAll(oldItem.getAllowedActions());
            if (mylistCopy.size() != oldItem.getAllowedActions().size() || mylistCopy.size() != newItem.getAllowedActions().size()) {
                // The cast needs the list to be an ArrayList at runtime, otherwise a
                // ClassCastException is thrown.
                diff.putStringArrayList("allowedActions", (ArrayList<String>) newItem.getAllowedActions());
            }

        }
        else if(((oldItem.getAllowedActions() == null) && (newItem.getAllowedActions() != null)) ||
                ((oldItem.getAllowedActions() != null) && (newItem.getAllowedActions() == null)))
        {
            diff.putStringArrayList("allowedActions", (ArrayList<String>) newItem.getAllowedActions());
        }
        // Both durations are always added, so a payload built here is never empty; the view holder
        // reads them only together with allowedActions.
        diff.putInt("duration", newItem.getDuration());
        diff.putInt("recordiDuration", newItem.getRecordDuration());
        return diff;
    }

    /**
     * Two header rows always count as equal; other rows rely on CallRecordingDTO.equals, and a
     * null old item is never equal to anything.
     */
    private boolean isSameItem(CallRecordingDTO oldItem, CallRecordingDTO newItem)
    {
        if(oldItem != null && newItem != null && TextUtils.equals(oldItem.getId(), "header") &&
                TextUtils.equals(newItem.getId(), "header") && TextUtils.equals(oldItem.getId(), newItem.getId())) {
                return true;
        } else {
            return (oldItem != null) && oldItem.equals(newItem);
        }

    }


    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
    {

        CallRecordingDTO newItem = null;
        if(newItems != null && newItemPosition < newItems.size())
        {
            newItem = newItems.get(newItemPosition);
        }
        CallRecordingDTO oldItem = null;
        if(oldItems != null && oldItemPosition < oldItems.size())
        {
            oldItem = oldItems.get(oldItemPosition);
        }
        return isSameItem(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
    {
        CallRecordingDTO newItem = null;

        if(newItems != null && newItemPosition < newItems.size())
        {
            newItem = newItems.get(newItemPosition);
        }
        CallRecordingDTO oldItem = null;
        if(oldItems != null && oldItemPosition < oldItems.size())
        {
            oldItem = oldItems.get(oldItemPosition);
        }
        // Identity is the recording id; a missing item on either side never matches.
        return (newItem != null && oldItem != null && TextUtils.equals(newItem.getId(), oldItem.getId()));
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition)
    {
        CallRecordingDTO newItem = null;

        if(newItems != null && newItemPosition < newItems.size())
        {
            newItem = newItems.get(newItemPosition);
        }
        CallRecordingDTO oldItem = null;
        if(oldItems != null && oldItemPosition < oldItems.size())
        {
            oldItem = oldItems.get(oldItemPosition);
        }

        Bundle diff = new Bundle();
        // Header rows and missing items get no payload. Because buildPayload always adds the
        // durations, null is returned only in these cases, and RecyclerView then delivers a full
        // rebind.
        if((newItem != null) && (oldItem != null) && !TextUtils.equals(newItem.getId(), "header"))
        {
            diff = buildPayload(oldItem, newItem);
        }
        return (diff.size() == 0) ? null : diff;
    }

    @Override
    public int getNewListSize()
    {
        // A null list is reported as empty.
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public int getOldListSize()
    {
        return oldItems != null ? oldItems.size() : 0;
    }
}
