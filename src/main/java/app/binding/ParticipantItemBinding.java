/*
 * Abstract base for a participant row with two checkable text views, one for the mute state and
 * one for the name, plus two bindable values, a conference participant and its contact profile,
 * that a subclass stores through the abstract setters.
 */
package app.binding;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.participants.ContactProfile;
import com.evrizo.mobile.android.conference.Participant;

public abstract class ParticipantItemBinding extends ViewDataBinding {

    public final CheckedTextView muteCheck;
    public final CheckedTextView nameCheck;

    @Bindable
    protected Participant mParticipant;
    @Bindable
    protected ContactProfile mContactProfile;

    protected ParticipantItemBinding(Object component, View root, int localFieldCount, CheckedTextView muteCheck, CheckedTextView nameCheck) {
        super(component, root, localFieldCount);
        this.muteCheck = muteCheck;
        this.nameCheck = nameCheck;
    }

    public abstract void setParticipant(@Nullable Participant objectParticipant);

    public abstract void setContactProfile(@Nullable ContactProfile objectContactProfile);

}
