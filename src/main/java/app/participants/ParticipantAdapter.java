/*
 * Shows participants in a list and searches for them as the user types. getView binds each row
 * through a ParticipantViewHolder kept in the row's tag, so recycled rows are rebound instead of
 * re-inflated. The filter runs the search through listener.getParticipants(): directory results
 * first, then local contacts when contact permission is granted and isCollaborating() is false.
 * publishResults replaces the adapter's list and pushes it back through setParticipants on that
 * same object.
 */
package app.participants;

import app.binding.ParticipantItemBinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.conference.Participant;
import com.evrizo.mobile.android.permissions.PermissionsHandler;

import java.util.ArrayList;
import java.util.List;

public class ParticipantAdapter extends ArrayAdapter<Participant> implements Filterable {

  private final ContactProfile listener;
  /**
   * Read by getCount, getItem and getView instead of the list ArrayAdapter holds. It becomes null
   * after a filter run with an empty constraint.
   */
  private List<Participant> participants = new ArrayList<>();
  private LayoutInflater inflater;
  private ParticipantItemBinding binding;

  public ParticipantAdapter(ContactProfile listener, List<Participant> participants) {
    super(listener.getContext(), R.layout.participant_list_item, participants);
    inflater = LayoutInflater.from(listener.getContext());
    this.participants = participants;
    this.listener = listener;
  }

  @Override
  public Participant getItem(int index) {
    return participants.get(index);
  }

  public void updateParticipants(List<Participant> participants) {
    this.participants = participants;
  }

  @Override
  public int getCount() {
    // After an empty-constraint filter, results.values is null, so this list is null and the view
    // shows no rows.
    if (participants != null) {
      return participants.size();
    }

    return 0;
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults oReturn = new FilterResults();
        if (!TextUtils.isEmpty(constraint)) {
          List<Participant> participants = listener.getParticipants().searchDirectory(constraint.toString());
          if (PermissionsHandler.getInstance().hasContactsPermission() && !listener.getParticipants().isCollaborating()) {
            // Local contacts are appended after the directory entries, so when both sources match
            // a query, directory rows come first.
            participants.addAll(listener.getParticipants().searchLocalContacts(constraint.toString()));
          }

          oReturn.count = participants.size();
          oReturn.values = participants;
        }

        return oReturn;
      }

      @Override
      protected void publishResults(CharSequence charSequence, FilterResults results) {
        participants = (List<Participant>) results.values;
        listener.getParticipants().setParticipants(participants);
      }
    };
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View rowView;

    if (convertView == null) {
      binding = DataBindingUtil.inflate(inflater.from(parent.getContext()), R.layout.participant_list_item, parent, false);

      ParticipantViewHolder viewHolder = new ParticipantViewHolder(binding, listener);
      Participant participant = participants.get(position);
      viewHolder.bind(participant);

      rowView = binding.getRoot();
      rowView.setTag(viewHolder);
    } else {
      rowView = convertView;
      ParticipantViewHolder viewHolder = (ParticipantViewHolder) convertView.getTag();
      viewHolder.bind(participants.get(position));
    }

    return rowView;
  }


}
