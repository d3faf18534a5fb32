package com.evrizo.mobile.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.stubserver.StubServer;
import com.evrizo.mobile.android.ui.GettingStartedActivity;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.NotConfiguredActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: the company server stand-in, started once for the JVM, and the app's start as a
 * user goes through it (launcher, sign-in, main screen).
 */
public final class AppStart {

    private static StubServer server;
    /** The activities start() has started. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private AppStart() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                StubServer.trustInThisJvm();
                server = new StubServer().start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds; replies arrive on other threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts an activity as Android does: one that finishes in onCreate goes no further. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        started.add(controller);
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Ends the started activities that have finished (the launcher's, the sign-in screens), as Android does. */
    private static void endFinished() {
        for (ActivityController<?> c : started) {
            if (c.get().getApplication() != RuntimeEnvironment.getApplication() || !c.get().isFinishing() || c.get().isDestroyed()) continue;
            Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(c.get());
            if (stage == Stage.RESUMED) c.pause();
            if (stage == Stage.RESUMED || stage == Stage.PAUSED || stage == Stage.STARTED || stage == Stage.RESTARTED) c.stop();
            c.destroy();
        }
    }

    /** The launcher of an app that is not activated: it routes to the not-configured screen. */
    public static GettingStartedActivity openSignIn() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainFragmentActivity.class);
        start(MainFragmentActivity.class, launch);
        NotConfiguredActivity notConfigured = start(NotConfiguredActivity.class, nextStartedActivity());
        notConfigured.findViewById(R.id.login_with_username_password_textview).performClick();
        return start(GettingStartedActivity.class, nextStartedActivity());
    }

    /** Types the server, user and password into the sign-in form and presses log in. */
    public static void typeSignIn(GettingStartedActivity signIn, String user, String password) {
        View form = signIn.findViewById(R.id.login_with_username_password_layout);
        ((EditText) form.findViewById(R.id.server_address_edittext)).setText(server().baseUrl());
        ((EditText) form.findViewById(R.id.username_edittext)).setText(user);
        ((EditText) form.findViewById(R.id.password_edittext)).setText(password);
        form.findViewById(R.id.login_button).performClick();
    }

    /** Signs in from the launcher and returns the main screen that the app then starts; the screens before it end. */
    public static MainFragmentActivity signIn(String user, String password) {
        GettingStartedActivity signIn = openSignIn();
        typeSignIn(signIn, user, password);
        waitUntil("the main screen is started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainFragmentActivity main = start(MainFragmentActivity.class, nextStartedActivity());
        endFinished();
        return main;
    }

    /** The device's network is up and validated, as the app checks before it sends changes. */
    public static void validatedNetwork() {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** What the server stand-in answers a user's GET (path after the base address), to check a result. */
    public static String serverGet(String user, String path) {
        try {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(server().baseUrl() + "/" + path).openConnection();
            http.setRequestProperty("Authorization", "Bearer ticket-" + user + ("alice".equals(user) ? "-7f3a" : "-51c8"));
            try (java.io.InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The texts the screen shows, depth first, one per line. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
