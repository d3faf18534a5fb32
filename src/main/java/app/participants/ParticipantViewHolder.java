/*
 * Binds one participant row: the constructor keeps the row's generated binding and the
 * ContactProfile, and bind sets both as layout variables.
 */
package app.participants;

import app.binding.ParticipantItemBinding;

import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.conference.Participant;

public class ParticipantViewHolder extends RecyclerView.ViewHolder {

  private final ParticipantItemBinding binding;
  private ContactProfile listener;

  public ParticipantViewHolder(ParticipantItemBinding binding, ContactProfile listener) {
    super(binding.getRoot());
    this.binding = binding;
    this.listener = listener;
  }

  public void bind(Participant participant) {
    binding.setParticipant(participant);
    binding.setContactProfile(listener);
    // Applies the new values now rather than on the next frame, so a reused row does not draw the
    // previous participant's data.
    binding.executePendingBindings();
  }

}
