/*
 * Drives the app's start screen and login screen under Robolectric, each test beginning with a
 * fresh app and empty preferences. AppDriver.start runs the start screen and returns the Intent it
 * fires next. A successful login stores the session in SharedPref, and a later start then skips
 * the login screen, so several tests call start a second time to prove this. Offline runs clear
 * the shadow ConnectivityManager's active network before any screen is built. The splash screen's
 * failure paths are also driven directly through its startBackgroundWork and endBackgroundWork.
 */
package com.allavan.eos_du_su;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.alertdialog.AlertDialogManager;
import com.shared_preference.SharedPref;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Test
    public void startWithNoUserLoadsCodeListsAndOpensLogin() {
        Intent next = AppDriver.start();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // File.length() is also 0 for a file that does not exist, so this one check proves the
        // code lists were both written and non-empty.
        assertTrue(new File(AppDriver.app().getFilesDir(), "eos_codes.json").length() > 0);
    }

    @Test
    public void depotUserLogsInWithTheButtonAndIsKeptForTheNextStart() {
        assertEquals(EstimateTabactivity.class.getName(),
                AppDriver.login(AppDriver.DU, AppDriver.DU_PASSWORD).getComponent().getClassName());
        // With these preference values stored, the second start at the end goes straight to the
        // screen the login opened instead of to the login screen.
        assertEquals("DU", SharedPref.readString("USER_TYPE"));
        assertEquals("101", SharedPref.readString("USER_ID"));
        assertEquals("NLRTM01", SharedPref.readString("DepotCode"));
        assertEquals("NLRTM01", SharedPref.readString("DepotCodeForPhotos"));
        assertEquals("Rotterdam Waalhaven Depot", SharedPref.readString("DepotName"));
        assertEquals("EUR", SharedPref.readString("EST_CURR"));

        assertEquals(EstimateTabactivity.class.getName(), AppDriver.start().getComponent().getClassName());
    }

    @Test
    public void surveyorLogsInWithTheKeyboardsDoneAndIsKeptForTheNextStart() {
        LoginActivity login = AppDriver.launch(AppDriver.start());
        ((EditText) login.findViewById(R.id.ed_login_email)).setText(AppDriver.SU);
        EditText password = login.findViewById(R.id.ed_login_password);
        password.setText(AppDriver.SU_PASSWORD);
        // EditText.onEditorAction calls the field's OnEditorActionListener, so the login is sent
        // through the keyboard's Done key rather than the button.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(EstimateInwork.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // Only the user type is checked here; the same start shortcut then leads this user to
        // EstimateInwork instead of the estimate tabs.
        assertEquals("SU", SharedPref.readString("USER_TYPE"));

        assertEquals(EstimateInwork.class.getName(), AppDriver.start().getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsTheServicesMessageAndTheEmailIsOfferedNextTime() {
        LoginActivity login = AppDriver.launch(AppDriver.start());
        ((EditText) login.findViewById(R.id.ed_login_email)).setText(AppDriver.DU);
        ((EditText) login.findViewById(R.id.ed_login_password)).setText("wrong");
        ((Button) login.findViewById(R.id.btn_login)).performClick();
        // The alert shows the service's refusal text as it was returned, with nothing added to it.
        assertEquals("Invalid user name or password.", AppDriver.message(AppDriver.alert()));
        assertFalse(login.isFinishing());
        // An empty string is what SharedPref gives for a key never written, so no session was
        // saved.
        assertEquals("", SharedPref.readString("USER_ID"));

        // A new login screen pre-fills the email from the refused attempt, so the email is kept
        // even when the login fails.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(AppDriver.DU, ((EditText) again.findViewById(R.id.ed_login_email)).getText().toString());
    }

    @Test
    public void emptyEmailOrPasswordIsRefusedWithoutARequest() {
        LoginActivity login = AppDriver.launch(AppDriver.start());
        ((Button) login.findViewById(R.id.btn_login)).performClick();
        assertEquals(login.getString(R.string.error_Login_Invalid_Username), AppDriver.message(AppDriver.alert()));
        AppDriver.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ((EditText) login.findViewById(R.id.ed_login_email)).setText(AppDriver.DU);
        ((Button) login.findViewById(R.id.btn_login)).performClick();
        // With only the email filled, the password check fails next.
        assertEquals(login.getString(R.string.error_Login_Invalid_password), AppDriver.message(AppDriver.alert()));
        // The login request shows its progress dialog as it starts.
        assertFalse(ShadowDialog.getShownDialogs().contains(login.pDialog));
    }

    @Test
    public void offlineStartOffersOnlyToCloseAndOfflineLoginSaysSo() {
        AppDriver.startServers();
        // A null active network makes the app see no connection before any screen is created.
        offline();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog alert = AppDriver.alert();
        assertEquals(splash.getString(R.string.error_Internet_Connection), AppDriver.message(alert));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The alert's only button closes the screen; waitUntil polls until the splash activity
        // reports that it is finishing.
        AppDriver.waitUntil("the app to close", splash::isFinishing);
        // The connectivity check runs before any load, so the code-list file is never created.
        assertFalse(new File(AppDriver.app().getFilesDir(), "eos_codes.json").exists());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_login_email)).setText(AppDriver.DU);
        ((EditText) login.findViewById(R.id.ed_login_password)).setText(AppDriver.DU_PASSWORD);
        ((Button) login.findViewById(R.id.btn_login)).performClick();
        assertEquals(login.getString(R.string.error_Internet_Connection), AppDriver.message(AppDriver.alert()));
        // The offline login starts no activity, so the user stays on the login screen.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    /**
     * The service cannot be reached: the app's HTTP requests are sent through a proxy address where
     * nothing listens, so each connection is refused as it would be with the service down.
     */
    @Test
    public void unreachableServiceOffersRetryAndRetryLoadsAgain() throws IOException {
        AppDriver.startServers();
        // One-element arrays let the lambda pass the activity and the dialog back out, since a
        // lambda can capture only effectively final locals.
        Activity[] splash = new Activity[1];
        AlertDialog[] alert = new AlertDialog[1];
        AppDriver.withServiceUnreachable(() -> {
            splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
            alert[0] = AppDriver.alert();
            assertEquals(splash[0].getString(R.string.alert_message_unexpected_error), AppDriver.message(alert[0]));
        });
        // The retry is clicked after the unreachable block has ended, so its second load reaches
        // the service and the login screen opens.
        alert[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertTrue(splash[0].isFinishing());
    }

    /**
     * The replacement answers the code lists only with success, so the screen is handed the
     * service's failure reply as its background task hands it one.
     */
    @Test
    public void serviceFailureIsShownAndClosesTheApp() throws Exception {
        // The activity is only built, not created, so it sends no code-list request of its own;
        // its alert manager is set by hand so the failure path has one to use.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.alert = new AlertDialogManager();
        splash.endBackgroundWork(2, new JSONObject()
                .put("IsSuccessful", false).put("FailureNotification", "Code lists are unavailable."));
        AlertDialog alert = AppDriver.alert();
        // The text is the reply's FailureNotification followed by " Please try after sometime.".
        assertEquals("Code lists are unavailable. Please try after sometime.", AppDriver.message(alert));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("the app to close", splash::isFinishing);
        // The app closes without opening any other screen, unlike the retry path.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    /** A code-list request that throws (here the screen has no service access) offers the retry too. */
    @Test
    public void failingRequestOffersRetry() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        // The result of startBackgroundWork is passed straight to endBackgroundWork, so both
        // halves of the task run on the test thread in order.
        splash.endBackgroundWork(splash.startBackgroundWork(2));
        assertEquals(splash.getString(R.string.alert_message_unexpected_error), AppDriver.message(AppDriver.alert()));
    }

    private static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) AppDriver.app()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the shadow's active network info makes the connectivity manager report that no
        // network is available.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }
}
