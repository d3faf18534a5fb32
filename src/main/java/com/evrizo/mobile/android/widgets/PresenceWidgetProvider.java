/*
 * Keeps home-screen presence widgets in step with the user's own presence. onReceive stores any
 * activity list passed in the "acts" extra, works out which widget ids to use and sends update,
 * configuration, orientation, boot and sync broadcasts to onUpdate. If no server is configured,
 * onUpdate draws a bare layout whose logo opens the main screen. Otherwise it zips the user
 * configuration, own presence and own contact info on an I/O thread. The zip stores the activity
 * list, presence and picture in fields, and onComplete then reads those fields on the main thread
 * to draw every widget. Taps on the rows open NoteDialog and ActivityDialogNew, and the refresh
 * control sends an update broadcast back to this provider.
 */
package com.evrizo.mobile.android.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RemoteViews;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.configuration.UserConfigurationManager;
import com.evrizo.mobile.android.rx.services.configuration.model.ActivityDTO;
import com.evrizo.mobile.android.rx.services.configuration.model.UserconfigDTO;
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoLoader;
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoManager;
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo;
import com.evrizo.mobile.android.rx.services.contacts.model.PresenceDTO;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.UiUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.functions.Function3;

public class PresenceWidgetProvider extends AppWidgetProvider {


    // Stand-in picture for a contact whose picture could not be loaded
    private static final Bitmap placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * Written in the zip function and read in onComplete. Null there means the default avatar is
     * drawn.
     */
    private Bitmap contactBitmap;
    /**
     * Own presence from the latest zip. It is written in the zip function before onComplete reads
     * its note and activity.
     */
    private PresenceDTO presence;

    /**
     * Shared by all provider instances. It is replaced by an incoming "acts" list or cleared and
     * refilled from the fetched configuration, and is then put into the dialog and refresh
     * intents.
     */
    private static ArrayList<UserActivity> userActivities = new ArrayList<>();
    /**
     * Last fetched activity definitions, used to turn an activity id into its display name. Null
     * until the first successful fetch.
     */
    private static List<ActivityDTO> activityDtos;

    /**
     * The online or offline look follows whether a network is connected, not the presence state.
     */
    private boolean isFeatureEnabled(Context context){
        return AppUtils.isNetworkConnected(context);
    }

    /**
     * Enables or disables this provider's component; DEFAULT restores the manifest's own setting.
     * The setting is written only when it differs from the current one, and DONT_KILL_APP keeps
     * the running app alive.
     */
    public static void setWidgetEnabled(boolean enabled)
    {
        int newState = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        if (!enabled)
            newState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

        PackageManager pm = EvrizoApplication.requireInstance().getPackageManager();
        ComponentName targetComponent = new ComponentName(EvrizoApplication.requireInstance(), PresenceWidgetProvider.class);

        if (pm.getComponentEnabledSetting(targetComponent) != newState)
            pm.setComponentEnabledSetting(targetComponent, newState, PackageManager.DONT_KILL_APP);
    }

    /**
     * Linear search over the fetched definitions. With no match, or before any fetch, the id
     * itself is returned; for example, id "busy" with no entry shows "busy".
     */
    private String findActivityName(String activityId) {
        String activityName = activityId;
        if (activityDtos != null) {
            for (ActivityDTO activityDTO : activityDtos) {
                if(activityDTO.id.equals(activityId)) {
                    activityName = activityDTO.name;
                    break;
                }
            }
        }
        return activityName;
    }

    /**
     * The controls are hidden with View.INVISIBLE rather than GONE, so they keep their space. A
     * failure on the two text views is swallowed so the offline text is still shown.
     */
    public static void showOfflineState(RemoteViews rv) {
        rv.setViewVisibility(R.id.PresenceWidgetActivityButton, View.INVISIBLE);
        rv.setViewVisibility(R.id.PresenceWidgetActivityIcon, View.INVISIBLE);
        rv.setViewVisibility(R.id.PresenceWidgetNoteButton, View.INVISIBLE);
        try {
            rv.setViewVisibility(R.id.textView1, View.INVISIBLE);
            rv.setViewVisibility(R.id.contactActivity, View.INVISIBLE);
        } catch (Exception ignore) {}
        rv.setViewVisibility(R.id.PresenceWidgetOfflineText, View.VISIBLE);
    }

