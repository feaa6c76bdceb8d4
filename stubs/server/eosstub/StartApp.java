// The start command (see README): brings up the web-service replacement and the FTP server on this
// machine, then runs the launcher, SplashActivity, under Robolectric (the app's host here) and
// says which screen it reached. Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package eosstub;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.allavan.eos_du_su.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServers.ensureStarted(app);
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = null;
        AlertDialog alert = null;
        long end = System.currentTimeMillis() + 60000;
        while (next == null && alert == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            Thread.sleep(50);
        }
        File codes = new File(app.getFilesDir(), "eos_codes.json");
        System.out.println("Code lists loaded: " + (codes.exists() ? codes.length() + " bytes in files/eos_codes.json" : "no"));
        if (next != null) {
            System.out.println("Reached: " + next.getComponent().getClassName());
        } else if (alert != null) {
            TextView message = alert.findViewById(android.R.id.message);
            System.out.println("Stayed on SplashActivity with the alert: " + message.getText());
        } else {
            System.out.println("Stayed on SplashActivity: nothing happened within a minute");
        }
    }
}
