/*
 * Binds one call row in a RecyclerView list to a CTICallStateDTO and drives its recording
 * controls, status label and recording chronometer. bind either installs a whole new call state or
 * patches the current one from a diff Bundle, then hands this holder to the layout binding, whose
 * expressions call the open getters to pick icons, enabled states and texts. Every getter and
 * click handler reads the same ctiBinding.callState, so they all reflect the latest bind. A click
 * sends one recording action through the view model with the call's state token and greys its
 * button until a rebind or a failure re-enables it. The status label shows a short event message
 * for four seconds on the main-thread handler and then falls back to a hint computed from the
 * call's actions.
 */
package app.callstate.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.CtiCallRecordingItemBinding
import app.calls.recording.RecordingListener
import com.evrizo.mobile.android.ActionCallback
import com.evrizo.mobile.android.ContactImageLoader
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.cti.model.CTICallStateDTO
import com.evrizo.mobile.android.rx.services.cti.model.CallActionDTO
import com.evrizo.mobile.android.rx.services.cti.model.RemotePartyDTO
import com.evrizo.mobile.android.ui.CachedDrawableSpan
import com.evrizo.mobile.android.ui.fragments.CallRecordingViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Date
import java.util.concurrent.TimeUnit
import logging.Logger2

/**
 * Only the three-argument constructor sets the lateinit binding and view model; a holder built
 * with the View-only constructor throws UninitializedPropertyAccessException on the first method
 * that touches ctiBinding.
 */
open class CallRecordingViewHolder : RecyclerView.ViewHolder {
    private lateinit var ctiBinding: CtiCallRecordingItemBinding
    private lateinit var viewModel: CallRecordingViewModel
    private var refreshListener: RecordingListener? = null
    /**
     * Holds the avatar image-load subscription passed to ContactImageLoader; bind clears it when
     * the row moves to a different call.
     */
    private val disposables = CompositeDisposable()
    /**
     * Transient event message; when empty, getStatusText and the delayed refresh fall back to
     * buildStatusText.
     */
    private var statusText: CharSequence? = null
    /**
     * Bound to the main looper so the delayed status reset touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted on the chronometer view by bind so updateTimer runs after the binding has applied the
     * new state.
     */
    private val refreshTask = Runnable { runUpdateTimer() }
    private var timerRunning = false
    /**
     * Runs four seconds after showStatus and replaces the event message on the label with the
     * computed recording hint.
     */
    private val clearStatusTask = Runnable { refreshStatusText() }

    constructor(view: View) : super(view)
    constructor(
        binding: CtiCallRecordingItemBinding,
        mRecordingsViewModel: CallRecordingViewModel,
        mRefreshListener: RecordingListener?
    ) : super(binding.root) {
        this.ctiBinding = binding
        this.viewModel = mRecordingsViewModel
        this.refreshListener = mRefreshListener
        this.disposables.clear()
    }

    private fun runUpdateTimer() {
        this@CallRecordingViewHolder.updateTimer()
    }

    /**
     * Does nothing for an empty message. Otherwise it writes the message and schedules
     * clearStatusTask, so the label reverts after 4000 ms unless clearStatus removes the callback
     * first.
     */
    private fun showStatus() {
        if (!TextUtils.isEmpty(statusText)) {
            ctiBinding.statusLabel.text = statusText
            handler.postDelayed(clearStatusTask, 4000)
        }
    }

    /**
     * Returns the remote party's display number, or an empty string when the party or its number
     * is missing, so callers never get null.
     */
    private fun getRemoteNumber(): String {
        var result = ""
        if (!TextUtils.isEmpty(ctiBinding.callState?.remoteParty?.displayNumber)) {
            result = ctiBinding.callState.remoteParty!!.displayNumber!!
        }
        return result
    }

