/*
 * Wraps the shared call engine for the app. The constructor obtains the engine, builds a version
 * string, and configures certificates, user agent, push type, network policy, API access and
 * listeners. It then hooks call intents from VoipCallsController. fetchPushTokenAndStart fetches a
 * Firebase token, stores it as the push URI, starts the engine, and logs in or out depending on
 * config flags and audio permission. Call intents drive a lazily created FloatingCallView and
 * either a plain notification or VoipForegroundService, with cleanup once the last call ends.
 * loadVoipSettings and syncVoipSettings chain a token fetch into a settings request.
 */
package app.engine;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.volley.ClientError;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evrizo.engine.sdk.AudioController;
import com.evrizo.engine.sdk.Call;
import com.evrizo.engine.sdk.Configuration;
import com.evrizo.engine.sdk.Engine;
import com.evrizo.engine.sdk.EngineFactory;
import com.evrizo.engine.sdk.EngineListener;
import com.evrizo.engine.sdk.NetworkService;
import com.evrizo.engine.sdk.deviceactivation.DeviceActivationInfo;
import com.evrizo.engine.sdk.telecom.impl.SelfManagedTelecomConnectionServiceImpl;
import com.evrizo.mobile.android.DiagnosticLogger;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.NotificationHandler;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.VoipCallsController;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.permissions.PermissionsHandler;
import com.evrizo.mobile.android.rx.services.voip.model.VoipSettingDTO;
import com.evrizo.mobile.android.ui.FloatingCallView;
import com.evrizo.mobile.android.voip.VoipForegroundService;

import io.reactivex.rxjava3.disposables.Disposable;

import com.google.android.gms.tasks.Task;

import java.util.Locale;

import contacts.config.CacheSource;
import contacts.config.DefaultAccountConfig;

import logging.Logger2;

import org.jetbrains.annotations.NotNull;

import app.history.sync.CallLogSync;
import settings.VoipSettingsClient;
import request.VolleyErrorMessages;

public class EngineManager {
  /**
   * Set once in the constructor; several methods null-check it, while others such as startEngine,
   * configureEngine and the logging methods use it directly.
   */
  private final Engine engine;
  private final Context context;
  /**
   * Created on first use by getCallUi; every path except stopCallUi goes through getCallUi rather
   * than reading this field.
   */
  private FloatingCallView callUi = null;
  /**
   * Stays "" when the package lookup fails or the version name is empty; configureEngine embeds it
   * in the user agent, so it must be set before that call.
   */
  private String appVersion;

  public EngineManager(Context context) {

    this.context = context;
    Logger2.info("EngineManager", "hasinstance: " + EngineFactory.hasInstance(context));
    // The engine is requested with the application context, not the context passed in.
    engine = EngineFactory.getInstance(context.getApplicationContext());
    appVersion = "";

    // The version name and long version code are joined with a dot: name "5.2" with code 41 gives
    // "5.2.41".
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.evrizo.mobile.android.cloudberry", PackageManager.GET_META_DATA);
      long versionCode;
      versionCode = context.getPackageManager().getPackageInfo("com.evrizo.mobile.android.cloudberry", 0).getLongVersionCode();
      if (!TextUtils.isEmpty(packageInfo.versionName)) {
        appVersion = packageInfo.versionName + "." + versionCode;
      }
    } catch (PackageManager.NameNotFoundException e) {
      // ignore
    }

    // Runs after appVersion is known. The engineListener it registers is already set, because
    // field initializers run before the constructor body.
    configureEngine();

