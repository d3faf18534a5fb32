// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): start, sign-in and sign-out, reported to the
// EngineListeners at once; calls are run by its CallService.
package com.evrizo.engine.sdk;

import android.content.Context;

import com.evrizo.engine.logger.LogUtils;
import com.evrizo.engine.logger.LoggerListener;
import com.evrizo.engine.sdk.deviceactivation.DeviceActivationInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public class Engine {
    private static final String TAG = "Engine";

    private final Context context;
    private final Configuration configuration = new Configuration();
    private final NetworkService networkService = new NetworkService();
    private final AudioController audioController;
    private final CallService callService;
    private final CopyOnWriteArrayList<EngineListener> engineListeners = new CopyOnWriteArrayList<>();
    private boolean started;
    private boolean loggedIn;
    private boolean autoSignIn;
    private boolean selfManagedConnectionService;

    Engine(Context context) {
        this.context = context;
        this.audioController = new AudioController(context);
        this.callService = new CallService(this);
    }

    /** Signs in at once when login was asked for before the start. */
    public void start() {
        started = true;
        LogUtils.d(TAG, "started");
        if (autoSignIn) {
            signIn();
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** The info is kept in the configuration; the engine signs in now if started, else on start. */
    public void login(DeviceActivationInfo info) {
        configuration.setDeviceActivationInfo(info);
        autoSignIn = true;
        if (started) {
            signIn();
        }
    }

    public void logout() {
        if (!loggedIn) {
            return;
        }
        EngineListener.SigningOutReason reason = EngineListener.SigningOutReason.SignoutReasonUserRequest;
        for (EngineListener listener : engineListeners) {
            listener.onSigningOut(reason);
        }
        loggedIn = false;
        autoSignIn = false;
        LogUtils.d(TAG, "signed out");
        for (EngineListener listener : engineListeners) {
            listener.onSignedOut(reason);
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** True once login was asked for, until logout: the engine then signs in by itself. */
    public boolean isAutoSignIn() {
        return autoSignIn;
    }

    /** Signs in again when the engine should be signed in but is not. */
    public void forceResume() {
        if (started && autoSignIn && !loggedIn) {
            signIn();
        }
    }

    private void signIn() {
        // the server knows this device's registration by its SIP instance; the engine keeps it in its settings
        context.getSharedPreferences("EngineSettings", Context.MODE_PRIVATE).edit()
                .putString("server/instance", configuration.getSipInstanceId()).apply();
        if (loggedIn) {
            return;
        }
        for (EngineListener listener : engineListeners) {
            listener.onSigningIn();
        }
        loggedIn = true;
        LogUtils.d(TAG, "signed in as " + configuration.getDeviceActivationInfo() + ", push "
                + configuration.getPushNotificationType() + " " + configuration.getPushNotificationUri());
        for (EngineListener listener : engineListeners) {
            listener.onSignedIn();
        }
        callService.deliverPendingCalls();
    }

    /** The ticket is a secret and is not logged. */
    public void setApiAccessStrategy(String serverAddress, String ticket, String domain, String userName) {
        LogUtils.d(TAG, "API access for " + userName + "@" + domain + " on " + serverAddress);
    }

    public void registerEngineListener(EngineListener listener) {
        engineListeners.addIfAbsent(listener);
    }

    public void registerEngineLoggerListener(LoggerListener listener) {
        LogUtils.addListener(listener);
    }

    /** The stand-in never suspends logging by itself, whatever is set here. */
    public void setAutoSuspendResumeLogging(boolean auto) {
    }

    public void resumeLogging() {
        LogUtils.setSuspended(false);
    }

    public void suspendLogging() {
        LogUtils.setSuspended(true);
    }

    /** The stand-in posts no notification of its own. */
    public void setCallsNotificationChannelId(String channelId) {
    }

    public void useSelfManagedConnectionService(boolean use) {
        selfManagedConnectionService = use;
    }

    public boolean isUseSelfManagedConnectionService() {
        return selfManagedConnectionService;
    }

    /** A new push token gives a new push URI, "fcm:<package>/<token>". */
    public void setPushToken(String token) {
        String packageName = configuration.getPushNotificationPackage();
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        configuration.setPushNotificationUri(packageName, "fcm:" + packageName + "/" + token);
    }

    public Version getVersion() {
        return new Version();
    }

    public CallService getCallService() {
        return callService;
    }

    public AudioController getAudioController() {
        return audioController;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public NetworkService getNetworkService() {
        return networkService;
    }

    public static class Version {
        public String GetApiVersion() {
            return "1.0";
        }
    }
}
