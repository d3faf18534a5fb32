/*
 * Backs a RecyclerView of call-log rows. It holds the CallLogItem list by reference, inflates a
 * data-bound card for each row and hands each CallLogViewHolder the adapter itself along with the
 * host, launcher and event listener. Selection is kept in a map from row position to item id, and
 * every check searches the ids, so a row counts as selected by its item's id. Removal takes two
 * steps: scheduleRemoval records the item and shifts the audio player's selected position, then
 * after a short delay openPending marks the item deleted through CallLogSync. The event listener
 * must be set before rows are created, and the audio player before scheduleRemoval.
 */
package app.calllog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ContactCardBinding;
import app.history.sync.CallLogSync;
import app.voip.ui.AudioRouteViewModel;

import com.evrizo.mobile.android.AudioPlayerManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.fragments.CallListFragment;
import com.evrizo.mobile.android.ui.fragments.ContactSelectionCallback;
import com.evrizo.mobile.android.ui.viewmodels.CommunicationHistoryViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChatHistoryAdapter extends RecyclerView.Adapter<CallLogViewHolder> {

    private Context context = null;
    private CommunicationHistoryViewModel viewModel = null;
    private ContactSelectionCallback host = null;
    private ActivityResultLauncher<Intent> launcher = null;
    /**
     * The key is the row position at selection time and the value is that item's id; isSelected
     * and selectItem search the values, not the keys.
     */
    HashMap<Integer, Object> selectedItems = new HashMap<>();
    private ArrayList<CallLogItem> items;
    private CallListFragment.ContactHistoryListener eventListener;
    private AudioPlayerManager audioPlayer;
    private AudioRouteViewModel audioRouteViewModel;

    private HashMap<String, String> tagValues;
    private boolean loading;
    private RecyclerView recyclerView;
    private CallLogItem pendingItem = null;
    private boolean hasPending = false;
    private boolean enabled = true;

    public ChatHistoryAdapter(ArrayList<CallLogItem> items, Context context, CommunicationHistoryViewModel viewModel, ContactSelectionCallback host, ActivityResultLauncher<Intent> launcher) {
        this.items = items;
        this.context = context;
        this.viewModel = viewModel;
        this.host = host;
        this.launcher = launcher;
    }

    /**
     * Marks pendingItem deleted and passes the call item id only when it holds a real value. An id
     * that is empty or "0" takes the one-argument overload with the local id alone, so callItemId
     * "0" leads to markDeleted(context, id). pendingItem must be non-null on entry, and the
     * pending state is cleared afterwards.
     */
    private void openPending() {
        if (TextUtils.isEmpty(pendingItem.getCallItemId()) || "0".equals(pendingItem.getCallItemId())) {
            CallLogSync.markDeleted(context, pendingItem.getId());
        } else {
            CallLogSync.markDeleted(context, pendingItem.getId(), pendingItem.getCallItemId());
        }

        pendingItem = null;
        hasPending = false;
    }

    public void clearTags() {
        if (tagValues != null) tagValues.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearSelection() {
        // When nothing is selected, this does nothing and skips the full refresh.
        if (selectedItems != null && selectedItems.size() > 0) {
            Iterator<Map.Entry<Integer, Object>> iter = selectedItems.entrySet().iterator();
            while (iter.hasNext()) {
                iter.next();
                iter.remove();
            }
            notifyDataSetChanged();
        }
    }

    public AudioPlayerManager getAudioPlayer() {
        return audioPlayer;
    }

    public AudioRouteViewModel getAudioRouteViewModel() {
        return audioRouteViewModel;
    }

    public String getTagValue(String key) {
        // Returns null when no tag was ever put, because the map is not yet created, and also when
        // the key is absent.
        if (tagValues != null)
            return tagValues.get(key);
        return null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isSelected(int pos) {
        // NO_POSITION (-1) would index outside the list, so it returns false; any other position
        // must lie within items.
        if (pos != RecyclerView.NO_POSITION) {
            return selectedItems.containsValue(items.get(pos).getId());
        }
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onBindViewHolder(CallLogViewHolder holder, final int position) {
        CallLogItem item = items.get(position);
        holder.bind(item, position);
    }

    @Override
    public CallLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ContactCardBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.comhist_list_item, parent, false);
        // eventListener is read here and passed to the holder when it is created, so
        // setEventListener must be called before rows are created for the holders to receive it.
        return new CallLogViewHolder(binding, context, eventListener, this, host, launcher);
    }

    public void selectItem(int pos) {
        // The duplicate check compares item ids, so selecting a second row with the same id adds
        // nothing. Each new selection refreshes every row.
        if (!selectedItems.containsValue(items.get(pos).getId())) {
            selectedItems.put(pos, items.get(pos).getId());
            notifyDataSetChanged();
        }
    }

    /**
     * Removing a row above the selected one shifts the selection up. For example, with 5 selected,
     * removing 2 makes it 4. audioPlayer must be set before this call. Only one pending item is
     * held, and it is marked deleted 50 ms later on the main thread.
     */
    public void scheduleRemoval(int pos) {
        pendingItem = items.get(pos);
        final CallLogItem removedItem = pendingItem;
        hasPending = true;

        // The comparison is strict, so when the removed row is itself the selected one, the
        // position is left unchanged.
        if (audioPlayer.getSelectedPosition() > pos) {
            audioPlayer.setSelectedPosition(audioPlayer.getSelectedPosition() - 1);
        }

        EvrizoApplication.runOnMainThreadDelayed(() -> {
            // Restores this call's item before openPending runs. A later scheduleRemoval within
            // the 50 ms may have replaced pendingItem, or an earlier delayed run may have cleared
            // it to null.
            pendingItem = removedItem;
            openPending();
        }, 50);
    }

    public void setAudioPlayer(AudioPlayerManager audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public void setAudioRouteViewModel(AudioRouteViewModel audioRouteViewModel) {
        this.audioRouteViewModel = audioRouteViewModel;
    }

    public void setEventListener(CallListFragment.ContactHistoryListener listener) {
        this.eventListener = listener;
    }

    public void putTagValue(String tag, String key) {
        // The map is created lazily on the first put; clearTags empties it but keeps the map.
        if (tagValues == null) {
            tagValues = new HashMap<>();
        }
        tagValues.put(tag, key);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
