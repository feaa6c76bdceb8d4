package com.allavan.eos_du_su;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import eosstub.StubServers;

/** Drives the app under Robolectric against the web-service replacement, as its users do. */
public final class AppDriver {

    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void startServers() {
        StubServers.ensureStarted(app());
    }

    /** Runs the main looper until the condition holds; background work runs on real threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, waited for. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The newest alert dialog that is showing, waited for. */
    public static AlertDialog alert() {
        waitUntil("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String message(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        assertNotNull(message);
        return message.getText().toString();
    }

    /** Starts the app at its launcher, which loads the code lists, and returns the next screen. */
    public static Intent start() {
        startServers();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextStarted();
    }

    /** Starts the app and logs in through the login screen; returns the screen it opens. */
    public static Intent login(String user, String password) {
        LoginActivity login = launch(start());
        ((EditText) login.findViewById(R.id.ed_login_email)).setText(user);
        ((EditText) login.findViewById(R.id.ed_login_password)).setText(password);
        ((Button) login.findViewById(R.id.btn_login)).performClick();
        return nextStarted();
    }

    public static final String DU = "depot@eos.test";
    public static final String DU_PASSWORD = "depot123";
    public static final String SU = "surveyor@eos.test";
    public static final String SU_PASSWORD = "survey123";
}
