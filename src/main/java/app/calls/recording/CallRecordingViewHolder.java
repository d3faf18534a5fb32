/*
 * Binds one call recording row through a data-binding object and reacts to the user's pause/resume
 * and save/discard taps. bind sets up a new or reused row, while applyChanges takes a Bundle from
 * CallRecordingDiffCallback, copies the changed fields into the bound DTO and shows a short status
 * message. Taps go to the repository's performAction; the tapped icon is dimmed until a failure
 * re-enables it or a success asks the listener to refresh. A main-thread Handler swaps a temporary
 * status back to the normal save hint after four seconds, and the elapsed-time view restarts from
 * the recorded duration on each bind or pause change.
 */
package app.calls.recording;

import app.binding.CallRecordingItemBinding;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.ActionCallback;
import com.evrizo.mobile.android.ContactImageLoader;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.calls.model.CallRecordingDTO;
import com.evrizo.mobile.android.ui.CachedDrawableSpan;
import com.evrizo.mobile.android.ui.viewmodels.CallRecordingsRepository;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

public class CallRecordingViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Collects the avatar loads started by loadAvatar; clearing it disposes them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Main-thread handler used only to schedule the revert of a temporary status message.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Temporary status text; while it is null or empty, getStatusText falls back to
     * buildStatusText.
     */
    private CharSequence pendingText = null;

    private CallRecordingItemBinding binding;
    private CallRecordingsRepository viewModel;
    private RecordingListener listener;
    /**
     * Tracks whether the timer was started, so start and stop are each called only on a real
     * change.
     */
    private boolean timerRunning = false;

    CallRecordingViewHolder(CallRecordingItemBinding binding, CallRecordingsRepository viewModel, RecordingListener listener)
    {
        super(binding.getRoot());
        this.binding = binding;
        this.viewModel = viewModel;
        this.listener = listener;
        disposables.clear();
    }

    /**
     * Used by the adapter's header row; binding, viewModel and listener stay null here, so the
     * recording-row methods must not be called on such a holder.
     */
    CallRecordingViewHolder(View view) {
        super(view);
    }

    /**
     * Posted to the timer view so the timer is updated on the UI thread after the binding holds
     * the current recording.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
                updateTimer();
        }
    };

    /**
     * Runs four seconds after a temporary status appears and puts the normal save status back on
     * screen.
     */
    private Runnable statusRunnable = new Runnable() {
        @Override
        public void run() {
            binding.timestampText.setText(buildStatusText());
        }
    };


    /**
     * Shows pendingText at once and schedules its replacement; empty text leaves the current
     * status untouched.
     */
    private void showPendingStatusNow() {
        if (TextUtils.isEmpty(pendingText))
            return;
        binding.timestampText.setText(pendingText);
        handler.postDelayed(statusRunnable, 4000);
    }

    /**
     * Disabled icons are drawn at half opacity, enabled ones fully opaque.
     */
    private void applyEnabledAlpha(boolean enabled, ImageView view) {
        view.setEnabled(enabled);
        if (enabled) {
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(0.5f);
        }
    }

    /**
     * Chooses the first non-empty of called number, number and mobile number, or an empty string.
     */
    private String getDisplayNumber() {
        if (!TextUtils.isEmpty(binding.getRecording().getCalledNumber())) {
            return binding.getRecording().getCalledNumber();
        }
        if (!TextUtils.isEmpty(binding.getRecording().getNumber())) {
            return binding.getRecording().getNumber();
        }
        if (!TextUtils.isEmpty(binding.getRecording().getMobileNumber())) {
            return binding.getRecording().getMobileNumber();
        }
        return "";
    }

    private CharSequence buildStatusText() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Unsaved recordings show a prompt followed by an inline save icon; the drawable span
        // covers the single trailing space placeholder.
        if (!binding.getRecording().isSaved()) {
            sb
                    .append(EvrizoApplication.requireInstance().getString(R.string.press_to_save_call_recording))
                    .append(' ')
                    .append(" ", new CachedDrawableSpan(binding.timestampText.getContext(), R.drawable.ic_content_save_rec), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ;
        } else {
            sb.append(EvrizoApplication.requireInstance().getString(R.string.call_recording_will_be_saved));
        }
        return sb;
    }

    /**
     * A pause change outranks a save change when both are present. A change to saved, or a bundle
     * with neither key, yields empty text, so nothing temporary is shown.
     */
    private CharSequence statusFromBundle(Bundle bundle) {
        if (bundle.containsKey("isPaused")) {
            boolean isPaused = bundle.getBoolean("isPaused");
            if (isPaused) {
                return EvrizoApplication.requireInstance().getString(R.string.call_recording_is_paused);
            } else {
                return EvrizoApplication.requireInstance().getString(R.string.call_recording_resumed);
            }
        } else if (bundle.containsKey("isSaved")) {
            boolean isSaved = bundle.getBoolean("isSaved");
            if (!isSaved) {
                return EvrizoApplication.requireInstance().getString(R.string.call_recording_discarded);
            }
        }
        return "";
    }

    private void updateTimer() {
        // Duration is in seconds; the base is pushed back by that many milliseconds so the display
        // starts there, e.g. 125 s is 2 min 5 s, giving a base 120000 + 5000 = 125000 ms before
        // now.
        int duration = binding.getRecording().getRecordDuration();
        if (duration > 0) {
                int minutes = duration / 60;
                int seconds = duration % 60;
                binding.durationTimer.setBase(SystemClock.elapsedRealtime() - (minutes * 60 * 1000 + seconds * 1000));
        } else {
            binding.durationTimer.setBase(SystemClock.elapsedRealtime());
        }
        // While paused the timer is stopped at the recorded duration; otherwise it counts on from
        // it.
        if (binding.getRecording().isPaused()) {
            if (timerRunning) {
                binding.durationTimer.stop();
                timerRunning = false;
            }
        } else {
            if (!timerRunning) {
                binding.durationTimer.start();
                timerRunning = true;
            }
        }
    }

    private void loadAvatar(String contactId) {
        // Empty ids and ids containing "internal" get the placeholder avatar without any load.
        if (TextUtils.isEmpty(contactId) || contactId.contains("internal")) {
            binding.avatarImage.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_avatar));
        } else {
            ContactImageLoader.loadContactImage(contactId, binding.avatarImage, R.drawable.ic_avatar, disposables);
        }
    }

    /**
     * Removing the pending revert keeps an older four-second callback from overwriting newer text.
     */
    private void clearPendingText() {
        pendingText = "";
        handler.removeCallbacks(statusRunnable);
    }

    /**
     * The default is the save icon; the discard icon is chosen when the allowed actions include
     * DISCARD or, with no allowed actions, when the recording is already saved. It also re-enables
     * the icon that onSaveClicked dims.
     */
    public Drawable getSaveIcon() {
        Drawable drawable = binding.playIcon.getResources().getDrawable(R.drawable.ic_content_save_rec);
        List<String> allowedActions = binding.getRecording().getAllowedActions();
        if (allowedActions != null && allowedActions.size() > 0) {
            if (allowedActions.contains(CallRecordingDTO.CallReordingActions.DISCARD.name())) {
                drawable = binding.playIcon.getResources().getDrawable(R.drawable.ic_content_discard_rec);
            }

        } else  {
            if (binding.getRecording().isSaved()) {
                drawable = binding.playIcon.getResources().getDrawable(R.drawable.ic_content_discard_rec);
            }
        }
        applyEnabledAlpha(true, binding.playIcon);
        return drawable;

    }

    public void bind(CallRecordingDTO item)
    {
        // Only a row moved to a different recording id drops earlier avatar loads and loads a new
        // avatar; rebinding the same id keeps the current image.
        boolean recordingChanged = binding.getRecording() == null || !TextUtils.equals(item.getId(), binding.getRecording().getId());
        clearPendingText();

        if(recordingChanged)
        {
            disposables.clear();
            loadAvatar(item.getContactId());
        }

        binding.setRecording(item);
        // Exposes this holder to the layout as its view model.
        binding.setViewModel(this);

        binding.durationTimer.post(timerRunnable);
    }

    /**
     * Keys match those written by CallRecordingDiffCallback.buildPayload. Fields not copied here,
     * such as ids and numbers, keep their old values in the bound DTO.
     */
    void applyChanges(Bundle diff)
    {
        clearPendingText();
        if(diff.containsKey("deviceType"))
        {
            binding.getRecording().setDeviceType(diff.getString("deviceType"));
        }

        if(diff.containsKey("displayName"))
        {
            binding.getRecording().setDisplayName(diff.getString("displayName"));
        }

        if(diff.containsKey("isLocalDevice"))
        {
            binding.getRecording().setLocalDevice(diff.getBoolean("isLocalDevice"));
        }

        if(diff.containsKey("allowedActions"))
        {
            binding.getRecording().setAllowedActions(diff.getStringArrayList("allowedActions"));
            // The durations always travel in the payload but are copied only when the allowed
            // actions changed.
            int duration = diff.getInt("duration");
            int recordiDuration = diff.getInt("recordiDuration");
            binding.getRecording().setDuration(duration);
            binding.getRecording().setRecordDuration(recordiDuration);
        }

        if(diff.containsKey("isSaved"))
        {
            binding.getRecording().setSaved(diff.getBoolean("isSaved"));
        }

        if(diff.containsKey("isPaused"))
        {
            binding.getRecording().setPaused(diff.getBoolean("isPaused"));
            // The timer is re-evaluated only when the pause state changed.
            binding.durationTimer.post(timerRunnable);
        }

        // Any earlier temporary status was cleared on entry, so this replaces it; empty text
        // leaves the normal status showing.
        pendingText = statusFromBundle(diff);
        showPendingStatusNow();
        binding.setViewModel(this);
        // Flushes the binding at once so icons and status reflect the updated DTO right away.
        binding.executePendingBindings();
    }

    /**
     * Prefers the display name and falls back to a phone number.
     */
    public String getTitle()
    {
        if(!TextUtils.isEmpty(binding.getRecording().getDisplayName()))
        {
            return binding.getRecording().getDisplayName();
        }
        return getDisplayNumber();
    }

    /**
     * True when any allowed action maps to PAUSE or RESUME; null results from stringToEnum are
     * skipped, and a null or empty list gives false.
     */
    public boolean canPauseOrResume() {
        List<String> allowedActions = binding.getRecording().getAllowedActions();
        boolean value = false;
        if (allowedActions != null && allowedActions.size() > 0) {
            for (String action : allowedActions) {
                CallRecordingDTO.CallReordingActions callAction = CallRecordingDTO.CallReordingActions.stringToEnum(action);
                if (callAction != null && (callAction == CallRecordingDTO.CallReordingActions.PAUSE ||
                        callAction == CallRecordingDTO.CallReordingActions.RESUME )) {
                    value = true;
                }
            }
        }
        return value;
    }

    public boolean hasTitle()
    {
        return !TextUtils.isEmpty(getRawTitle());
    }

    /**
     * Same scan as canPauseOrResume, but for SAVE or DISCARD.
     */
    public boolean canSaveOrDiscard() {
        List<String> allowedActions = binding.getRecording().getAllowedActions();
        boolean value = false;
        if (allowedActions != null && allowedActions.size() > 0) {
            for (String action : allowedActions) {
                CallRecordingDTO.CallReordingActions callAction = CallRecordingDTO.CallReordingActions.stringToEnum(action);
                if (callAction != null && (callAction == CallRecordingDTO.CallReordingActions.SAVE ||
                        callAction == CallRecordingDTO.CallReordingActions.DISCARD )) {
                    value = true;
                }
            }
        }
        return value;
    }

    /**
     * Sends RESUME for a paused recording and PAUSE otherwise. The icon is dimmed right after the
     * request starts; a failure re-enables it and shows an error status for four seconds, while a
     * success asks the listener to refresh.
     */
    public void onPauseClicked()
    {
        CallRecordingDTO.CallReordingActions action = CallRecordingDTO.CallReordingActions.PAUSE;
        if (binding.getRecording().isPaused()) {
            action = CallRecordingDTO.CallReordingActions.RESUME;
        }
        viewModel.performAction(binding.getRecording().getId(), action, new ActionCallback() {
            @Override
            public void onFailure() {
                applyEnabledAlpha(true, binding.directionIcon);
                clearPendingText();
                pendingText = EvrizoApplication.requireInstance().getString(R.string.call_recording_error);
                showPendingStatusNow();
            }

            @Override
            public void onSuccess() {
                if (listener != null)
                    listener.refresh();
            }
        });
        applyEnabledAlpha(false, binding.directionIcon);

    }

    /**
     * Sends DISCARD for a saved recording and SAVE otherwise, with the same dimming and error
     * handling as onPauseClicked.
     */
    public void onSaveClicked()
    {
        CallRecordingDTO.CallReordingActions action = CallRecordingDTO.CallReordingActions.SAVE;
        if (binding.getRecording().isSaved()) {
            action = CallRecordingDTO.CallReordingActions.DISCARD;
        }
        viewModel.performAction(binding.getRecording().getId(), action, new ActionCallback() {
            @Override
            public void onFailure() {
                applyEnabledAlpha(true, binding.playIcon);
                clearPendingText();
                pendingText = EvrizoApplication.requireInstance().getString(R.string.call_recording_error);
                showPendingStatusNow();
            }

            @Override
            public void onSuccess() {
                if (listener != null)
                    listener.refresh();
            }
        });
        applyEnabledAlpha(false, binding.playIcon);
    }

    /**
     * The default is the pause icon; the resume icon is chosen when the allowed actions include
     * RESUME or, with no allowed actions, when the recording is paused. It also re-enables the
     * icon that onPauseClicked dims.
     */
    public Drawable getPauseIcon()
    {
        Drawable drawable = binding.directionIcon.getResources().getDrawable(R.drawable.ic_content_pause_rec);
        List<String> allowedActions = binding.getRecording().getAllowedActions();
        if (allowedActions != null && allowedActions.size() > 0) {
            if (allowedActions.contains(CallRecordingDTO.CallReordingActions.RESUME.name())) {
                drawable = binding.directionIcon.getResources().getDrawable(R.drawable.ic_content_resume_rec);
            }
        } else  {
            if (binding.getRecording().isPaused()) {
                drawable = binding.playIcon.getResources().getDrawable(R.drawable.ic_content_resume_rec);
            }
        }
        applyEnabledAlpha(true, binding.directionIcon);
        return drawable;

    }

    /**
     * Returns the phone number only when a display name exists, so hasTitle is true only when a
     * display name is set; otherwise it returns empty.
     */
    public String getRawTitle()
    {
        if(!TextUtils.isEmpty(binding.getRecording().getDisplayName()))
        {
            return getDisplayNumber();
        }
        return "";
    }

    /**
     * A temporary message, while set, takes priority over the normal save status.
     */
    public CharSequence getStatusText()
    {
        if(TextUtils.isEmpty(pendingText))
        {
            return buildStatusText();
        }
        return pendingText;
    }
}
