/*
 * Offers a meeting's dial-in choices from a single shared helper: a chooser dialog lists "join
 * audio" and "show dial-in numbers". The first choice asks the events service to join the
 * conference call in the background and reports the outcome with a toast. The second opens a
 * dialog with the dial-in numbers and PIN, whose OK button reopens the chooser through
 * showDialInDialog. The helper keeps one chooser in a field, so that at most one is showing
 * through showDialInDialog, and drops it when the owning screen's lifecycle is destroyed.
 */
package com.evrizo.mobile.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.adapter.EventView;

import events.EventsManager;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class DialInDialogHelper {

    /**
     * The chooser last created by showDialInDialog; a non-null, showing dialog blocks a second
     * one, and releaseOnDestroy sets it back to null when its screen is destroyed.
     */
    private androidx.appcompat.app.AlertDialog dialog = null;

    private static DialInDialogHelper instance;

    /**
     * Lazily creates the one shared instance, so the dialog field is shared by every caller.
     */
    public static DialInDialogHelper getInstance() {
        if (instance == null) {
            instance = new DialInDialogHelper();
        }
        return instance;
    }

    private DialInDialogHelper() {

    }

    /**
     * Builds the chooser without showing it; the order of the two options matters because
     * DialInOptionListener switches on their index, 0 for joining audio and 1 for the numbers.
     */
    public androidx.appcompat.app.AlertDialog createDialInDialog(Context context, EventView event) {

        CharSequence[] options = {context.getString(R.string.join_audio), context.getString(R.string.show_dial_in_numbers)};

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(R.string.dial_in);

        builder.setItems(options, new DialInOptionListener(this, event, context));

        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Handles a tap on a chooser item, keeping the helper, event and context it needs to start the
     * call or build the numbers dialog; a null event makes either choice do nothing.
     */
    class DialInOptionListener implements DialogInterface.OnClickListener {

        DialInDialogHelper helper;
        EventView event;
        Context context;

        DialInOptionListener(DialInDialogHelper helper, EventView event, Context context) {
            this.helper = helper;
            this.event = event;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (which == 0) {

                if (event != null) {
                    helper.createMeeting(event.getEventId());
                }

            } else if (which == 1) {

                if (event != null) {

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle(R.string.dial_in_numbers_title);

                    // With a PIN of 1234 this gives bold text of the meeting-ID label followed by
                    // "1234#", ending in the "#" that a phone keypad needs.
                    String pinCode = "<b> " + EvrizoApplication.requireInstance().getString(R.string.meeting_id_title) + " " + event.getPinCode() + "# </b>";
                    String participantsText = "";

                    // Null or empty numbers leave the message as just the line breaks and the PIN.
                    if (!TextUtils.isEmpty(event.getDialInNumbers())) {
                        participantsText = event.getDialInNumbers();
                    }

                    // Both parts go through Html.fromHtml, so the dial-in numbers are read as HTML
                    // as well, not only the bold PIN.
                    builder.setMessage(Html.fromHtml(participantsText + "<br><br>" + pinCode, Html.FROM_HTML_MODE_LEGACY));
                    builder.setPositiveButton(R.string.button_ok, new DialInRetryListener(this));
                    androidx.appcompat.app.AlertDialog alert = builder.create();
                    alert.show();

                    // The message view is looked up after show(), once the dialog's views have
                    // been built; making it selectable lets the user copy the numbers and PIN.
                    TextView messageText = alert.findViewById(android.R.id.message);
                    if (messageText != null) {
                        messageText.setTextIsSelectable(true);
                    }
                }

            }
        }

        /**
         * The OK listener of the numbers dialog, which takes the user back to the chooser.
         */
        class DialInRetryListener implements DialogInterface.OnClickListener {

            DialInOptionListener optionListener;

            DialInRetryListener(DialInOptionListener optionListener) {
                this.optionListener = optionListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Reopening works because the chooser closes when an item is tapped, so
                // showDialInDialog no longer sees it showing.
                optionListener.helper.showDialInDialog(optionListener.context, optionListener.event);
            }
        }
    }

    public void showDialInDialog(Context context, EventView event) {

        // A chooser that is still on screen is left alone, so repeated calls don't stack dialogs.
        if (dialog == null || !dialog.isShowing()) {

            if (context == null) {
                return;
            }

            dialog = createDialInDialog(context, event);
            // Registered before showing, so that the field is released even if the dialog is never
            // shown.
            releaseOnDestroy(context);

            // Showing needs an Activity that is not finishing; for any other context the dialog is
            // built and kept in the field but never displayed.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    private void releaseOnDestroy(final Context context) {
        if (!(context instanceof LifecycleOwner)) {
            return;
        }
        // Captures the dialog made for this context, so that a later dialog made for another
        // screen isn't cleared when this one is destroyed.
        final androidx.appcompat.app.AlertDialog owned = dialog;
        ((LifecycleOwner) context).getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                if (dialog == owned) {
                    dialog = null;
                }
            }
        });
    }

    private void createMeeting(String eventId) {

        // The join request runs on the IO scheduler and its callbacks on the main thread, where
        // the toasts are shown; each item emitted shows the "in progress" toast, and any error
        // shows the "could not create" toast.
        EventsManager.getInstance(EvrizoApplication.requireInstance()).joinConferenceCall(eventId, null, null, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        EvrizoAlertsManager.getInstance().showToastResource(R.string.could_not_create, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(Object o) {
                        EvrizoAlertsManager.getInstance().showToastResource(R.string.callback_in_progress, Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
}
