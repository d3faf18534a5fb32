package app.participants;

import android.content.Context;

/**
 * The screen that lists a conference's participants: it gives the adapter its context and the view
 * model that searches and holds the participants.
 */
public interface ContactProfile {
  Context getContext();

  ParticipantViewModel getParticipants();
}