    /**
     * The offline text uses View.GONE, so it takes no space in the online layout.
     */
    public static void showOnlineState(RemoteViews rv) {
        rv.setViewVisibility(R.id.PresenceWidgetActivityButton, View.VISIBLE);
        rv.setViewVisibility(R.id.PresenceWidgetActivityIcon, View.VISIBLE);
        rv.setViewVisibility(R.id.PresenceWidgetNoteButton, View.VISIBLE);
        try {
            rv.setViewVisibility(R.id.textView1, View.VISIBLE);
            rv.setViewVisibility(R.id.contactActivity, View.VISIBLE);
        } catch (Exception ignore) {}
        rv.setViewVisibility(R.id.PresenceWidgetOfflineText, View.GONE);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        Logger2.debug("AppWidget", "onReceive " + intent.getAction());
        // Stored before the redraw so the intents built in onComplete carry this list onward.
        if(intent.hasExtra("acts")) {
            userActivities = intent.getParcelableArrayListExtra("acts");
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        // Without ids in the intent, fall back to all widgets of this provider
        if(appWidgetIds == null){
            appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,  PresenceWidgetProvider.class));
        }

        // Update, configuration, orientation and boot broadcasts all lead to the same full redraw
        // of the chosen widgets.
        if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()) ||
                "USER_CONFIG_UPDATE".equals(intent.getAction()) ||
                "ORIENTATION_CHANGE".equals(intent.getAction()) ||
                Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if(appWidgetIds != null)
                onUpdate(context, appWidgetManager, appWidgetIds);
        } else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction())) {
            // onReceive does not call the base dispatcher, so deletion, enabling and disabling are
            // routed to the lifecycle callbacks here by hand.
            onDeleted(context, appWidgetIds);
        } else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
            onDisabled(context);
        } else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(intent.getAction())) {
            onEnabled(context);
        } else if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(intent.getAction())) {
            // nothing to do when configuring a widget
        } else if (AppWidgetManager.ACTION_APPWIDGET_PICK.equals(intent.getAction())) {
            // nothing to do when picking a widget
        } else if ("PRESENCE_SYNC_STATE".equals(intent.getAction())) {
            if (intent.hasExtra("state")) {
               intent.getIntExtra("state", -1);
            }
            // A sync-state broadcast redraws the widgets the same way as an update.
            if(appWidgetIds != null)
                onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
            Logger2.debug("AppWidget", "onUpdate");
        if (appWidgetIds.length == 0) {
            // No widgets -> nothing to do
            return;
        }
        // With no server configured, each widget gets the bare layout and only the logo is wired,
        // to open the main screen.
        if (!MobileConfig.getInstance().isServerConfigured()) {
            for (int appWidgetId : appWidgetIds) {
                RemoteViews updateViews = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.widget_presence_new);

                Intent mainFragmentIntent = new Intent(context, (Class<?>) MainFragmentActivity.class);
                // Request code 0 with UPDATE_CURRENT reuses one PendingIntent per target class and
                // refreshes its extras. FLAG_IMMUTABLE stops the receiver from changing the
                // intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainFragmentIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                updateViews.setOnClickPendingIntent(R.id.PresenceWidgetLogo, pendingIntent);

                appWidgetManager.updateAppWidget(appWidgetId, updateViews);
            }
            return;
        }

        String mAddress = MobileConfig.getInstance().getUserAddress();
        Observable<PresenceDTO> presenceOb = ContactInfoManager.getInstance(context).getPresence(mAddress, true);
        // zip waits for one item from each of the three sources and combines them. A failure in
        // the configuration or presence source sends the chain to onError, while a failure in the
        // contact source becomes a placeholder item instead. The work runs on an I/O thread and
        // results come back on the main thread, where RemoteViews are built.
        Observable.zip(
                UserConfigurationManager.getInstance(context).fetchUserConfiguration(),
                presenceOb,
                ContactInfoLoader.getContactInfo(context, MobileConfig.getInstance().getUserAddress(),true).onErrorReturnItem(new CombinedContactInfo(null, null, placeholderBitmap)),
                new Function3<UserconfigDTO, PresenceDTO, CombinedContactInfo, Object>() {
                    @Override
                    public Object apply(UserconfigDTO userConfigDTO, PresenceDTO presenceDTO, CombinedContactInfo combinedContactInfo) {
                        // The configuration's activity list serves both name lookup and the shared
                        // list passed to the dialogs. Clearing before refilling stops entries from
                        // earlier updates piling up.
                        activityDtos = userConfigDTO.userConfig.activitiesDTO.activityDTOList;
                        if (userActivities != null) userActivities.clear();

                        for (ActivityDTO activityDTO : activityDtos) {
                            UserActivity userActivity = new UserActivity(activityDTO.id, activityDTO.name, activityDTO.available);
                            if (userActivities != null) userActivities.add(userActivity);
                        }

                        presence = presenceDTO;
                        // The shared placeholder instance (compared by identity, and the only
                        // item without a contact), or image version -1 or 0, means there is no
                        // own picture, and onComplete draws the default avatar.
                        if (combinedContactInfo.bitmap == placeholderBitmap || combinedContactInfo.contactDTO.getImage() == -1 || combinedContactInfo.contactDTO.getImage() == 0) {
                            contactBitmap = null;
                        } else {
                            contactBitmap = combinedContactInfo.bitmap;
                        }
                        // onNext ignores this value. What matters is the fields set above.
                        return presenceDTO;
                    }
                })
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any failure, each widget falls back to the bare layout whose logo
                        // opens the main screen, the same as when no server is configured.
                        Logger2.debug("AppWidget", "onError " + e.getMessage());
                    for (int appWidgetId : appWidgetIds) {
                            RemoteViews updateViews = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.widget_presence_new);

                            Intent mainFragmentIntent = new Intent(context, MainFragmentActivity.class);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainFragmentIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            updateViews.setOnClickPendingIntent(R.id.PresenceWidgetLogo, pendingIntent);

                            appWidgetManager.updateAppWidget(appWidgetId, updateViews);
                        }
                    }

                    @Override
                    public void onComplete() {
                        Logger2.debug("AppWidget", "onComplete");
                        // Runs after zip completes, so the fields written in the zip function hold
                        // this update's data. Every widget id gets an identical view.
                        for (int appWidgetId : appWidgetIds) {
                            RemoteViews updateViews = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.widget_presence_new);
                            // Both the contact picture and the fallback avatar resource are
                            // cropped to a circle before display.
                            if(contactBitmap != null) {
                                updateViews.setImageViewBitmap(R.id.PresenceWidgetContactImage, UiUtils.toCircleBitmap(contactBitmap));
                            } else {
                                updateViews.setImageViewBitmap(R.id.PresenceWidgetContactImage, UiUtils.toCircleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_avatar)));
                            }

                            // The note goes into textView2 and the activity name into textView1.
                            // The name passes through findActivityName, so an unknown id shows as
                            // the raw id.
                            updateViews.setTextViewText(R.id.textView2, presence.getNote());
                            updateViews.setTextViewText(R.id.textView1, findActivityName(presence.getActivity().getId()));
                            // Green for an available activity, red otherwise. If the conversion
                            // returns null, the icon keeps its layout default.
                            Bitmap bmp = UiUtils.drawableToBitmap(context, (presence.getActivity().isAvailable() ? R.drawable.ic_presence_green : R.drawable.ic_presence_red));
                            if (bmp != null) updateViews.setImageViewBitmap(R.id.PresenceWidgetActivityIcon, bmp);

                            // The note row opens NoteDialog, which reads the stored note itself,
                            // so no extras are needed.
                            Intent noteDialog = new Intent(context, (Class<?>) NoteDialog.class);
                            PendingIntent pi = PendingIntent.getActivity(context.getApplicationContext(), 0, noteDialog, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            updateViews.setOnClickPendingIntent(R.id.noteRow, pi);

                            Intent activityDialog = new Intent(context, (Class<?>) ActivityDialogNew.class);
                            // The activity row opens ActivityDialogNew with the current activity
                            // list. UPDATE_CURRENT makes the stored intent carry the latest list.
                            activityDialog.putParcelableArrayListExtra("acts", userActivities);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, activityDialog, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            updateViews.setOnClickPendingIntent(R.id.activityRow, pendingIntent);

                            Intent mainFragmentIntent = new Intent(context, (Class<?>) MainFragmentActivity.class);
                            PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainFragmentIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            updateViews.setOnClickPendingIntent(R.id.PresenceWidgetLogo, pendingIntent2);

                            // widget intent setup
                            Intent widgetInent = new Intent(context.getApplicationContext(), PresenceWidgetProvider.class);
                            // The refresh control broadcasts back to this provider with the same
                            // ids and the activity list, which onReceive stores before redrawing.
                            widgetInent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

                            widgetInent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                            widgetInent.putParcelableArrayListExtra("acts", userActivities);
                            PendingIntent widgetPendInent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, widgetInent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                            updateViews.setOnClickPendingIntent(R.id.widget_refresh, widgetPendInent);

                            // The online or offline look is applied last, after every other view
                            // has been set.
                            if(isFeatureEnabled(context)) {
                                showOnlineState(updateViews);
                            } else {
                                showOfflineState(updateViews);
                            }

                            // Pushes the full view set, replacing whatever the widget showed
                            // before.
                            appWidgetManager.updateAppWidget(appWidgetId, updateViews);
                        }
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }
}
