package com.dalrodor.gates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalrodor.gates.activities.HomeActivity;
import com.dalrodor.gates.activities.LoginActivity;
import com.dalrodor.gates.activities.WaitAPILoadingActivity;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import gates.standin.StandInServer;

/** Drives the app as a user would: the stand-in server, screens started from the intents the app sends. */
public final class App {
    public static final String INDIA = "collector.in@example.com";
    public static final String AUSTRALIA = "collector.au@example.com";
    private static StandInServer server;

    private App() {
    }

    /** The stand-in server, started once per test JVM; the app's server setting points at it. */
    public static StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.start(0, Paths.get("stubs/server/data"), Files.createTempDirectory("stand-in"));
            System.setProperty("gates.server", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds; network answers arrive from other threads. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** The next activity the app started, which must be of the given class, created and resumed. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static LoginActivity typeLogin(String email, String password) {
        // The manifest's provider that gives Picasso its context: a device starts it with the app,
        // Robolectric only on demand.
        Robolectric.setupContentProvider(PicassoProvider.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Logs in from the launcher and follows the configuration download to Home. */
    public static HomeActivity login(String email) throws Exception {
        server();
        LoginActivity login = typeLogin(email, email.equals(INDIA) ? "india123" : "australia123");
        waitUntil(login::isFinishing);
        WaitAPILoadingActivity wait = next(WaitAPILoadingActivity.class);
        waitUntil(wait::isFinishing);
        return next(HomeActivity.class);
    }
}