    /**
     * Picks the label hint from the last event if there is one, otherwise from the call status.
     * RECORDING_STARTED and EXTERNAL_RECORDING_SAVED map to fixed strings. Most other recording
     * events, plus HELD and RESUMED, defer to buildRecordingText. An unhandled event is only
     * logged and yields an empty hint.
     */
    private fun buildStatusText(): CharSequence {
        val statusText: SpannableStringBuilder = SpannableStringBuilder()
        if (ctiBinding.callState.event != null) {
            when (ctiBinding.callState.event) {
                CTICallStateDTO.Event.RECORDING_STARTED -> statusText.append(
                        EvrizoApplication
                                .requireInstance()
                                .getString(R.string.personal_call_recording_started)
                )

                CTICallStateDTO.Event.RECORDING_STOPPED,
                CTICallStateDTO.Event.EXTERNAL_RECORDING_FAILED,
                CTICallStateDTO.Event.EXTERNAL_RECORDING_DISCARDED,
                CTICallStateDTO.Event.EXTERNAL_RECORDING_PAUSED,
                CTICallStateDTO.Event.EXTERNAL_RECORDING_RESUMED,
                CTICallStateDTO.Event.EXTERNAL_RECORDING_STARTED,
                CTICallStateDTO.Event.HELD,
                CTICallStateDTO.Event.RESUMED -> statusText.append(
                        buildRecordingText(
                                ctiBinding.callState.hasRecordingControlAction(),
                                ctiBinding.callState.getRecordingActions()
                        )
                )

                CTICallStateDTO.Event.EXTERNAL_RECORDING_SAVED -> statusText.append(
                        EvrizoApplication
                                .requireInstance()
                                .getString(R.string.call_recording_will_be_saved)
                )

                else -> Logger2.log(
                        "CTICallRecordingViewHolder",
                        ("Call Recording event does not have enough cases to 'when' clause! " + ctiBinding.callState?.event)
                )
            }

        } else if (ctiBinding.callState.status == CTICallStateDTO.Status.ACTIVE || ctiBinding.callState.status == CTICallStateDTO.Status.HELD) {
            statusText.append(
                    buildRecordingText(
                            ctiBinding.callState.hasRecordingControlAction(),
                            ctiBinding.callState.getRecordingActions()
                    )
            )
        }

        return statusText
    }