    // Dispatches on the intent action. Intents with no action are dropped, and unknown actions
    // fall through the switch with no effect.
    VoipCallsController.getInstance().setIntentListener(new VoipCallsController.CallIntentListener() {
      @Override
      public void sendIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
          return;
        }

        String callId = intent.getStringExtra("callId");
        com.evrizo.engine.sdk.Call call = VoipCallsController.getInstance().getCallById(callId);
        switch (intent.getAction()) {
          case "com.evrizo.mobile.android.terminated":
            // When another call still exists, only that call's view and notification are
            // refreshed; the foreground service and floating view are kept for it.
            Call otherCall = VoipCallsController.getInstance().getOtherCall(callId);
            if (otherCall != null) {
              Logger2.info("EngineManager", "TERMINATED_CALL for " + callId + " , but has more call with id : " + otherCall.getUniqueId());
              refreshCallState(otherCall.getUniqueId());
            } else {
              Logger2.info("EngineManager", "TERMINATED_CALL for " + callId);
              cleanupCall(callId);
              // With no call left, the self-managed preference can now be applied; startEngine
              // also changes it only while the call list is empty.
              applySelfManagedConnection();

            }


            break;
          case "com.evrizo.mobile.android.voipcall":
            // The activity is launched when a second call exists or the call is outgoing. A lone
            // incoming call is left to the notification from showCallNotification. The floating
            // view is bound to the call in both cases.
            boolean shouldLaunchActivity = VoipCallsController.getInstance().getOtherCall(callId) != null;
            Logger2.info("EngineManager", "VOIP_CALL for " + callId + " , starting activity check " + shouldLaunchActivity);
            if (shouldLaunchActivity || !call.isIncoming()) {
              context.startActivity(intent);
            }
            updateCallUi(call);
            break;

          case "com.evrizo.mobile.android.update_state":
            refreshCallState(callId);

            break;
        }
      }

    });
  }

  /**
   * Refreshes only when the floating view shows this same call, compared by unique id. A missing
   * call, or another call on screen, leaves everything untouched.
   */
  private void refreshCallState(String callId) {
    Logger2.info("EngineManager", "refreshCallState for " + callId);
    Call call = VoipCallsController.getInstance().getCallById(callId);
    if (call == null) {
      return;
    }
    FloatingCallView ui = getCallUi();
    if (ui.getCall() != null && TextUtils.equals(ui.getCall().getUniqueId(), call.getUniqueId())) {
      ui.refresh();
      showCallNotification(call);
    }
  }

  private void stopForegroundService(String callId) {

    Call call = VoipCallsController.getInstance().getCallById(callId);
    boolean isVoIPForegroundServiceRunning = AppUtils.isServiceRunningInForeground(EvrizoApplication.requireInstance(), VoipForegroundService.class);

    // An incoming, non-interruptible call while the service is not in the foreground only needs
    // the plain notification cancelled; showCallNotification posts that notification under this
    // same id. Every other case sends the stop action to the service.
    boolean shouldJustCancelNotification = call.isIncoming() && !VoipCallsController.getInstance().isInterruptible(call) && !isVoIPForegroundServiceRunning;
    Logger2.info("EngineManager", "isVoIPForegroundServiceRunning : " + isVoIPForegroundServiceRunning + " , call : " + call + " , shouldJustCancelNotification : " + shouldJustCancelNotification);
    if (shouldJustCancelNotification) {
      NotificationManager notificationManager = (NotificationManager) EvrizoApplication.requireInstance().getSystemService(Context.NOTIFICATION_SERVICE);

      notificationManager.cancel(123882);
      return;
    }

    Intent startIntent = new Intent(context, VoipForegroundService.class);

    startIntent.putExtra("callId", callId);

    startIntent.setAction("com.evrizo.mobile.android.voip.stopforeground");

    startVoipService(startIntent);
  }

  /**
   * The Firebase project id is handed to the engine as the push notification type; nothing is set
   * when it is null.
   */
  private void configurePushType() {
    String pushType = FirebaseApp.getInstance().getOptions().getProjectId();
    if (pushType != null) {
      Logger2.debug("EngineManager", "Setting projectId PushNotificationType in engine: " + pushType);
      engine.getConfiguration().setPushNotificationType(pushType);
    }
  }

  /**
   * Null or empty tokens, and tokens equal to the stored URI, are skipped, so a failed token fetch
   * keeps the previous URI.
   */
  private void setPushUri(String pushUri) {
    if (!TextUtils.isEmpty(pushUri) && !TextUtils.equals(pushUri, engine.getConfiguration().getPushNotificationUri())) {
      engine.getConfiguration().setPushNotificationUri("com.evrizo.mobile.android.cloudberry", pushUri);
    }
  }

  private void updateCallUi(Call call) {
    FloatingCallView ui = getCallUi();
    if (engine != null) {
      ui.setCall(call);
      showCallNotification(call);
    }
  }

  private void startVoipService(Intent startIntent) {
    Logger2.info("EngineManager", "startVoipForegroundService : " + startIntent.getAction());
    ContextCompat.startForegroundService(context, startIntent);
  }

  /**
   * Reads the engine through the application's EngineManager rather than this instance's field. It
   * calls useSelfManagedConnectionService only when the current mode differs from
   * isSelfManagedRequested.
   */
  private void  applySelfManagedConnection(){
    Engine appEngine = EvrizoApplication.requireInstance().getEngineManager().getEngine();
    boolean enable = isSelfManagedRequested();
    if(appEngine.isUseSelfManagedConnectionService() !=  enable){
      Logger2.info("EngineManager", "applying SelfManagedConnectionService enable : " + enable);
      appEngine.useSelfManagedConnectionService(enable);
    }

  }

  /**
   * Has two notification paths. An incoming call still awaiting answer gets a plain notification
   * under a fixed id, which stopForegroundService can cancel. Every other state starts
   * VoipForegroundService with the call id and the text from getCallStateText. Null calls are
   * ignored.
   */
  private void showCallNotification(Call call) {
    if (call != null) {
      String text = getCallStateText(call);
      if (call.isIncoming() && VoipCallsController.getInstance().isAwaitingAnswer(call)) {
        Notification notification = NotificationHandler.INSTANCE.buildVoipCallNotification(text, call.getUniqueId());
        NotificationManager notificationManager = (NotificationManager) EvrizoApplication.requireInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(123882, notification);
        return;
      }

      Intent startIntent = new Intent(context, VoipForegroundService.class);

      startIntent.putExtra("callId", call.getUniqueId());
      startIntent.putExtra("callState", text);
      startIntent.setAction("com.evrizo.mobile.android.voip.startforeground");
      Logger2.info("EngineManager", "voipNotification : " + call.getUniqueId() + " , " + call.getCallState());

      startVoipService(startIntent);
    }
  }



  /**
   * The outbound alert tone follows the default locale's country: a UK country selects the UK
   * tone, and any other selects the default. The other four tones are fixed. Nothing is set when
   * the engine has no audio controller.
   */
  private void configureAudioTones() {
    AudioController ac = engine.getAudioController();
    if (ac != null) {
      if (TextUtils.equals(Locale.getDefault().getCountry(), Locale.UK.getCountry())) {
        ac.setOutboundCallAlertToneResourceId(R.raw.alerting_uk);
      } else {
        ac.setOutboundCallAlertToneResourceId(R.raw.alerting);
      }
      ac.setInboundCallAlertToneResourceId(R.raw.ring_ogg);
      ac.setEndedCallAlertToneResourceId(R.raw.hangup);
      ac.setFailedCallAlertToneResourceId(R.raw.connect_error);
      ac.setOutboundBusyCallAlertToneResourceId(R.raw.busy);
    }
  }

  /**
   * Audio permission alone is the permission gate for login in fetchPushTokenAndStart.
   */
  private boolean hasCallPermission() {
    return PermissionsHandler.getInstance().hasAudioPermission();
  }

  /**
   * A non-empty call id drops only that call's avatar; an empty or null id clears the whole avatar
   * cache.
   */
  private void updateNotification(String callId) {
    if (!TextUtils.isEmpty(callId)) {
      NotificationHandler.INSTANCE.removeAvatar(callId);
    } else {
      NotificationHandler.INSTANCE.clearAvatarCache();
    }
  }

  /**
   * Resets and removes the floating view and stops the service or cancels the notification. It
   * then drops the call's avatar and schedules a call-log sync worker.
   */
  private void cleanupCall(String callId) {
    FloatingCallView ui = getCallUi();
    if (engine != null) {
      ui.reset();
      ui.removeViews();
      stopForegroundService(callId);
      updateNotification(callId);

      CallLogSync.scheduleWorker(true);

    }
  }

  /**
   * Emits at most one token and always completes. When task.isSuccessful() is false it completes with no
   * value. Example: token "abc" becomes "fcm:com.evrizo.mobile.android.cloudberry/abc".
   */
  private io.reactivex.rxjava3.core.Observable<String> fetchPushToken() {
    return io.reactivex.rxjava3.core.Observable.create(new io.reactivex.rxjava3.core.ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<String> emitter) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
          @Override
          public void onComplete(Task<String> task) {
            if (task.isSuccessful()) {
              String token = "fcm:com.evrizo.mobile.android.cloudberry/" + task.getResult();
              emitter.onNext(token);
            }
            // Completion is sent on failure too, so the flatMap in loadVoipSettings completes
            // without making any request when no token arrives.
            emitter.onComplete();

          }
        });
      }
    });
  }

  /**
   * Used only as the fallback in isSelfManagedRequested: self-managed mode defaults to on unless
   * AppUtils reports a non-cellular device.
   */
  private boolean defaultSelfManaged() {
    return !AppUtils.isNonCellularDevice();

  }

  /**
   * Argument order is user name, domain, ticket, server address; setApiAccessStrategy takes the
   * same values in reverse order. Missing keys become empty strings.
   */
  private DeviceActivationInfo buildActivationInfo() {
    DeviceActivationInfo deviceActivationInfo = new DeviceActivationInfo(
        MobileConfig.getInstance().getString(MobileConfig.Keys.UserName, ""),
        MobileConfig.getInstance().getString(MobileConfig.Keys.UserDomain, ""),
        MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, ""),
        MobileConfig.getInstance().getString(MobileConfig.Keys.ServerAddress, "")
    );

    return deviceActivationInfo;
  }

  private FloatingCallView getCallUi() {
    if (callUi == null) {
      callUi = new FloatingCallView();
    }

    return callUi;
  }

  /**
   * Once logged in, both the system-level setting and the stored preference must be on; before
   * login only the preference counts.
   */
  public boolean isSelfManagedEnabled() {
    if(getEngine()!=null && getEngine().isLoggedIn()){
      return SelfManagedTelecomConnectionServiceImpl.isEnabled(EvrizoApplication.requireInstance()) && isSelfManagedRequested();

    }
    // if engine is not logged in yet rely on the configured preference
    return isSelfManagedRequested();
  }

  /**
   * True only when the VoipDisabled key is present and false. A missing key gives false, a stored
   * false gives true, and a stored true gives false.
   */
  public boolean isVoipEnabled() {
    return MobileConfig.getInstance().hasKey(MobileConfig.Keys.VoipDisabled) && !MobileConfig.getInstance().getBoolean(MobileConfig.Keys.VoipDisabled, false);
  }

  /**
   * Logs in only when not already logged in. It prefers activation info cached in the engine
   * configuration and builds it from MobileConfig otherwise. Tones are configured on every call,
   * even when login is skipped.
   */
  public void login() {
    Logger2.info("EngineManager", "Logging in");

    if (engine != null && !engine.isLoggedIn()) {
      DeviceActivationInfo deviceActivationInfo = engine.getConfiguration().getDeviceActivationInfo();
      Logger2.info("EngineManager", "Cached deviceActivationInfo : " + deviceActivationInfo);

      if (deviceActivationInfo == null) {
        deviceActivationInfo = buildActivationInfo();
      }

      engine.login(deviceActivationInfo);
    }

    Logger2.info("EngineManager", "Adding audiocontroller");

    configureAudioTones();
  }

  /**
   * Logging is resumed and suspended by hand because configureEngine turns automatic
   * suspend/resume off. Both methods do nothing when diagnostic logging is disabled or there is no
   * call service.
   */
  public void resumeLogging() {

    if (DiagnosticLogger.getInstance().isEnabled() && engine.getCallService() != null) {
      engine.resumeLogging();
    }
  }

  /**
   * Unlike updateCallUi, notifies with whatever call the view holds after setCall.
   */
  public void updateCallAndNotify(Call call) {
    FloatingCallView ui = getCallUi();
    if (engine != null) {
      ui.setCall(call);
      showCallNotification(ui.getCall());
    }
  }

  public void setVibrationEnabled(boolean enabled) {
    if (engine != null && engine.getAudioController() != null) {
      engine.getAudioController().setVibrationForInboundCallsEnabled(enabled);
    }
  }

  /**
   * Returns the stored preference, falling back to defaultSelfManaged when the key is absent.
   */
  public boolean isSelfManagedRequested() {
    return MobileConfig.getInstance().getBoolean(MobileConfig.Keys.SelfManagedConnectionService,
        defaultSelfManaged());
  }
  /**
   * Shows the floating view only when the VoIP feature flag and isVoipEnabled are both true, the
   * engine has at least one call, and the view already holds a call.
   */
  public void refreshCallUi() {
    if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureVoip, false) && isVoipEnabled()) {


      if (engine != null && engine.getCallService() != null && engine.getCallService().getCalls().size() > 0) {
        FloatingCallView ui = getCallUi();
        if (ui.getCall() != null) {
          ui.show();
        }
      }

    }
  }

  /**
   * Starts the engine if needed, then registers VoipCallsController as call service listener,
   * state listener and interceptor; onSignedOut undoes these three registrations. The self-managed
   * mode is switched only while there are no calls.
   */
  public void startEngine() {
    if (!engine.isStarted()) {
      engine.start();


    }
    if (engine.getCallService() != null) {

      engine.getCallService().registerCallServiceListener(VoipCallsController.getInstance());
      engine.getCallService().registerCallStateListener(VoipCallsController.getInstance());
      engine.getCallService().addCallsInterceptor(VoipCallsController.getInstance());

      if (engine.getCallService().getCalls().isEmpty()) {
        boolean enable = isSelfManagedRequested();
        if(engine.isUseSelfManagedConnectionService() != enable) {
          engine.useSelfManagedConnectionService(isSelfManagedRequested());
        }

      }
    }

  }

  public void suspendLogging() {

    if (DiagnosticLogger.getInstance().isEnabled() && engine.getCallService() != null) {
      engine.suspendLogging();
    }
  }

  /**
   * The policy reaches the engine only when it is started, but it is always persisted, so
   * configureEngine reads it back on the next construction.
   */
  public void applyNetworkPolicy(NetworkService.NetworkPolicy networkPolicy) {
    if (engine != null && engine.isStarted()) {
      engine.getNetworkService().setNetworkPolicy(networkPolicy);
    }

    MobileConfig.getInstance().putInt(MobileConfig.Keys.NetworkPolicy, networkPolicy.getValue());

  }

  public void notifyCall(Call call) {
    if (call != null) {
      showCallNotification(call);
    }
  }

  /**
   * Registers DiagnosticLogger with the engine and enables it from the EngineLoggingEnabled flag,
   * which defaults to off. It then attaches the logger to Logger2.
   */
  public void setupLogger() {
    Logger2.info("EngineManager", "adding logger");
    engine.registerEngineLoggerListener(DiagnosticLogger.getInstance());
    if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.EngineLoggingEnabled, false)) {
      DiagnosticLogger.getInstance().enable();
    } else {
      DiagnosticLogger.getInstance().disable();
    }
    Logger2.attach(DiagnosticLogger.getInstance());
  }

  /**
   * Only an existing cached activation info is replaced, with one made of four empty strings; when
   * none is cached, nothing is written.
   */
  public void clearActivationInfo() {
    if (engine != null) {
      Configuration configuration = engine.getConfiguration();
      DeviceActivationInfo deviceActivationInfo = configuration.getDeviceActivationInfo();
      if (deviceActivationInfo != null) {
        deviceActivationInfo = new DeviceActivationInfo("", "", "", "");
        configuration.setDeviceActivationInfo(deviceActivationInfo);
      }
    }
  }

  public void configureEngine() {
    // Combines appVersion, the engine API version, the Android release and the device model; with
    // an empty appVersion the slash is followed directly by the space.
    String userAgentHeader = "Acme Softphone/Android/" + appVersion
        + " (Engine " + engine.getVersion().GetApiVersion()
        + "; Android " + Build.VERSION.RELEASE
        + "; " + Build.MODEL + ")";
    Configuration configuration = engine.getConfiguration();
    // Each setting here is written only when it differs from the current value. Certificate
    // validation is forced on, and the store path is pinned to the Android system CA directory.
    if (!configuration.getValidateCertificates()) {
      configuration.setValidateCertificates(true);
    }
    if (!TextUtils.equals(configuration.getCertificateStorePath(), "/etc/security/cacerts")) {
      configuration.setCertificateStorePath("/etc/security/cacerts");
    }

    if (!TextUtils.equals(configuration.getUserAgentHeader(), userAgentHeader)) {
      configuration.setUserAgentHeader(userAgentHeader);

    }



    FirebaseMessaging.getInstance().setAutoInitEnabled(true);



    // The configuration accepts at most two incoming calls.
    configuration.setIncomingCallsLimit(2);

    configurePushType();

    // Reads the stored policy, defaulting to WifiAndMobile, and passes it to applyNetworkPolicy,
    // which writes it back.
    applyNetworkPolicy(NetworkService.NetworkPolicy.fromInt(
        MobileConfig.getInstance().getInt(
            MobileConfig.Keys.NetworkPolicy,
            NetworkService.NetworkPolicy.WifiAndMobile.getValue()))
    );

    engine.setApiAccessStrategy(
        MobileConfig.getInstance().getString(MobileConfig.Keys.ServerAddress, ""),
        MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, ""),
        MobileConfig.getInstance().getString(MobileConfig.Keys.UserDomain, ""),
        MobileConfig.getInstance().getString(MobileConfig.Keys.UserName, "")
    );


    // Registers the listener field. Automatic logging suspend/resume is turned off here, which is
    // why resumeLogging and suspendLogging exist.
    engine.registerEngineListener(engineListener);
    engine.setAutoSuspendResumeLogging(false);
    engine.setCallsNotificationChannelId("evrizo_app_voip_calls_notifications");


  }

  /**
   * Emitted settings are ignored; the stream matters for how it ends. On completion, a logged-in
   * engine is logged out, including when no token was fetched and loadVoipSettings completed
   * empty.
   */
  public void syncVoipSettings() {
    loadVoipSettings(true).subscribe(new io.reactivex.rxjava3.core.Observer<VoipSettingDTO>() {
      @Override
      public void onSubscribe(@NotNull Disposable d) {

      }

      @Override
      public void onNext(@NotNull VoipSettingDTO dto) {


      }

      @Override
      public void onError(@NotNull Throwable e) {
        // A ClientError with status 404, or one without a network response (the caught
        // NullPointerException), is handled like completion and leads to logout. Any other error
        // is dropped.
        if (e instanceof ClientError) {
          try {
            if (((ClientError) e).networkResponse.statusCode == 404) {
              onComplete();
            }
          } catch (NullPointerException npe) {
            onComplete();
          }
        }
      }

      @Override
      public void onComplete() {
        if (getEngine() != null && getEngine().isLoggedIn()) {
          getEngine().logout();
        }
      }
    });
  }


  /**
   * Does nothing, and never calls completion, when no user name is configured or when the engine
   * is logged in with active calls.
   */
  public void fetchPushTokenAndStart(CompletionListener completion) {


    Logger2.debug("EngineManager", "magic");

    boolean hasCalls = engine != null && engine.isLoggedIn() && !engine.getCallService().getCalls().isEmpty();

    if (MobileConfig.getInstance().hasUserName() && !hasCalls) {

      Logger2.info("EngineManager", "fetching FirebaseMessaging token");

      FirebaseMessaging.getInstance().getToken()
          .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
              String token = null;
              // On failure the token stays null, which setPushUri ignores, so the engine still
              // starts with its stored push URI.
              if (!task.isSuccessful()) {
                Logger2.error("EngineManager", "Failed to fetch FirebaseMessaging token", task.getException());
              } else {
                if (task.getResult() != null) token = task.getResult();
              }

              Logger2.debug("EngineManager", "Configuring engine with firebase push token : " + (token != null ? "[redacted]" : null));
              setPushUri(token);
              Logger2.info("EngineManager", "starting");
              startEngine();






              // Login needs the VoIP feature flag, isVoipEnabled and audio permission; logout
              // happens when the flag or isVoipEnabled is off. With VoIP enabled but no
              // permission, neither runs and login state is unchanged.
              if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureVoip, false) && isVoipEnabled() && hasCallPermission()) {
                login();

              }

              if ((!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureVoip, false) || !isVoipEnabled()) &&
                  engine != null &&
                  engine.isLoggedIn()
              ) {
                Logger2.info("EngineManager", "Logging out");
                engine.logout();
              }


              // Reached whether the token fetch succeeded or failed, after the start and login or
              // logout decisions.
              if (completion != null) completion.onComplete();
            }
          });
    }
  }

  public String getCallStateText(Call call) {
    // Idle and Connecting depend on direction: incoming reads as an incoming call, outgoing as
    // calling. Unlisted states give an empty string.
    switch (call.getCallState()) {
      case Idle:
      case Connecting:
        if (call.isIncoming()) {

          return context.getResources().getString(R.string.incoming_call);
        } else {
          return context.getResources().getString(R.string.calling);
        }
      case Ringing:   return context.getResources().getString(R.string.incoming_call);
      case Calling:   return context.getResources().getString(R.string.calling);
      case OnHold:   return context.getResources().getString(R.string.on_hold);
      case BlindTransferring: return context.getResources().getString(R.string.transferring);
      case Disconnected:
      case Disconnecting:
        return context.getResources().getString(R.string.disconnected);
      case Connected:   return context.getResources().getString(R.string.connected);
      default:
        return "";
    }
  }

  public Engine getEngine() {
    return engine;
  }

  public DiagnosticLogger getLogger() {
    return DiagnosticLogger.getInstance();
  }

  /**
   * Each emitted token builds a new VoipSettingsClient, which fetches settings for the engine's
   * SIP instance id on the IO scheduler and delivers them on the main thread; force is passed
   * through. With no token, no request is made.
   */
  public io.reactivex.rxjava3.core.Observable<VoipSettingDTO> loadVoipSettings(boolean force) {
    return fetchPushToken().flatMap(new io.reactivex.rxjava3.functions.Function<String, io.reactivex.rxjava3.core.ObservableSource<VoipSettingDTO>>() {
      @Override
      public io.reactivex.rxjava3.core.ObservableSource<VoipSettingDTO> apply(String pushToken) {
        return new VoipSettingsClient(
            new DefaultAccountConfig(),
            new CacheSource(),
            VolleyErrorMessages.getInstance(EvrizoApplication.requireInstance()).getRequestQueue()
        ).fetchSettings(
            EvrizoApplication.requireInstance().getEngineManager().getEngine().getConfiguration().getSipInstanceId(),
            pushToken,
            force
        ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
      }
    });
  }

  /**
   * Removes views only if the view was ever created; unlike other callers, it never creates one.
   */
  public void stopCallUi() {
    if (callUi != null) {
      callUi.removeViews();
    }
  }

  private final EngineListener engineListener = new EngineListener() {
    @Override
    public void onSigningIn() {
      // A new sign-in attempt clears the WARNING_702 alert, which the code pairs with password
      // expiry; a successful sign-in clears both alerts.
      EvrizoAlertsManager.getInstance().removeAlert(EvrizoAlertsManager.ALERTS.WARNING_702.name());
    }

    @Override
    public void onSigningOut(SigningOutReason signingOutReason) {

    }

    @Override
    public void onSignedIn() {
      EvrizoAlertsManager.getInstance().removeAlert(EvrizoAlertsManager.ALERTS.WARNING_702.name());
      EvrizoAlertsManager.getInstance().removeAlert(EvrizoAlertsManager.ALERTS.WARNING_701.name());
    }

    @Override
    public void onSignedOut(EngineListener.SigningOutReason reason) {
      // Undoes the three registrations made in startEngine. It then shows the alert matching a
      // password-expired or user-disabled reason; other reasons show nothing.
      if (getEngine().getCallService() != null) {
        getEngine().getCallService().unregisterCallServiceListener(VoipCallsController.getInstance());
        getEngine().getCallService().unRegisterCallStateListener(VoipCallsController.getInstance());
        getEngine().getCallService().removeCallsInterceptor(VoipCallsController.getInstance());
      }
      switch (reason) {
        case SignoutReasonPasswordExpired:
          EvrizoAlertsManager.getInstance().showErrorAlert(EvrizoAlertsManager.ALERTS.WARNING_702.name(), context.getString(R.string.http_warning_702), false);
          break;
        case SignoutReasonUserDisabled:
          EvrizoAlertsManager.getInstance().showErrorAlert(EvrizoAlertsManager.ALERTS.WARNING_701.name(), context.getString(R.string.http_warning_701), false);
          break;
      }
    }

    @Override
    public void onSigningInFailed(EngineListener.SigningInFailureCode signingInFailureCode) {

      // Uses the same alert mapping as onSignedOut for failed sign-ins; any other failure code
      // shows no alert.
      switch (signingInFailureCode) {
        case PasswordExpired:
          EvrizoAlertsManager.getInstance().showErrorAlert(EvrizoAlertsManager.ALERTS.WARNING_702.name(), context.getString(R.string.http_warning_702), false);
          break;
        case UserDisabled:
          EvrizoAlertsManager.getInstance().showErrorAlert(EvrizoAlertsManager.ALERTS.WARNING_701.name(), context.getString(R.string.http_warning_701), false);
          break;
      }
    }
  };

  /**
   * Called by fetchPushTokenAndStart once start and login or logout are done, whether the token
   * fetch succeeded or not.
   */
  public interface CompletionListener {
    void onComplete();
  }
}