    /**
     * Maps the available actions to one hint. With recording control, the checks run in this
     * order: SAVE_REC, then DISCARD_REC, then PAUSE_REC, then RESUME_REC. For example, [PAUSE_REC,
     * SAVE_REC] gives the save prompt with its icon, [PAUSE_REC] alone gives "will be saved", and
     * [RESUME_REC] gives "paused". Without control, a recordable call that has actions or is held
     * gets the idle prompt with the start icon. Anything else yields an empty string.
     */
    private fun buildRecordingText(
        hasUCRecordingControl: Boolean,
        recordingActions: MutableList<CallActionDTO.Action>
    ): CharSequence {
        val recordingText = SpannableStringBuilder()
        if (hasUCRecordingControl) {
            if (recordingActions.isNotEmpty() && recordingActions.contains(CallActionDTO.Action.SAVE_REC)) {
                // The second append attaches a CachedDrawableSpan to a one-space run with
                // exclusive bounds, so the icon is carried by that single character and text
                // appended later does not extend the span.
                recordingText.append(
                        EvrizoApplication.requireInstance()
                            .getString(R.string.press_to_save_call_recording),
                    ).append(' ')
                    .append(
                        " ",
                        CachedDrawableSpan(
                            ctiBinding.statusLabel.context,
                            R.drawable.ic_content_save_rec
                        ),
                        android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
            } else if (recordingActions.contains(CallActionDTO.Action.DISCARD_REC)) {
                recordingText.append(
                    EvrizoApplication.requireInstance()
                        .getString(R.string.call_recording_will_be_saved)
                )
            } else if (recordingActions.contains(CallActionDTO.Action.PAUSE_REC)) {
                if (recordingActions.contains(CallActionDTO.Action.SAVE_REC)) {
                    recordingText.append(
                        EvrizoApplication.requireInstance()
                            .getString(R.string.press_to_save_call_recording),
                    ).append(' ')
                        .append(
                            " ",
                            CachedDrawableSpan(
                                ctiBinding.statusLabel.context,
                                R.drawable.ic_content_save_rec
                            ),
                            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                } else {
                    recordingText.append(
                        EvrizoApplication.requireInstance()
                            .getString(R.string.call_recording_will_be_saved)
                    )
                }
            } else if (recordingActions.contains(CallActionDTO.Action.RESUME_REC)) {
                recordingText.append(
                    EvrizoApplication.requireInstance().getString(R.string.call_recording_is_paused)
                )
            }
        } else if (ctiBinding.callState.recordable && (recordingActions.isNotEmpty() || ctiBinding.callState.status == CTICallStateDTO.Status.HELD || ctiBinding.callState?.event == CTICallStateDTO.Event.HELD)) {
            recordingText.append(
                EvrizoApplication.requireInstance()
                    .getString(R.string.personal_call_recording_idle),
            ).append(' ')
                .append(
                    " ",
                    CachedDrawableSpan(
                        ctiBinding.statusLabel.context,
                        R.drawable.ic_content_start_rec_black
                    ),
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
        }

        return recordingText
    }

    /**
     * Returns the one-off message for five recording events: failed, discarded, stopped, paused
     * and resumed. Any other event, including RECORDING_STARTED, is logged and gives an empty
     * string, so showStatus leaves the label alone.
     */
    private fun getEventStatusText(): CharSequence {
        var eventText = ""
        if (ctiBinding.callState?.event != null) {
            when (ctiBinding.callState?.event) {
                CTICallStateDTO.Event.EXTERNAL_RECORDING_FAILED -> eventText = EvrizoApplication
                    .requireInstance()
                    .getString(R.string.call_recording_error)

                CTICallStateDTO.Event.EXTERNAL_RECORDING_DISCARDED -> eventText = EvrizoApplication
                    .requireInstance()
                    .getString(R.string.call_recording_discarded)

                CTICallStateDTO.Event.RECORDING_STOPPED -> eventText = EvrizoApplication
                    .requireInstance()
                    .getString(R.string.personal_call_recording_stopped)

                CTICallStateDTO.Event.EXTERNAL_RECORDING_PAUSED -> eventText = EvrizoApplication
                    .requireInstance()
                    .getString(R.string.call_recording_is_paused)

                CTICallStateDTO.Event.EXTERNAL_RECORDING_RESUMED -> eventText = EvrizoApplication
                    .requireInstance()
                    .getString(R.string.call_recording_resumed)

                else -> Logger2.log(
                    "CTICallRecordingViewHolder",
                    ("Call Recording event does not have enough cases to 'when' clause! " + ctiBinding.callState?.event)
                )
            }
        }

        return eventText
    }

    /**
     * Sets the chronometer so it shows the stored recording duration plus the time since
     * personalRecordingStartedAt. With no start time, the reference is now and only the stored
     * duration counts. Example: 20 s since the start time plus a stored 105 gives newDate 125, so
     * second is 2 and minute is 5. The base becomes elapsedRealtime minus 125000 ms, and the view
     * reads 02:05.
     */
    private fun updateTimer() {
        var currentDate: Date = Date()
        if (ctiBinding.callState.personalRecordingStartedAt != null) {
            currentDate = ctiBinding.callState.personalRecordingStartedAt!!
        }

        // The external duration is used whenever the call offers a recording control action;
        // otherwise the personal recording duration is used.
        val startTimestamp: Int = if (ctiBinding.callState.hasRecordingControlAction()) {
            ctiBinding.callState.externalRecordingDuration
        } else {
            ctiBinding.callState.recordingDuration
        }

        val diffInMillis: Long = Date().time - currentDate.time
        val newDate: Long = TimeUnit.MILLISECONDS.toSeconds(diffInMillis) + startTimestamp
        val second = newDate / 60
        val minute = newDate % 60
        ctiBinding.callDuration.base = SystemClock.elapsedRealtime() - (second * 1000 * 60 + minute * 1000)

        // Also refreshes the event message, so each posted refreshTask can show it again and
        // restart the four-second reset.
        statusText = getEventStatusText()
        showStatus()

        // Runs the clock for a personal recording, or for an external one that is not paused. A
        // paused external recording keeps the clock visible but stopped. Every other case hides
        // it.
        if (ctiBinding.callState?.isRecording == true ||
            (ctiBinding.callState?.isRecording == false && ctiBinding.callState?.isExternalRecording == true && ctiBinding.callState?.isExternalRecordingPaused == false)
        ) {
            ctiBinding.callDuration.start()
            timerRunning = true
            ctiBinding.callDuration.visibility = View.VISIBLE
        } else {
            ctiBinding.callDuration.stop()
            timerRunning = false

            if (ctiBinding.callState?.isExternalRecording == true && ctiBinding.callState?.isExternalRecordingPaused == true) {
                ctiBinding.callDuration.visibility = View.VISIBLE
            } else {
                ctiBinding.callDuration.visibility = View.GONE
            }
        }
    }

    /**
     * Ids that are empty or contain "internal" get the placeholder drawable directly. Other ids
     * load through ContactImageLoader, which uses the same placeholder and registers its work in
     * disposables.
     */
    private fun loadAvatar(contactId: String?) {
        if (!TextUtils.isEmpty(contactId)
            && !contactId!!.contains("internal")
        ) {
            ContactImageLoader.loadContactImage(
                contactId,
                ctiBinding.avatar,
                R.drawable.ic_avatar,
                this@CallRecordingViewHolder.disposables
            )
        } else {
            ctiBinding.avatar.setImageDrawable(
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_avatar)
            )
        }
    }

    /**
     * The pending event message wins; once it is cleared or empty, the hint is recomputed from the
     * current call state.
     */
    open fun getStatusText(): CharSequence? {
        return if (TextUtils.isEmpty(statusText)) {
            buildStatusText()
        } else {
            statusText
        }
    }

    /**
     * Removing the callback first stops a pending reset from overwriting a message set right after
     * this call.
     */
    open fun clearStatus() {
        handler.removeCallbacks(clearStatusTask)
        statusText = null
    }

    // Returns the remote number only when the remote party has a display name
    open fun getDisplayName(): String? {
        return if (!TextUtils.isEmpty(ctiBinding.callState?.remoteParty?.displayName)) {
            getRemoteNumber()
        } else {
            ""
        }
    }

    /**
     * True only when the remote party has both a display name and a display number, since
     * getDisplayName returns "" unless the name exists and getRemoteNumber returns "" unless the
     * number exists.
     */
    open fun hasDisplayName(): Boolean {
        return !TextUtils.isEmpty(getDisplayName())
    }

    /**
     * True when the action list holds PAUSE_REC or RESUME_REC; an empty list gives false.
     */
    open fun hasPauseResumeAction(): Boolean {
        var hasAction = false
        val actions = ctiBinding.callState.getRecordingActions()
        if (!actions.isEmpty()) {
            hasAction = actions.any { action ->
                action == CallActionDTO.Action.PAUSE_REC || action == CallActionDTO.Action.RESUME_REC
            }
        }

        return hasAction
    }

    /**
     * Shows pause by default and switches to resume when RESUME_REC is offered. With no actions,
     * the icon also switches to resume if the last event was an external pause. Calling this
     * re-enables the call icon, which is how a rebind undoes the greying from
     * onPauseResumeClicked.
     */
    open fun getPauseResumeDrawable(): Drawable? {
        var actionDrawable =
            ResourcesCompat.getDrawable(ctiBinding.callIcon.resources, R.drawable.ic_content_pause_rec, null)
        val actions = ctiBinding.callState.getRecordingActions()
        if (!actions.isEmpty()) {
            if (actions.contains(CallActionDTO.Action.RESUME_REC)) {
                actionDrawable =
                    ResourcesCompat.getDrawable(ctiBinding.callIcon.resources, R.drawable.ic_content_resume_rec, null)
            }
        } else if (ctiBinding.callState?.event == CTICallStateDTO.Event.EXTERNAL_RECORDING_PAUSED) {
            actionDrawable =
                ResourcesCompat.getDrawable(ctiBinding.recordIcon.resources, R.drawable.ic_content_resume_rec, null)
        }

        setButtonEnabled(true, ctiBinding.callIcon)
        return actionDrawable
    }

    /**
     * True when the action list holds SAVE_REC or DISCARD_REC; an empty list gives false.
     */
    open fun hasSaveOrDiscardAction(): Boolean {
        var hasAction = false
        val actions = ctiBinding.callState.getRecordingActions()
        if (!actions.isEmpty()) {
            hasAction = actions.any { action ->
                action == CallActionDTO.Action.SAVE_REC || action == CallActionDTO.Action.DISCARD_REC
            }
        }

        return hasAction
    }

    /**
     * Shows save by default and switches to discard when DISCARD_REC is offered. With no actions,
     * the icon also switches to discard after an EXTERNAL_RECORDING_SAVED event. Like the pause
     * getter, it re-enables its button on every call.
     */
    open fun getSaveDeleteDrawable(): Drawable? {
        var actionDrawable =
            ResourcesCompat.getDrawable(ctiBinding.recordIcon.resources, R.drawable.ic_content_save_rec, null)
        val actions = ctiBinding.callState.getRecordingActions()
        if (!actions.isEmpty()) {
            if (actions.contains(CallActionDTO.Action.DISCARD_REC)) {
                actionDrawable =
                    ResourcesCompat.getDrawable(ctiBinding.recordIcon.resources, R.drawable.ic_content_discard_rec, null)
            }
        } else if (ctiBinding.callState?.event == CTICallStateDTO.Event.EXTERNAL_RECORDING_SAVED) {
            actionDrawable =
                ResourcesCompat.getDrawable(ctiBinding.recordIcon.resources, R.drawable.ic_content_discard_rec, null)
        }

        setButtonEnabled(true, ctiBinding.recordIcon)
        return actionDrawable
    }

    open fun hasStartStopAction(): Boolean {
        var hasAction = false
        val actions = ctiBinding.callState.getRecordingActions()
        if (!actions.isEmpty()) {
            hasAction = actions.any { action ->
                action == CallActionDTO.Action.START_REC || action == CallActionDTO.Action.STOP_REC
            }
        }

        return hasAction
    }

    /**
     * Any non-empty list without START_REC shows the stop icon. The button is enabled only when
     * START_REC or STOP_REC is present, so with [PAUSE_REC] it shows stop at half opacity.
     */
    open fun getStartStopDrawable(): Drawable? {
        var actionDrawable =
            ResourcesCompat.getDrawable(ctiBinding.playIcon.resources, R.drawable.ic_content_start_rec, null)
        val actions = ctiBinding.callState.getRecordingActions()
        if (!actions.isEmpty()) {
            actionDrawable = if (actions.contains(CallActionDTO.Action.START_REC)) {
                ResourcesCompat.getDrawable(ctiBinding.playIcon.resources, R.drawable.ic_content_start_rec, null)
            } else {
                ResourcesCompat.getDrawable(ctiBinding.playIcon.resources, R.drawable.ic_content_stop_rec, null)
            }
        }

        val enabled = hasStartStopAction()
        setButtonEnabled(enabled, ctiBinding.playIcon)
        return actionDrawable
    }

    /**
     * Controls are hidden whenever the call offers a recording control action. Otherwise they show
     * for a recordable call that is not INITIATED or RINGING, or whenever a start or stop action
     * exists. For example, a ringing recordable call with [START_REC] still shows them.
     */
    open fun shouldShowRecordingControls(): Boolean {
        var shouldShow = false
        val call: CTICallStateDTO = ctiBinding.callState
        val ringing =
            call.status == CTICallStateDTO.Status.INITIATED || call.status == CTICallStateDTO.Status.RINGING
        if (!call.hasRecordingControlAction() && (call.recordable && !ringing || hasStartStopAction())) {
            shouldShow = true
        }

        return shouldShow
    }

    /**
     * Disabled buttons stay visible at half opacity instead of being hidden.
     */
    private fun setButtonEnabled(enable: Boolean, button: ImageView) {
        button.isEnabled = enable
        button.alpha = if (enable) 1.0f else 0.5f
    }

    /**
     * Sends RESUME_REC when it is offered and PAUSE_REC otherwise, with the call's stateToken as
     * the eTag. The call icon stays greyed after a success until the next bind calls
     * getPauseResumeDrawable. On failure the icon is re-enabled and an error message replaces any
     * pending status for four seconds.
     */
    open fun onPauseResumeClicked() {
        var action = CallActionDTO.Action.PAUSE_REC
        val actions = ctiBinding.callState.getRecordingActions()
        if (!actions.isEmpty()) {
            if (actions.contains(CallActionDTO.Action.RESUME_REC)) {
                action = CallActionDTO.Action.RESUME_REC
            }
        }

        val eTag = ctiBinding.callState.stateToken
        if (!TextUtils.isEmpty(ctiBinding.callState.callId) && action != null) {
            viewModel.requestCallAction(
                ctiBinding.callState.callId,
                action.apiValue,
                eTag,
                object : ActionCallback {
                    override fun onSuccess() {
                    }

                    // clearStatus runs before the error is set so an older pending reset cannot
                    // wipe the new message early.
                    override fun onFailure() {
                        setButtonEnabled(true, ctiBinding.callIcon)
                        clearStatus()
                        statusText = EvrizoApplication
                            .requireInstance()
                            .getString(R.string.call_recording_error)
                        showStatus()
                    }
                }
            )
        }

        // Greys the button even when no request was sent because the call id is empty.
        setButtonEnabled(false, ctiBinding.callIcon)
    }

    /**
     * Sends DISCARD_REC when it is offered and SAVE_REC otherwise, with the same token, greying
     * and failure handling as the pause/resume button but on recordIcon.
     */
    open fun onSaveDeleteClicked() {
        var action = CallActionDTO.Action.SAVE_REC
        val actions = ctiBinding.callState.getRecordingActions()
        if (!actions.isEmpty()) {
            if (actions.contains(CallActionDTO.Action.DISCARD_REC)) {
                action = CallActionDTO.Action.DISCARD_REC
            }
        }

        val eTag = ctiBinding.callState.stateToken
        if (!TextUtils.isEmpty(ctiBinding.callState.callId) && action != null) {
            viewModel.requestCallAction(
                ctiBinding.callState.callId,
                action.apiValue,
                eTag,
                object : ActionCallback {
                    override fun onSuccess() {
                    }

                    override fun onFailure() {
                        setButtonEnabled(true, ctiBinding.recordIcon)
                        clearStatus()
                        statusText = EvrizoApplication
                            .requireInstance()
                            .getString(R.string.call_recording_error)
                        showStatus()
                    }
                }
            )
        }

        setButtonEnabled(false, ctiBinding.recordIcon)
    }

    /**
     * Sends whatever action is first in the list, so it relies on the list being non-empty.
     * getStartStopDrawable enables playIcon only when a start or stop action exists. Failure
     * handling matches the other two buttons, on playIcon.
     */
    open fun onStartStopClicked() {
        val actions = ctiBinding.callState.getRecordingActions()
        val action = actions[0]
        val eTag = ctiBinding.callState.stateToken
        if (!TextUtils.isEmpty(ctiBinding.callState.callId)) {
            viewModel.requestCallAction(
                ctiBinding.callState.callId,
                action.apiValue,
                eTag,
                object : ActionCallback {
                    override fun onSuccess() {
                    }

                    override fun onFailure() {
                        setButtonEnabled(true, ctiBinding.playIcon)
                        clearStatus()
                        statusText = EvrizoApplication
                            .requireInstance()
                            .getString(R.string.call_recording_error)
                        showStatus()
                    }
                }
            )
        }

        setButtonEnabled(false, ctiBinding.playIcon)
    }

    /**
     * Prefers the remote display name and falls back to the number, then to an empty string.
     */
    open fun getCallerName(): String? {
        return if (!TextUtils.isEmpty(ctiBinding.callState?.remoteParty?.displayName)) {
            ctiBinding.callState?.remoteParty?.displayName
        } else {
            getRemoteNumber()
        }
    }

    /**
     * A null or empty bundle means a full bind. Otherwise each key present in the bundle
     * overwrites one field of the existing callState in place, and the remaining fields keep their
     * old values.
     */
    fun bind(ctiCallStateDTO: CTICallStateDTO, diffBundle: Bundle?) {
        if (diffBundle == null || diffBundle.isEmpty) {
            // The avatar is reloaded only for the first state or a different call id, so updates
            // to the same call do not refetch the image.
            val shouldLoadAvatar = ctiBinding.callState == null
                || !TextUtils.equals(ctiCallStateDTO.callId, ctiBinding.callState.callId)
            clearStatus()
            if (shouldLoadAvatar) {
                // Disposing the previous load first keeps an older image request from finishing
                // into a row that now shows another call.
                this@CallRecordingViewHolder.disposables.clear()
                if (ctiCallStateDTO.remoteParty != null
                    && ctiCallStateDTO.remoteParty?.partyId != null
                ) {
                    loadAvatar(ctiCallStateDTO.remoteParty?.partyId)
                } else {
                    loadAvatar(null)
                }
            }

            ctiBinding.callState = ctiCallStateDTO
            // The layout receives this holder as its view model, so its expressions call the open
            // getters above against the new state.
            ctiBinding.setViewModel(this)
            ctiBinding.callDuration.post(refreshTask)
            ctiBinding.executePendingBindings()
            return
        }

        // Keys are applied in a fixed order. remoteParty is replaced before calledNumber and
        // displayName are applied, so those two override the values inside a newly delivered
        // party. Both are dropped when there is no party.
        if (diffBundle.containsKey("stateToken")) {
            ctiBinding.callState.stateToken = diffBundle.getString("stateToken")!!
        }

        if (diffBundle.containsKey("callId")) {
            ctiBinding.callState.callId = diffBundle.getString("callId")!!
        }

        if (diffBundle.containsKey("userId")) {
            ctiBinding.callState.userId = diffBundle.getString("userId")!!
        }

        if (diffBundle.containsKey("inbound")) {
            ctiBinding.callState.inbound = diffBundle.getBoolean("inbound")
        }

        // The casts assume the bundle stores the enum values under these keys; a mismatched type
        // throws ClassCastException.
        if (diffBundle.containsKey("status")) {
            ctiBinding.callState.status =
                diffBundle.getSerializable("status") as CTICallStateDTO.Status
        }

        if (diffBundle.containsKey("event")) {
            ctiBinding.callState.event =
                diffBundle.getSerializable("event") as CTICallStateDTO.Event?
        }

        if (diffBundle.containsKey("eventDescription")) {
            ctiBinding.callState.eventDescription = diffBundle.getString("eventDescription")
        }

        if (diffBundle.containsKey("duration")) {
            ctiBinding.callState.duration = diffBundle.getInt("duration")
        }

        if (diffBundle.containsKey("recording")) {
            ctiBinding.callState.isRecording = diffBundle.getBoolean("recording")
        }

        if (diffBundle.containsKey("recordingDuration")) {
            ctiBinding.callState.recordingDuration = diffBundle.getInt("recordingDuration")
        }

        if (diffBundle.containsKey("externalRecording")) {
            ctiBinding.callState.isExternalRecording = diffBundle.getBoolean("externalRecording")
        }

        if (diffBundle.containsKey("externalRecordingDuration")) {
            ctiBinding.callState.externalRecordingDuration =
                diffBundle.getInt("externalRecordingDuration")
        }

        if (diffBundle.containsKey("externalRecordingPaused")) {
            ctiBinding.callState.isExternalRecordingPaused =
                diffBundle.getBoolean("externalRecordingPaused")
        }

        if (diffBundle.containsKey("deviceIds")) {
            ctiBinding.callState.deviceIds = diffBundle.getStringArrayList("deviceIds")
        }

        if (diffBundle.containsKey("actions")) {
            ctiBinding.callState.actions = diffBundle.getParcelableArrayList("actions")
        }

        if (diffBundle.containsKey("remoteParty")) {
            ctiBinding.callState.remoteParty =
                diffBundle.getParcelable<RemotePartyDTO?>("remoteParty")
        }

        if (diffBundle.containsKey("calledNumber")) {
            val calledNumber = diffBundle.getString("calledNumber")
            if (ctiBinding.callState.remoteParty != null) {
                ctiBinding.callState.remoteParty?.displayNumber = calledNumber
            }
        }

        if (diffBundle.containsKey("displayName")) {
            val displayName = diffBundle.getString("displayName")
            if (ctiBinding.callState.remoteParty != null) {
                ctiBinding.callState.remoteParty?.displayName = displayName
            }
        }

        if (diffBundle.containsKey("recordingStartAt")) {
            ctiBinding.callState.personalRecordingStartedAt =
                diffBundle.getSerializable("recordingStartAt") as Date?
        }

        if (diffBundle.containsKey("recordable")) {
            ctiBinding.callState.recordable = diffBundle.getBoolean("recordable")
        }

        // Event messages from a partial update are shown right away, before the posted timer
        // refresh runs.
        statusText = getEventStatusText()
        showStatus()
        ctiBinding.callDuration.post(refreshTask)
        // The same callState instance was mutated, so every binding expression is marked dirty and
        // re-evaluated rather than relying on a changed object reference.
        ctiBinding.invalidateAll()
        ctiBinding.executePendingBindings()
    }

    /**
     * Writes only the computed hint; statusText itself is left as it was until clearStatus or the
     * next bind.
     */
    private fun refreshStatusText() {
        ctiBinding.statusLabel.text = buildStatusText()
    }
}
